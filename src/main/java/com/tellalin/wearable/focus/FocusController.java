/*
 * FocusListener's callbacks cover a focus request's success or failure and focus being gained or
 * lost; hasFocus reports the current state.
 */
package com.tellalin.wearable.focus;

import com.tellalin.wearable.BoseWearableException;

public interface FocusController {

    interface FocusListener {

        void focusGained();

        void focusRequestFailed(BoseWearableException e);

        void focusRequestSucceeded();

        void focusLost();
    }

    void requestFocus();

    void addListener(FocusListener listener);

    boolean hasFocus();

    void refresh();

}
