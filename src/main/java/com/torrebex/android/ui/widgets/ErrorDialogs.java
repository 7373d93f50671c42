package com.torrebex.android.ui.widgets;

import android.app.Activity;

import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

/**
 * Shows an error as an info dialog from string resources.
 */
public class ErrorDialogs {

    /**
     * With a param, the message resource is a format string that the param fills.
     */
    public static void show( Activity activity, int titleId, int messageId, String param ) {
        // A finishing activity cannot host a new window, so the error is dropped without being
        // shown.
        if ( activity.isFinishing() ) {
            return;
        }
        // A null param picks the constructor that does not format the message.
        InfoDialog dialog = param == null
                ? new InfoDialog( activity, titleId, messageId )
                : new InfoDialog( activity, titleId, messageId, param );
        dialog.show();
    }
}
