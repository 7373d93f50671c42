/*
 * Lists the kinds of home card. Each kind pairs an integer code, a text label, a card layout id
 * and a second layout id. fromCode looks a type up in a SparseArray that the static block fills
 * once from values(); CardsAdapter uses it to turn view type codes back into types. fromLabel
 * matches labels without regard to case.
 */
package com.torrebex.android.ui.viewmodels.cards;

import android.util.SparseArray;

import member.android.trxshop.R;

public enum CardType {
    /**
     * The placeholder type has no layouts (ids of 0) and is not reachable through fromLabel.
     */
    CARD_TYPE_NONE(0, "none", 0, 0),
    CARD_TYPE_BANNER(1, "banner", R.layout.home_card_banner, R.layout.home_card_hero_banner),
    CARD_TYPE_ICON(2, "icon", R.layout.home_card_carousel, R.layout.home_card_icon),
    CARD_TYPE_LARGE(3, "large", R.layout.home_card_carousel, R.layout.home_card_large),
    CARD_TYPE_UNFILTERED(4, "unfiltered", R.layout.home_card_carousel, R.layout.home_card_workout),
    CARD_TYPE_FILTERED(5, "filtered", R.layout.home_card_carousel, R.layout.home_card_workout),
    CARD_TYPE_PROMO(6, "promo", R.layout.home_card_carousel, R.layout.home_card_large),
    CARD_TYPE_BANNER_SMALL(7, "banner-small", R.layout.home_card_banner, R.layout.home_card_hero_banner),
    CARD_TYPE_REWARDS(8, "reward", R.layout.home_card_carousel, R.layout.home_card_rewards);

    /**
     * Keyed by code; get returns null for a code no constant declares.
     */
    private static SparseArray<CardType> typeByCode = new SparseArray<>();

    static {
        for (CardType type : values()) {
            typeByCode.put(type.getCode(), type);
        }
    }
    private int layoutId;
    private int heroLayoutId;
    private String label;
    private int code;

    CardType(int code, String label, int layoutId, int heroLayoutId) {
        this.code = code;
        this.label = label;
        this.layoutId = layoutId;
        this.heroLayoutId = heroLayoutId;
    }

    /**
     * For example, fromCode(3) returns CARD_TYPE_LARGE, while fromCode(9) returns null.
     */
    public static CardType fromCode(int code) {
        return typeByCode.get(code);
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getHeroLayoutId() {
        return heroLayoutId;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the label, for example "banner-small", which the adapter's log lines print.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Checks each label in turn, ignoring case, so "PROMO" yields CARD_TYPE_PROMO; "none", an
     * unknown label or null yields null, because equalsIgnoreCase(null) is false.
     */
    public static CardType fromLabel(String label) {
        if (CARD_TYPE_BANNER.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_BANNER;
        } else if (CARD_TYPE_ICON.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_ICON;
        } else if (CARD_TYPE_LARGE.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_LARGE;
        } else if (CARD_TYPE_FILTERED.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_FILTERED;
        } else if (CARD_TYPE_UNFILTERED.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_UNFILTERED;
        } else if (CARD_TYPE_PROMO.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_PROMO;
        } else if (CARD_TYPE_BANNER_SMALL.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_BANNER_SMALL;
        } else if (CARD_TYPE_REWARDS.label.equalsIgnoreCase(label)) {
            return CARD_TYPE_REWARDS;
        }
        return null;
    }
}
