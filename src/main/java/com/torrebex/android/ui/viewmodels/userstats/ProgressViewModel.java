/*
 * Shows the account's current VO2 max against fitness levels built from the user's gender and age.
 * It provides a rounded value, a percentage across the span of levels, and the message of the
 * matched level. refresh reloads everything on construction and on account or subscription events,
 * and it also lowers the refreshing flag that setRefreshing raises. Values are masked without a
 * subscription or when the current value rounds to 0.
 */
package com.torrebex.android.ui.viewmodels.userstats;

import android.content.Context;
import android.os.Bundle;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.MetValue;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.pear.util.FitnessLevels;
import com.torrebex.android.ui.viewmodels.BaseViewModel;

import java.util.Locale;

import member.android.trxshop.R;

public class ProgressViewModel extends BaseViewModel {

    private int minValue;
    private int maxValue;
    private Integer currentValue;
    /**
     * Raised through setRefreshing and reset by each refresh, so a true value lasts until the next
     * refresh completes.
     */
    private boolean refreshing = false;
    private FitnessLevels calculator;
    private FitnessLevels.FitnessLevel calculatorValue;
    private MetValue stats;

    private final ExtrasListener accountListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            refresh();
        }
    };

    public ProgressViewModel(Context context) {
        super(context);

        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE);
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
        refresh();
    }

    public void onCleared() {
        AccountManager.getInstance().unregisterListener(accountListener);
    }

    public int getProgressPercent() {
       // Places the current value within the span from level 0's ceiling to level 6's threshold,
       // clamped at 0 below but not above. With min 30 and max 50, current 45 gives 15*100/20 =
       // 75, and current 55 gives 125. A zero span returns 0 instead of dividing by zero.
       return minValue - maxValue != 0 && isAccountReady() ? Math.max(0, (currentValue - minValue) * 100 / (maxValue - minValue)) : 0;
    }

    public Boolean isAccountReady() {
        return StoreManager.getInstance().hasSubscription();
    }

    public Boolean isRefreshing() {
        return refreshing;
    }

    public MetValue getStats() {
        return stats;
    }

    public void refresh() {
        UserProfile profile = AccountManager.getInstance().getAccount();
        stats = profile.getVo2Max();
        double current = stats.getDouble("current");
        // The rounded value is used for display and the zero checks, while the unrounded value
        // picks the level.
        currentValue = (int) Math.round(current);
        calculator = new FitnessLevels(profile.getGender(), profile.getInt("age"));
        calculatorValue = calculator.levelFor(current);
        minValue = calculator.levelAt(0).ceiling;
        maxValue = calculator.levelAt(6).threshold;
        refreshing = false;

        notifyPropertyChanged(128);
        notifyPropertyChanged(131);
        notifyPropertyChanged(130);
        notifyPropertyChanged(132);
        notifyPropertyChanged(164);
        notifyPropertyChanged(315);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        notifyPropertyChanged(315);
    }

    public FitnessLevels getCalculator() {
        return calculator;
    }

    public String getMessage() {
        if (!isAccountReady()) {
            return null;
        }
        // A current value that rounds to 0 yields no message, matching getCurrentValueText, which
        // shows not-available in that case.
        if (currentValue == 0) {
            return null;
        }
        return calculatorValue.getMessage(getContext());
    }

    public String getCurrentValueText() {
        return currentValue != 0 && isAccountReady() ? String.format(Locale.ENGLISH, "%d", currentValue) : getContext().getString(R.string.not_available);
    }
}
