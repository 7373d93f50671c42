/*
 * Feeds a ViewPager with card views inflated from the card type's layout and bound to card items.
 * With more than one item it reports two extra pages: page 0 shows the last item and page size
 * plus 1 shows the first, which gives a wrap-around. Each live view is tracked with its page
 * number so notifyDataSetChanged can rebind views in place before the pager is told. Clicks report
 * the item index to the listener.
 */
package com.torrebex.android.ui.viewmodels.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPagerAdapter extends PagerAdapter implements CardController {

    private CardController.CardEventListener eventListener;
    private List<CardInformation.CardItem> items;
    /**
     * Holds the views currently attached to the pager; instantiateItem adds to it and destroyItem
     * removes from it, in step with viewPositions.
     */
    private ArrayList<View> views = new ArrayList<>();
    private final Map<View, Integer> viewPositions = new HashMap<>();
    private final CardType cardType;

    public CardPagerAdapter(String someView, CardType type) {
        cardType = type;
    }

    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < views.size(); i++) {
            View heroView = views.get(i);
            int page = viewPositions.get(heroView);
            // With no items, existing views keep whatever they were last bound to.
            if (items != null && items.size() > 0) {
                int position;
                // Maps a page to a 1-based item number: with 3 items, page 4 maps to 1, page 0
                // maps to 3, and pages 1 to 3 map to themselves; the list index is that number
                // minus one.
                if (page > items.size()) {
                    position = 1;
                } else if (page == 0) {
                    position = items.size();
                } else {
                    position = page;
                }
                CardInformation.CardItem item = items.get(Math.max(position - 1, 0));
                if (item != null) {
                    ViewDataBinding binding = DataBindingUtil.bind(heroView);
                    binding.setVariable(47, item);
                    binding.executePendingBindings();
                }
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<CardInformation.CardItem> theItems) {
        // onDataSet fires only on the first assignment, while items is still null; later calls
        // only rebind.
        boolean firstSet = items == null;
        items = theItems;
        notifyDataSetChanged();
        if (firstSet && eventListener != null) {
            eventListener.onDataSet();
        }
    }

    @Override
    public void setEventListener(CardEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, and a single item gives one page with no wrap
        // pages.
        int count = 0;
        if (items != null) {
            count = items.size();
            // one extra page at each end so the pager can wrap around
            if (count > 1) {
                count = count + 2;
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself, so comparing identity is enough.
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View heroView = LayoutInflater.from(container.getContext()).inflate(cardType.getHeroLayoutId(), container, false);
        if (items != null) {
            if (items.size() > 0) {
                // Uses the same page to item mapping as notifyDataSetChanged, written inline.
                final int newPosition = position > items.size() ? 1 : position == 0 ? items.size() : position;
                CardInformation.CardItem item = items.get(Math.max(newPosition-1, 0));
                if (item != null) {
                    ViewDataBinding binding = DataBindingUtil.bind(heroView);
                    binding.setVariable(47, item);
                    binding.executePendingBindings();
                }
            }
        }
        // The page number is fixed when the listener is created, but items is read at click time,
        // so the index follows the current list size.
        heroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // The click index uses the same wrapped position as the bound item.
                    int clickPosition = position > items.size() ? 1 : position == 0 ? items.size() : position;
                    eventListener.onItemSelected(Math.max(clickPosition-1, 0));
                }
            }
        });
        container.addView(heroView);
        views.add(heroView);
        // Stores the raw page, not the item index, so later rebinds can redo the wrap mapping
        // against a new list.
        viewPositions.put(heroView, position);
        return heroView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view from both collections keeps notifyDataSetChanged from rebinding a view
        // that is no longer attached.
        container.removeView((View)object);
        views.remove(object);
        viewPositions.remove(object);
    }

}
