/*
 * Validates a new password held in the SignUpViewModel of the hosting UserProfileEditActivity and
 * then submits it. onCreateView fetches that shared model, clears its password and binds the
 * layout to both the model and this fragment, so the layout's click handlers call the public
 * onClick methods. The checks run in order (missing, not confirmed, not long enough), and the
 * first failure shows a dialog and stops.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ActionBarBinding;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.UserProfileEditActivity;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;
import com.torrebex.android.ui.widgets.ErrorDialogs;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class ChangePasswordFragment extends BaseFragment {

    protected SignUpViewModel viewModel;
    private ActionBarBinding binding;

    public void onClickSavePassword( View view ) {
        if (viewModel.getPassword() == null || viewModel.getPassword().length() == 0) {
            new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.signup_password_missing)
                .show();
            return;
        }

        // Confirmation is checked before length, so a short password that also doesn't match
        // reports the mismatch.
        if (!viewModel.isPasswordConfirmed()) {
            new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.signup_password_not_confirmed)
                    .show();
            return;
        }

        if (!viewModel.isPasswordLongEnough()) {
            ErrorDialogs.show(getActivity(), R.string.sign_on_error_title, R.string.password_not_long_enough, Integer.toString(8));
            return;
        }

        // signUp is called and the screen is dismissed right away, without waiting for any result
        // from the model.
        viewModel.signUp(getActivity());
        dismissScreen();
    }

    public void onClickBackground( View view ) {
        hideKeyboard( view );
    }

    public void onClickButtonBack( View view ) {
        dismissScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = (SignUpViewModel) ((UserProfileEditActivity) getActivity()).getViewModel();
        // The password is cleared on every view creation, so returning to this screen starts with
        // empty fields.
        viewModel.clearPassword();

        binding = DataBindingUtil.inflate(inflater, R.layout.user_profile_edit_change_password_fragment, container, false);
        binding.setMenuModel( viewModel );
        binding.setMenuFragment( this );

        return binding.getRoot();
    }

    /**
     * The host must be a PEARBaseActivity for this cast to succeed.
     */
    private void dismissScreen() {
        ((PEARBaseActivity)getActivity()).goBack();
    }
}
