package com.torrebex.android.ui.widgets.dialogs;

import android.content.Context;
import android.view.View;

import com.torrebex.android.managers.LocalSettingsManager;

import member.android.trxshop.R;

/**
 * Asks the user to accept the updated terms of use and privacy policy. Accepting is remembered,
 * and the dialog is not offered again after that.
 */
public class TermsUpdateDialog extends InfoDialog {

    /**
     * Acceptance is stored under this key, so renaming it would make every device ask again.
     */
    private static final String ACCEPTED_KEY = "terms_update_accepted";

    /**
     * @return true while the updated terms are still to be accepted on this device
     */
    public static boolean canDismiss() {
        // The default is false, so a device that has never accepted returns true.
        return !LocalSettingsManager.getInstance().getBoolean( ACCEPTED_KEY, false );
    }

    public TermsUpdateDialog( Context context ) {
        super( context, R.string.settings_terms_of_use_title, R.string.terms_text_update );
        setActionButton( R.string.terms_text_accept, new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Only the accept button records acceptance here. The value is saved before the
                // dialog closes.
                LocalSettingsManager.getInstance().setBoolean( ACCEPTED_KEY, true );
                dismiss();
            }
        } );
    }
}
