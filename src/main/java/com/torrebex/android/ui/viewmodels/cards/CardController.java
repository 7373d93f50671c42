/*
 * Contract through which a card's content view receives its items and reports item taps and
 * finished data loads.
 */
package com.torrebex.android.ui.viewmodels.cards;

import java.util.List;

public interface CardController {

    void setItems(List<CardInformation.CardItem> items);
    void setEventListener(CardEventListener listener);

    interface CardEventListener {
        void onItemSelected(int index);
        void onDataSet();
    }
}
