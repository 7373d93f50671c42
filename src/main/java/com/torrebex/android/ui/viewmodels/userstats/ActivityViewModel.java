/*
 * Exposes the account's "activity_class" value to data binding and masks it while there is no
 * subscription. One listener, registered for both account and subscription events, reloads the
 * value and notifies the bound properties. The constructor also loads once. onCleared unregisters
 * the listener from the shared AccountManager instance.
 */
package com.torrebex.android.ui.viewmodels.userstats;

import android.content.Context;
import android.os.Bundle;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.ui.viewmodels.BaseViewModel;

import java.util.Locale;

import member.android.trxshop.R;

public class ActivityViewModel extends BaseViewModel {

    private Integer activityClass;

    private final ExtrasListener accountListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            refresh();
        }
    };

    public ActivityViewModel(Context context) {
        super(context);

        // Both account updates and subscription changes trigger refresh, so the shown value
        // follows either change, until onCleared.
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE);
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
        refresh();
    }

    public void onCleared() {
        AccountManager.getInstance().unregisterListener(accountListener);
    }

    public void refresh() {
        UserProfile profile = AccountManager.getInstance().getAccount();
        // refresh runs from the constructor, so AccountManager must already hold an account when
        // this view model is built.
        activityClass = profile.getInt("activity_class");
        // Notifies the bound getters of the new value through their generated property ids.
        notifyPropertyChanged(12);
        notifyPropertyChanged(13);
        notifyPropertyChanged(164);
    }

    public Integer getActivityClass() {
        // Without a subscription the stored value is hidden behind 0, and getActivityText shows
        // the not-available string instead.
        return isAccountReady() ? activityClass : Integer.valueOf(0);
    }

    public String getActivityText() {
        return isAccountReady() ? String.format(Locale.ENGLISH, "%d", activityClass) : getContext().getString(R.string.not_available);
    }

    public Boolean isAccountReady() {
        return StoreManager.getInstance().hasSubscription();
    }
}
