/*
 * After each text change reported through the data binding text adapter, passes the edited text to
 * a Callback along with the position fixed at construction, so one callback can serve many rows.
 */
package com.torrebex.android.binding.callbacks;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextChangedListener implements TextViewBindingAdapter.AfterTextChanged {
    public interface Callback {
        void onTextChanged(int position, Editable text);
    }

    final Callback callback;
    final int position;

    public TextChangedListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.onTextChanged(position, s);
    }
}
