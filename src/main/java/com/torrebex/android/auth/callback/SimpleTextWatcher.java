package com.torrebex.android.auth.callback;

import android.text.TextWatcher;

/**
 * A TextWatcher for those that only need the text after each change.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    /**
     * Both methods are empty, so subclasses implement only afterTextChanged, which stays abstract.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
