/*
 * Shows one card's rows in a RecyclerView, binding each row to the layout its card type names and
 * reporting clicks to a CardEventListener as adapter positions. setItems swaps the list and tells
 * the listener about the first data set. After the first created view lays out, a spacing
 * decoration is added once for lists of more than one row, centring rows that are narrower than
 * the recycler. The adapter must be attached to its RecyclerView before setItems is called for an
 * icon card, because that path uses the stored recycler.
 */
package com.torrebex.android.ui.viewmodels.cards;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardItemsAdapter extends RecyclerView.Adapter<CardItemsAdapter.CardViewHolder> implements CardController {
    /**
     * The list passed to setItems is kept by reference, not copied.
     */
    private List<CardInformation.CardItem> cards;
    private final CardType cardType;
    private CardEventListener listener;
    private CardSpacingDecoration decoration;
    private RecyclerView recyclerView;

    private String tag = "CardItemsRecycleAdapter";

    public CardItemsAdapter(String tag, CardType type) {
        this.cardType = type;
        this.tag = tag;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, the card type's code, so all rows share one
        // layout.
        return cardType.getCode();
    }

    @Override
    public void setItems(List<CardInformation.CardItem> items) {

        // True only on the first call, while cards is still null, so onDataSet fires once per
        // adapter even when later lists are set.
        boolean needs_decoration = cards == null;
        cards = items;

        notifyDataSetChanged();

        if (cardType == CardType.CARD_TYPE_ICON) {
            recyclerView.invalidateItemDecorations();
        }

        if (needs_decoration && listener != null) {
            listener.onDataSet();
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(cardType.getHeroLayoutId(), parent, false);

        // The parent is cast to RecyclerView, so this adapter only works when its views are
        // inflated straight into one.
        final RecyclerView recycler = (RecyclerView)parent;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it follows later inserts and moves. A
                // detached view (NO_POSITION) is ignored.
                int index = recycler.getChildAdapterPosition(view);
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(index);
                }
            }
        });

        final ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once for each created view but adds the decoration at most once per
                    // adapter; with one row or none, that pass adds nothing.
                    if (decoration == null) {
                        if (cards.size() > 1) {
                            decoration = new CardSpacingDecoration();
                            recycler.addItemDecoration(decoration);
                        }
                    }

                    recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return new CardViewHolder(view);
    }

    @Override
    public void setEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        if (cards != null && position < cards.size()) {
            CardInformation.CardItem item = cards.get(position);
            if (item != null) {
                // binding variable id 47 holds the card item
                holder.getBinding().setVariable(47, item);
            }
        }

        // Applies the bound values at once rather than on the next frame, so the row has its final
        // content before it is measured.
        holder.getBinding().executePendingBindings();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public CardViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

    // centers the items horizontally when they do not fill the recycler's width
    private class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int item_count = cards != null ? cards.size() : 0;
            int recycler_width = parent.getWidth();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            // With a 1080 px recycler, 300 px rows, 10 px margins and 2 rows, items_width is 640
            // and the spacing is (1080 - 640) / 2 / 2 = 110 px on each side, which centres the
            // pair. When the rows fill or exceed the width, the offsets stay at zero.
            int items_width = (lp.width + lp.leftMargin + lp.rightMargin) * item_count;
            if (items_width < recycler_width) {
                int spacing = (recycler_width - items_width) / item_count / 2;
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }
    }
}
