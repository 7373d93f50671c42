package com.torrebex.android.ui.widgets.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import member.android.trxshop.R;

/**
 * A spinner with an optional title and message, shown while the screen waits for work to end.
 */
public class ProgressDialog extends AlertDialog {

    public ProgressDialog(Context context) {
        super(context);
        // The spinner is the dialog's only view. Title and message use AlertDialog's own setters.
        setView(new ProgressBar(context, null, 0, R.style.ProgressSpinner));
    }

    public void setTitleText(String title) {
        setTitle(title);
    }
}
