package com.torrebex.android.ui.widgets.dialogs;

import android.content.Context;

import com.torrebex.android.system.analytics.AppVersion;

import member.android.trxshop.R;

/**
 * Tells the user what changed in this version of the app.
 */
public class ReleaseNotesDialog extends InfoDialog {

    public ReleaseNotesDialog( Context context ) {
        // The title is a format string filled with the app's version string; the text is shown as
        // is.
        super( context,
                String.format( context.getString( R.string.release_notes_title ), AppVersion.getInstance( context ).getVersionString() ),
                context.getString( R.string.release_notes_text ) );
    }
}
