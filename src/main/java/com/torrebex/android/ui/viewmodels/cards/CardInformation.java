package com.torrebex.android.ui.viewmodels.cards;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.format.DateUtils;

import androidx.databinding.BaseObservable;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.CatalogItem;
import com.torrebex.android.model.ClubModel;
import com.torrebex.android.model.DashboardItem;
import com.torrebex.android.model.ImageSizes;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.WorkoutHistory;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.Logger;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import member.android.trxshop.R;

import org.xmlpull.v1.XmlPullParserException;

public class CardInformation extends BaseObservable {
    /**
     * Compared case-insensitively with section names in parseCards, alongside sourceKey and title;
     * a source of "today" also makes setItemsFromSchedule add date labels.
     */
    private String source;
    private String sourceKey;
    private String title;
    private String subtitle;
    /**
     * Parsed from the XML type attribute; CARD_TYPE_PROMO changes the tiny title of plan entries
     * in setFromSection.
     */
    private CardType cardType;
    private String action;
    /**
     * Copied into each item built by parseCards and by the fillers, except the single row made by
     * setFromHistory.
     */
    private boolean rounded;
    private String selectedId;
    /**
     * Card-level search parameters, set only when a searchparams tag appears in a card before any
     * carddata or filterdata tag.
     */
    private Map<String, String> params;
    /**
     * Position assigned by parseCards: the card's order in the XML, or the section row number when
     * sections are applied.
     */
    public int index;
    public int sortOrder;

    /**
     * Null until a carddata tag or one of the fillers creates it; the fillers clear and refill the
     * same list object, so a reference obtained from getItems sees the new rows.
     */
    private List<CardItem> items;
    private List<FilterItem> filters;

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Rebuilds the rows from catalog plans, using image URLs as given (no drawable lookup) and
     * falling back to the tile size when the rectangle or banner size is missing. A null or empty
     * list returns early, leaving the existing rows in place and sending no change notification.
     * Coach name and id are filled only when AppDataManager knows the coach_id, and the difficulty
     * text is mapped to a level by CatalogItem.getIntensityLevel.
     */
    public void setItemsFromCatalog(List<PlanCatalog> items) {

        if (items == null || items.size() == 0) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        for (PlanCatalog item : items) {
            CardItem cardItem = new CardItem();
            cardItem.type = "item";
            cardItem.sku = item.getString("sku");
            // The plan's own id serves as planWorkoutId here, whereas the schedule filler reads
            // plan_workout_id.
            cardItem.planWorkoutId = item.getString("id");

            cardItem.bannerImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER);
            cardItem.squareImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT);

            if (cardItem.squareImage == null) {
                cardItem.squareImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
            }
            if (cardItem.bannerImage == null) {
                cardItem.bannerImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
            }
            cardItem.title = item.getString("title");
            cardItem.subtitle = item.getString("description_short");
            cardItem.tinyTitle = item.getString("description_tiny");

            String coach_id = item.getString("coach_id");
            BaseModel coach = AppDataManager.getInstance().getCoach(coach_id);
            if (coach != null) {
                cardItem.coachName = coach.getString("name");
                cardItem.coachId = coach_id;
            }

            cardItem.difficulty = CatalogItem.getIntensityLevel(item.getString("difficulty"));

            cardItem.rounded = rounded;
            this.items.add(cardItem);
        }

        // notify data binding that the item list changed (binding field id 48)
        notifyPropertyChanged(48);
    }

    /**
     * Rebuilds the rows from scheduled workouts, passing each image through resolveImage so
     * drawable names become resource URIs; context is needed for those lookups and for the "today"
     * label. Null or empty input returns early, as in the catalog filler, and no difficulty is
     * set.
     */
    public void setItemsFromSchedule(List<Workout2> items, Context context) {
        if (items == null || items.size() == 0) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        for (Workout2 item : items) {
            CardItem cardItem = new CardItem();
            cardItem.type = "item";
            cardItem.sku = item.getString("sku");
            cardItem.planWorkoutId = item.getString("plan_workout_id");
            cardItem.squareImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT));
            cardItem.bannerImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER));

            if (cardItem.squareImage == null) {
                cardItem.squareImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE));
            }
            if (cardItem.bannerImage == null) {
                cardItem.bannerImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE));
            }
            cardItem.title = item.getString("title");
            cardItem.subtitle = item.getString("description_short");
            cardItem.tinyTitle = item.getString("description_tiny");

            String coach_id = item.getString("coach_id");
            BaseModel coach = AppDataManager.getInstance().getCoach(coach_id);
            if (coach != null) {
                cardItem.coachName = coach.getString("name");
                cardItem.coachId = coach_id;
            }

            cardItem.rounded = rounded;

            // Only a card whose source is "today" gets date labels: a parsable scheduled_at on the
            // current day shows the localized calendar_today string, any other date a medium date
            // in the default locale, and a missing or unparsable value leaves the label null.
            if ("today".equalsIgnoreCase(source)) {
                String scheduledAt = item.getString("scheduled_at");
                if (scheduledAt != null) {
                    Date date = DateUtil.parse(scheduledAt);
                    if (date != null) {
                        if (DateUtils.isToday(date.getTime())) {

                            cardItem.dateLabel = context.getString(R.string.calendar_today);
                        } else {
                            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                            cardItem.dateLabel = df.format(date);
                        }
                    }
                }
            }

            this.items.add(cardItem);
        }
        notifyPropertyChanged(48);
    }

    /**
     * Reuses the first row's title to show a count, so 3 becomes "3"; with no rows nothing is
     * stored but the change is still signalled.
     */
    public void setBadge(int count) {
        if (this.items != null && this.items.size() > 0) {
            this.items.get(0).title = "" + count;
        }
        notifyPropertyChanged(48);
    }

    public String getSource() {
        return source;
    }

    public String getAction() {
        return action;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public List<CardItem> getItems() {
        return items;
    }

    public CardType getCardType() {
        return cardType;
    }

    public List<FilterItem> getFilters() {
        return filters;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Same mapping as the schedule filler for Program objects, except that planWorkoutId and
     * difficulty come from the Program's own getters and no date label is built.
     */
    public void setItemsFromWorkouts(List<Program> item_list, Context context) {
        if (item_list == null || item_list.size() == 0) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        for (Program item : item_list) {
            CardItem cardItem = new CardItem();
            cardItem.type = "item";
            cardItem.sku = item.getString("sku");
            cardItem.planWorkoutId = item.getPlanWorkoutId();
            cardItem.squareImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT));
            cardItem.bannerImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER));

            if (cardItem.squareImage == null) {
                cardItem.squareImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE));
            }
            if (cardItem.bannerImage == null) {
                cardItem.bannerImage = resolveImage(context, item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE));
            }
            cardItem.title = item.getString("title");
            cardItem.subtitle = item.getString("description_short");
            cardItem.tinyTitle = item.getString("description_tiny");

            String coach_id = item.getString("coach_id");
            BaseModel coach = AppDataManager.getInstance().getCoach(coach_id);
            if (coach != null) {
                cardItem.coachName = coach.getString("name");
                cardItem.coachId = coach_id;
            }

            cardItem.rounded = rounded;

            cardItem.difficulty = CatalogItem.getIntensityLevel(item.getDifficulty());

            this.items.add(cardItem);
        }

        notifyPropertyChanged(48);
    }

    /**
     * Replaces the card's title, subtitle and rows from a dashboard section. Unlike the list
     * fillers it goes on with an empty entry list, which clears the rows; only a null section
     * returns early. Each entry's kind picks the row type: plans become "item", coaches "list"
     * with a coach_id search parameter, channels "channel", and any other entry keeps the default
     * "item".
     */
    public void setFromSection(DashboardItem dashboardItem) {

        if (dashboardItem == null) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        this.title = dashboardItem.getString("title");
        this.subtitle = dashboardItem.getString("subtitle");

        for (DashboardItem.DashboardEntry item : dashboardItem.getItems()) {
            CardItem cardItem = new CardItem();
            cardItem.title = item.getString("title");
            cardItem.subtitle = item.getString("subtitle");
            cardItem.sku = item.getDataId();
            cardItem.dataLink = item.getString("data_link");
            cardItem.bannerImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER);
            // Square images fall back from square to rectangle to tile; banners fall back to tile
            // only.
            cardItem.squareImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_SQUARE);
            if (cardItem.squareImage == null) {
                cardItem.squareImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT);
                if (cardItem.squareImage == null) {
                    cardItem.squareImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
                }
            }
            if (cardItem.bannerImage == null) {
                cardItem.bannerImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
            }

            if (item.isPlan()) {
                cardItem.type = "item";

                // Promo cards label every plan entry "FREE" instead of showing its tinytitle.
                if (this.cardType == CardType.CARD_TYPE_PROMO) {
                    cardItem.tinyTitle = "FREE";
                } else {
                    cardItem.tinyTitle = item.getString("tinytitle");
                }

            } else if (item.isCoach()) {
                String coachId = item.getDataId();
                BaseModel coach = AppDataManager.getInstance().getCoach(coachId);
                if (coach != null) {
                    cardItem.coachName = coach.getString("name");
                    // The coach's bio replaces the entry subtitle only when the coach is known;
                    // coachId and the coach_id parameter are set either way.
                    cardItem.subtitle = coach.getString("bio");
                }
                cardItem.coachId = coachId;
                cardItem.params = new HashMap<>();
                cardItem.params.put("coach_id", coachId);
                cardItem.type = "list";

                // Reads the banner-size URL again, so a coach row drops the tile fallback chosen
                // above and may end with a null banner.
                cardItem.bannerImage = item.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER);

            } else if (item.isChannel()) {
                cardItem.type = "channel";
            }

            cardItem.rounded = rounded;

            this.items.add(cardItem);
        }
        notifyPropertyChanged(48);
    }

    /**
     * Rebuilds the rows from a club's trainers as "trainer" items: the title joins first and last
     * name with a space, sku holds the club_id and coachId the trainer id. The avatar becomes the
     * square image only when trainer details are attached, and an empty trainer list leaves the
     * card with no rows.
     */
    public void setFromTrainers(ClubModel clubModel) {
        if (clubModel == null) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        for (ClubModel.TrainerEntry trainer : clubModel.getTrainers()) {
            CardItem cardItem = new CardItem();

            cardItem.title = trainer.getString("first_name") + " " + trainer.getString("last_name");
            cardItem.sku = trainer.getString("club_id");
            cardItem.coachId = trainer.getString("id");

            BaseModel trainerDetails = trainer.getTrainer();
            if (trainerDetails != null) {
                cardItem.squareImage = trainerDetails.getString("avatar_url");
            }

            cardItem.type = "trainer";
            cardItem.rounded = rounded;
            this.items.add(cardItem);
        }

        notifyPropertyChanged(48);
    }

    /**
     * Replaces the rows with one history row: its title, the entry date in long style, and the
     * banner of the plan with the same sku, looked up through PlanManager. fromHistory is set so
     * isFromHistory can tell this row apart from the others; the rounded flag is not copied.
     */
    public void setFromHistory(WorkoutHistory.DailyEntry entry) {

        if (entry == null) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        CardItem cardItem = new CardItem();

        cardItem.type = "item";
        cardItem.sku = entry.getString("sku");
        cardItem.title = entry.getString("title");
        Date date = entry.getDate();
        if (date != null) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            cardItem.subtitle = df.format(date);
        }

        if (cardItem.sku != null) {
            ImageSizes plan = PlanManager.getInstance().getPlan(cardItem.sku);
            if (plan != null) {
                cardItem.bannerImage = plan.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER);
            }
        }

        cardItem.fromHistory = true;

        this.items.add(cardItem);
        notifyPropertyChanged(48);

    }

    /**
     * Stores only the id; unlike the fillers it does not notify data binding.
     */
    public void setSelectedId(String sku) {
        this.selectedId = sku;
    }

    /**
     * One row of a card; it has getters only, so CardInformation's fillers and parseCards fill it
     * by writing its fields directly. type tells the views what the row opens: "item", "list",
     * "channel", "trainer", or whatever the XML target attribute says.
     */
    public class CardItem extends BaseObservable {
        private String title;
        private String subtitle;
        private String tinyTitle;
        private String bannerImage;
        private String squareImage;
        /**
         * Kept for section entries that are neither plan, coach nor channel; parseCards overwrites
         * it with the target attribute, so a dataitem without one ends with a null type.
         */
        private String type = "item";
        private String sku;
        private Map<String, String> params;
        private String dataLink;
        private boolean rounded;
        private String planWorkoutId;
        private String coachId;
        private String coachName;
        private String dateLabel;
        private boolean fromHistory;
        /**
         * Intensity level, set only by the catalog and workout fillers.
         */
        private int difficulty;

        public String getSquareImage() {
            return squareImage;
        }

        public boolean isRounded() {
            return rounded;
        }

        public boolean isFromHistory() {
            return fromHistory;
        }

        public String getType() {
            return type;
        }

        public String getSku() {
            return sku;
        }

        public String getTitle() {
            return title;
        }

        public String getPlanWorkoutId() {
            return planWorkoutId;
        }

        public String getDateLabel() {
            return dateLabel;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTinyTitle() {
            return tinyTitle;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public String getCoachId() {
            return coachId;
        }

        public String getCoachName() {
            return coachName;
        }

        public String getDataLink() {
            return dataLink;
        }
    }

    /**
     * A named filter built from a filteritem tag; its params come from a later searchparams tag
     * when the card has filters but no item list.
     */
    public class FilterItem {
        private String title;
        private Map<String, String> params;

        public String getTitle() {
            return title;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    /**
     * Walks the XML events once, opening a card on each card start tag and completing it on the
     * matching end tag, where it gets its running index and joins the result. Tags inside a card
     * fill it in order: filterdata and carddata create the lists that later filteritem and
     * dataitem tags add to, and searchparams copies all its attributes into a map. Tags met while
     * no card is open are ignored. When section rows are supplied, the result is rebuilt from them
     * and cards no row names are left out.
     */
    public static ArrayList<CardInformation> parseCards(Context context, XmlResourceParser parser, List<Map<String, Object>> sections) throws IOException, XmlPullParserException {
        CardInformation card = null;
        ArrayList<CardInformation> cards = new ArrayList<>();
        int event_type = parser.getEventType();
        int index = 0;
        while (event_type != XmlResourceParser.END_DOCUMENT) {
            if (event_type == XmlResourceParser.START_TAG) {
                if ("card".equalsIgnoreCase(parser.getName())) {
                    card = new CardInformation();
                    card.source = parser.getAttributeValue(null, "source");
                    card.sourceKey = parser.getAttributeValue(null, "source_key");
                    card.action = parser.getAttributeValue(null, "action");
                    card.title = parser.getAttributeValue(null, "title");
                    card.subtitle = parser.getAttributeValue(null, "subtitle");
                    card.cardType = CardType.fromLabel(parser.getAttributeValue(null, "type"));
                    card.rounded = parser.getAttributeBooleanValue(null, "rounded", false);
                } else if ("filterdata".equalsIgnoreCase(parser.getName())) {
                    if (card != null) {
                        card.filters = new ArrayList<>();
                    }
                } else if ("filteritem".equalsIgnoreCase(parser.getName())) {
                    if (card != null) {
                        FilterItem item = card.new FilterItem();
                        item.title = parser.getAttributeValue(null, "title");
                        card.filters.add(item);
                    }
                } else if ("carddata".equalsIgnoreCase(parser.getName())) {
                    if (card != null) {
                        card.items = new ArrayList<>();
                    }
                } else if ("dataitem".equalsIgnoreCase(parser.getName())) {
                    if (card != null) {
                        CardItem item = card.new CardItem();
                        item.title = parser.getAttributeValue(null, "title");
                        // The XML description attribute feeds the subtitle; square and banner
                        // names go through resolveImage so local drawable names work.
                        item.subtitle = parser.getAttributeValue(null, "description");
                        item.squareImage = resolveImage(context, parser.getAttributeValue(null, "square"));
                        item.bannerImage = resolveImage(context, parser.getAttributeValue(null, "banner"));
                        item.rounded = card.rounded;
                        item.type = parser.getAttributeValue(null, "target");
                        item.sku = parser.getAttributeValue(null, "key");
                        item.dataLink = parser.getAttributeValue(null, "data_link");
                        card.items.add(item);
                    }
                } else if ("searchparams".equalsIgnoreCase(parser.getName())) {
                    if (card != null) {
                        // search params belong to the last item, else the last filter, else the card itself
                        if (card.items != null) {
                            // Precedence goes by which list exists, not by tag order: once
                            // carddata has been seen, every later searchparams in that card goes
                            // to the most recent dataitem, replacing any params it had.
                            CardItem item = card.items.get(card.items.size() - 1);
                            if (item != null) {
                                item.params = new HashMap<>();
                                // Every attribute of the tag becomes a key, so <searchparams
                                // category="core" level="2"/> gives {category=core, level=2}.
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    String key = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue(i);
                                    item.params.put(key, value);
                                }
                            }
                        } else if (card.filters != null) {
                            FilterItem item = card.filters.get(card.filters.size() - 1);
                            if (item != null) {
                                item.params = new HashMap<>();
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    String key = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue(i);
                                    item.params.put(key, value);
                                }
                            }
                        } else {
                            card.params = new HashMap<>();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                card.params.put(key, value);
                            }
                        }
                    }
                }
            }
            if (event_type == XmlResourceParser.END_TAG) {
                if ("card".equalsIgnoreCase(parser.getName())) {
                    if (card != null) {
                        // index counts closing card tags, so the first card gets 0, the second 1,
                        // and so on.
                        card.index = index;
                    }
                    index++;
                    cards.add(card);
                    card = null;
                }
            }
            event_type = parser.next();
        }

        // when sections are configured, they select and order the cards
        if (sections != null && !sections.isEmpty()) {
            // Indexes restart and now follow the section rows; every row advances index, even one
            // whose card value is not a String, so the numbers can skip.
            index = 0;
            ArrayList<CardInformation> configCards = new ArrayList<>();
            for (Map<String, Object> dataRow : sections) {
                Object cardNameObject = dataRow.get("card");
                if (cardNameObject instanceof String) {
                    String cardName = (String) cardNameObject;
                    // A "custom" row builds a new static banner card from the row's data list,
                    // each entry giving a resolved image and a sku; without a data list the card
                    // has null items.
                    if (cardName.equalsIgnoreCase("custom")) {
                        CardInformation cardInfo = new CardInformation();
                        cardInfo.source = "static";
                        cardInfo.title = "Custom Banner";
                        cardInfo.cardType = CardType.CARD_TYPE_BANNER;
                        cardInfo.index = index;
                        Object dataObject = dataRow.get("data");
                        if (dataObject instanceof List) {
                        cardInfo.items = new ArrayList<>();
                        List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataObject;
                        for (Map<String, Object> data : dataList) {
                            CardItem item = cardInfo.new CardItem();
                            Object imageObject = data.get("image");
                            if (imageObject instanceof String) {
                                    item.bannerImage = resolveImage(context, (String) imageObject);
                            }
                            item.type = "item";
                                Object skuObject = data.get("sku");
                                if (skuObject instanceof String) {
                                    item.sku = (String) skuObject;
                                }
                            cardInfo.items.add(item);
                        }
                        }

                        configCards.add(cardInfo);
                    } else {

                        // Every parsed card whose source, source key or title equals the row name,
                        // ignoring case, is taken, so one row can add several cards. A card named
                        // by two rows is added twice as the same object and keeps the later row's
                        // index; for rows ["today", "plans"], a card with source "Today" gets
                        // index 0.
                        for (CardInformation card_data : cards) {
                            if (cardName.equalsIgnoreCase(card_data.source) ||
                                    cardName.equalsIgnoreCase(card_data.sourceKey) ||
                                    cardName.equalsIgnoreCase(card_data.title)) {
                                card_data.index = index;
                                configCards.add(card_data);
                            }
                        }
                    }
                }
                index++;
            }

            return configCards;
        }

        return cards;
    }

    private static String resolveImage(Context context, String name) {
        if (name == null) {
            return null;
        }
        // names without "http" refer to local drawables
        if (!name.contains("http")) {
            if (name.length() > 0) {
                try {
                    Resources res = context.getResources();
                    int id = res.getIdentifier(name, "drawable", context.getPackageName());
                    name = Uri.parse("android.resource://" +
                            res.getResourcePackageName(id)
                            + '/' + res.getResourceTypeName(id) + '/' + res.getResourceEntryName(id)).toString();
                } catch (Exception ex) {
                    Logger.error("CardInformation", "Could not find resource: " + name);
                    name = null;
                }
            } else {
                name = null;
            }
        }

        return name;
    }
}
