/*
 * Loads the account's calories percent and enabled flag into fields on construction and on each
 * account or subscription event. It then exposes them to data binding as two texts and a number.
 * The texts show not-available without a subscription or while calories are disabled. onCleared
 * unregisters the listener from the shared AccountManager.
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

public class CaloriesViewModel extends BaseViewModel {

    private int percent;
    private int calories;
    private boolean enabled;

    private final ExtrasListener accountListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            refresh();
        }
    };

    public CaloriesViewModel(Context context) {
        super(context);

        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE);
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
        refresh();
    }

    public void onCleared() {
        AccountManager.getInstance().unregisterListener(accountListener);
    }

    public String getValueText() {
        return isAccountReady() && enabled ? String.format(Locale.ENGLISH, "%d", percent) : getContext().getString(R.string.not_available);
    }

    public void refresh() {
        UserProfile profile = AccountManager.getInstance().getAccount();
        // The double percent is truncated, not rounded, so 37.9 becomes 37.
        percent = (int) profile.getCaloriesPercent();
        enabled = profile.isCaloriesEnabled();
        // calories holds the complement of percent when enabled (percent 37 gives 63) and 0 when
        // disabled.
        calories = enabled ? 100 - percent : 0;
        notifyPropertyChanged(191);
        notifyPropertyChanged(192);
        notifyPropertyChanged(193);
        notifyPropertyChanged(194);
        notifyPropertyChanged(164);
    }

    public Boolean isAccountReady() {
        return StoreManager.getInstance().hasSubscription();
    }

    public Integer getPercent() {
        // Returns the remaining value, not percent. It does not check enabled, because a disabled
        // account already has calories set to 0.
        return isAccountReady() ? calories : 0;
    }

    public String getRemainingText() {
        return isAccountReady() && enabled ? String.format(Locale.ENGLISH, "%d", calories) : getContext().getString(R.string.not_available);
    }
}
