/*
 * Edits the user's first and last name on top of SignUpViewModel and fills both from the stored
 * account profile as soon as it is built. Because hasDateOfBirth always returns true here,
 * validation fails whenever no interest is chosen, and it shows a message through the given
 * activity.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.ui.activities.PEARBaseActivity;

import java.util.List;

import member.android.trxshop.R;

public class NameEditViewModel extends SignUpViewModel {

    public NameEditViewModel(Context context) {
        super(context);
        loadProfileFields();
    }

    /**
     * On false, the activity has already shown the minimum requirements message, so the caller
     * only has to stop.
     */
    public boolean validate(PEARBaseActivity activity) {
        boolean result = true;
        List<String> activeTypes = getInterests();
        if (hasDateOfBirth() && (activeTypes.isEmpty())) {
            result = false;
            activity.showMessage(R.string.profile_activities_title, R.string.profile_minimum_requirements);
        }
        return result;
    }

    public void loadProfileFields() {
        boolean personFromServer = isChanged();
        // Reads the profile of the current account, taking the names from its last_name and
        // first_name keys.
        BaseModel user = AccountManager.getInstance().getAccount().getProfile();
        setLastName(user.getString("last_name"));
        setFirstName(user.getString("first_name"));

        notifyPropertyChanged(25);
        notifyPropertyChanged(140);
        // Changed stays as it was before loading, so a plain load does not count as a user edit.
        changed = personFromServer;
    }

    public boolean hasDateOfBirth() {
        return true;
    }
}
