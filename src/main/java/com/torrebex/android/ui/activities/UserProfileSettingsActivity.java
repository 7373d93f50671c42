/*
 * Edits profile settings held in a NameEditViewModel, shown through UserProfileSettingsFragment,
 * and saves on the save button or when the user confirms the exit prompt. Every save passes a null
 * callback, so the screen finishes without waiting for the save's result.
 */
package com.torrebex.android.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.fragments.UserProfileSettingsFragment;
import com.torrebex.android.ui.viewmodels.NameEditViewModel;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;

import member.android.trxshop.R;

public class UserProfileSettingsActivity extends PEARBaseActivity<NameEditViewModel>
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLogTag("UserProfileSettingsActivity");
        Logger.debug(logTag, "onCreate");

        viewModel = new NameEditViewModel(this);

        setContentView(R.layout.user_profile_settings_activity);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("scroll_to_profile_selection"))
        {
            // The fragment is looked up in its container after setContentView; if found, the
            // scroll_to_profile_selection extra makes it scroll to the activities section.
            UserProfileSettingsFragment f = (UserProfileSettingsFragment) getFragmentManager().findFragmentById(R.id.user_profile_settings_fragment_container);
            if (f != null)
            {
                f.scrollToActivities();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Prompts only when something changed: Yes validates and saves before leaving, No leaves
        // without saving.
        if (viewModel.isChanged())
        {
            final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.dialog_confirm_save_exit);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finishSettings(true);
                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton(R.string.no, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finishSettings(false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else
        {
            finishSettings(false);
        }
    }

    @Override
    public NameEditViewModel getViewModel()
    {
        return viewModel;
    }

    public void onClickButtonSave(View view)
    {
        // Validation runs only when something changed; unchanged data is saved and the screen
        // closed without it.
        if (viewModel.isChanged() && !viewModel.validate(this))
        {
            return;
        }

        viewModel.save((SignUpViewModel.SaveCallback)null);
        finish();
    }

    private void finishSettings(boolean isCancelButton)
    {
        if (isCancelButton)
        {
            if (!viewModel.validate(this))
            {
                return;
            }
            // Reached only after validation passed; a failed validation returns early and keeps
            // the screen open.
            viewModel.save((SignUpViewModel.SaveCallback) null);
        }

        finish();
    }
}
