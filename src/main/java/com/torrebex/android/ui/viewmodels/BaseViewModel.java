package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import androidx.databinding.BaseObservable;

/**
 * Base of the screens' view models: holds the screen's context and whether the screen is in the
 * foreground. The hosting activity or fragment calls onResume/onPause when active says so.
 */
public class BaseViewModel extends BaseObservable {

    /**
     * Written only by onResume and onPause here.
     */
    public boolean active;

    private final Context context;

    public BaseViewModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Tells the bindings that observe this model that the property with the given id changed.
     */
    public void notifyChanged(int fieldId) {
        // Notifies only the one id, unlike BaseObservable's notifyChange(), which refreshes every
        // property.
        notifyPropertyChanged(fieldId);
    }

    /**
     * Same as notifyChanged; both forward to notifyPropertyChanged.
     */
    public void notifyChange(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    public void onResume() {
        active = true;
    }

    public void onPause() {
        active = false;
    }
}
