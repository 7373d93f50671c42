/*
 * Forwards each click to a Callback together with the position fixed at construction, so one
 * callback can handle clicks from many rows.
 */
package com.torrebex.android.binding.callbacks;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public interface Callback {
        void onViewClicked(int position, View view);
    }

    final Callback callback;
    final int position;

    public ClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onViewClicked(position, view);
    }
}
