package com.torrebex.android.ui.viewmodels;

import android.app.Activity;

/**
 * The view model of the communication tabs; the chat lists keep their own data.
 */
public class GroupChannelsViewModel extends BaseViewModel {

    /**
     * Holds no state of its own beyond BaseViewModel's setup.
     */
    public GroupChannelsViewModel(Activity activity) {
        super(activity);
    }
}
