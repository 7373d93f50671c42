/*
 * Shows the home screen's cards, read by position from HomeViewModel, in a RecyclerView. A card's
 * view type is its CardType code. onCreateViewHolder inflates that type's layout and builds a
 * nested content view: a ViewPager with a CardPagerAdapter for the two banner types, otherwise a
 * horizontal RecyclerView with a CardItemsAdapter. The holder keeps that content view as the
 * card's CardController. onBindViewHolder pushes the card's items into the controller, sends item,
 * action and filter taps back to the view model, and binds the card into the holder's data
 * binding. The chosen filter for each card is kept in selectedFilters so that reused holders can
 * restore it.
 */
package com.torrebex.android.ui.viewmodels.cards;

import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.HomeViewModel;

import java.util.List;

import member.android.trxshop.R;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> {

    private final HomeViewModel viewModel;
    private String logTag = "CardsRecycleAdapter";
    /**
     * Maps a card's index to its selected filter button position; a card that was never filtered
     * reads back as 0.
     */
    private SparseIntArray selectedFilters = new SparseIntArray();

    public CardsAdapter(String logTag, HomeViewModel viewModel) {
        this.viewModel = viewModel;
        this.logTag = logTag;
    }

    @Override
    public int getItemCount() {
        return viewModel.getVisibleCardCount();
    }

    @Override
    public void onBindViewHolder(final CardsAdapter.CardViewHolder holder, final int position) {
        Logger.debug(logTag, "SET card: " + position);
        // When the view model has no card at this position nothing is rebound, so the holder keeps
        // whatever it showed before.
        final CardInformation card = viewModel.getCard(position);

        if (card != null) {
            CardController controller = holder.getController();
            if (controller != null) {
                final List<CardInformation.CardItem> list = card.getItems();
                final View contentView = holder.contentView;
                // A null item list counts as zero items for both the banner check and the page
                // indicator.
                final int cardCount = (list != null) ? list.size() : 0;

                // A new listener is attached on every bind so that callbacks refer to the card
                // bound now, not to one the holder showed earlier.
                controller.setEventListener(new CardController.CardEventListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Reports the card's own index field, not the adapter position.
                        viewModel.onCardItemClicked(card.index, index);
                    }

                    @Override
                    public void onDataSet() {
                        Logger.info(logTag, "Data set for card: " + card.index);
                        // Only the large banner with more than one item starts on page 1, skipping
                        // page 0, which AutoScrollListener treats as an edge copy.
                        if (card.getCardType() == CardType.CARD_TYPE_BANNER && cardCount > 1) {
                            ((ViewPager) contentView).setCurrentItem(1);
                        }
                    }
                });
                // The listener is set before the items so that any callback raised while the items
                // are set reaches this card's listener.
                controller.setItems(list);

                // Only large banner holders carry an indicator; updateCount redraws the dots only
                // when the number changes.
                if (holder.indicator != null) {
                    holder.indicator.updateCount(cardCount);
                }

                if (card.getCardType() == CardType.CARD_TYPE_FILTERED) {
                    LinearLayout filterButtons = holder.getBinding().getRoot().findViewById(R.id.card_filter_selector);
                    if (filterButtons != null) {
                        // Filter buttons are rebuilt when the view shows a different filter list;
                        // when a holder is reused for the same filters the buttons already exist and
                        // only their selection is restored from selectedFilters.
                        List<CardInformation.FilterItem> filters = card.getFilters();
                        // The tag holds the filter list the buttons were last built from;
                        // List.equals compares element by element, and an untagged view never
                        // matches.
                        if (!filters.equals(filterButtons.getTag())) {
                            filterButtons.removeAllViews();
                            filterButtons.setTag(filters);
                            // A 5 dp gap converted to pixels for the current screen density.
                            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, filterButtons.getResources().getDisplayMetrics());

                            int filterIndex = 0;
                            for (CardInformation.FilterItem f : filters) {
                                Button filterButton = new Button(new ContextThemeWrapper(filterButtons.getContext(), R.style.PrimaryButton_Hollow_Pill_Selector), null, 0);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.weight = 1;
                                // The stored choice starts selected; a card never filtered gets
                                // the default of 0 from selectedFilters.get, the first button.
                                filterButton.setSelected(filterIndex == selectedFilters.get(card.index));
                                // With three filters, the first button gets only a right margin,
                                // the last only a left one and the middle both, so adjacent
                                // buttons sit 10 dp apart.
                                if (filterIndex == 0) {
                                    params.rightMargin = padding;
                                } else if (filterIndex == filters.size() - 1) {
                                    params.leftMargin = padding;
                                } else {
                                    params.leftMargin = params.rightMargin = padding;
                                }
                                filterButton.setLayoutParams(params);
                                filterButton.setText(f.getTitle());
                                filterButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the button that is already selected changes
                                        // nothing and is not reported.
                                        if (v.isSelected()) {
                                            return;
                                        }
                                        // The card is looked up from the holder's current position
                                        // because these buttons stay in place when the holder is
                                        // rebound to another card with equal filters; a captured
                                        // card could be stale.
                                        int cardPosition = holder.getAdapterPosition();
                                        if (cardPosition == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        CardInformation current = viewModel.getCard(cardPosition);
                                        if (current == null) {
                                            return;
                                        }

                                        // The selected index is the tapped button's position among
                                        // its siblings, which matches the filter order they were
                                        // built in.
                                        int selectedIndex = 0;
                                        LinearLayout group = (LinearLayout) v.getParent();
                                        for (int i = 0; i < group.getChildCount(); i++) {
                                            View child = group.getChildAt(i);
                                            if (child == v) {
                                                child.setSelected(true);
                                                selectedIndex = i;
                                            } else {
                                                child.setSelected(false);
                                            }
                                        }

                                        // Stored before the view model is told, so that a rebind
                                        // triggered by the view model restores this choice.
                                        selectedFilters.put(current.index, selectedIndex);
                                        viewModel.onCardFilterSelected(current.index, selectedIndex);
                                    }
                                });
                                filterButtons.addView(filterButton);
                                filterIndex++;
                            }
                        } else {
                            // Same filters as before, so only each button's selected state is
                            // restored.
                            int selectedIndex = selectedFilters.get(card.index);
                            for (int i = 0; i < filterButtons.getChildCount(); i++) {
                                View child = filterButtons.getChildAt(i);
                                if (selectedIndex == i) {
                                    child.setSelected(true);
                                } else {
                                    child.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }

            // 48 is the generated data binding variable id for the card
            holder.getBinding().setVariable(48, card);
            // Runs the bindings now, so the view shows this card in the current bind pass rather
            // than on a later frame.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Cards of the same type share recycled holders; onCreateViewHolder maps the code back
        // with CardType.fromCode.
        return viewModel.getCardType(position).getCode();
    }

    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        CardType type = CardType.fromCode(viewType);
        Logger.debug(logTag, "CREATE - CardType: " + type.toString());

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(type.getLayoutId(), parent, false);

        CardViewHolder viewHolder;
        if (type == CardType.CARD_TYPE_BANNER) {
            // Height follows screen width; on a screen 1080 px wide this gives 1080 / 1.8285714286
            // = 590 px.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            float width = itemView.getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (width / 1.8285714286);  // 1024 / 560 aspect ratio
            itemView.setLayoutParams(params);

            ViewPager pager = itemView.findViewById(R.id.banner_card_view_pager);
            CardPagerAdapter itemsAdapter = new CardPagerAdapter(logTag, type);
            pager.setAdapter(itemsAdapter);
            // Both the auto-scroll listener and the indicator listen to the same pager; the
            // indicator is set to looping so that it maps positions past the edge copies.
            pager.addOnPageChangeListener(new AutoScrollListener(pager));
            PageIndicator indicator = new PageIndicator((ViewGroup) itemView.findViewById(R.id.banner_card_page_indicator));
            indicator.setLooping(true);
            pager.addOnPageChangeListener(indicator);

            viewHolder = new CardViewHolder(itemView, pager, itemsAdapter, indicator);

        } else if (type == CardType.CARD_TYPE_BANNER_SMALL) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            float width = itemView.getResources().getDisplayMetrics().widthPixels;
            // On a screen 1080 px wide this gives 1080 / 5.3333333333 = 202 px.
            params.height = (int) (width / 5.3333333333);
            itemView.setLayoutParams(params);

            ViewPager pager = itemView.findViewById(R.id.banner_card_view_pager);
            CardPagerAdapter itemsAdapter = new CardPagerAdapter(logTag, type);
            pager.setAdapter(itemsAdapter);

            // The small banner has no auto-scroll and no indicator.
            viewHolder = new CardViewHolder(itemView, pager, itemsAdapter, null);

        } else {
            RecyclerView scrollView = itemView.findViewById(R.id.card_scroll_view);
            scrollView.setLayoutManager(new LinearLayoutManager(parent.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));

            CardItemsAdapter itemsAdapter = new CardItemsAdapter(logTag, type);
            scrollView.setAdapter(itemsAdapter);

            Button actionButton = itemView.findViewById(R.id.card_action_button);
            if (actionButton != null) {
                // The parent is cast to RecyclerView, and the position is looked up at click time,
                // so a card that has moved still reports its current position; a detached view
                // yields NO_POSITION and is ignored.
                final RecyclerView recyclerView = (RecyclerView) parent;
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int cardIndex = recyclerView.getChildAdapterPosition(itemView);
                        if (cardIndex != RecyclerView.NO_POSITION) {
                            viewModel.onCardActionClicked(cardIndex);
                        }
                    }
                });
            }

            viewHolder = new CardViewHolder(itemView, scrollView, itemsAdapter, null);
        }

        return viewHolder;
    }

    /**
     * Holds the card's data binding together with the nested content view and its controller,
     * which are created once and reused on every rebind.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private PageIndicator indicator;
        private ViewDataBinding binding;
        private CardController controller;

        public CardViewHolder(View itemView, View contentView, CardController controller, PageIndicator indicator) {
            super(itemView);
            // The binding is created from the inflated item view, and onBindViewHolder sets the
            // card on it.
            this.binding = DataBindingUtil.bind(itemView);
            this.controller = controller;
            this.contentView = contentView;
            this.indicator = indicator;
        }

        public CardController getController() {
            return controller;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
