/*
 * Adapts the platform checked-change listener to a Callback that also receives the position fixed
 * at construction, so one callback can serve many rows and still tell them apart.
 */
package com.torrebex.android.binding.callbacks;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public interface Callback {
        void onCheckedChanged(int position, CompoundButton view, boolean isChecked);
    }

    final Callback callback;
    final int position;

    public CheckedChangeListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.onCheckedChanged(position, buttonView, isChecked);
    }
}
