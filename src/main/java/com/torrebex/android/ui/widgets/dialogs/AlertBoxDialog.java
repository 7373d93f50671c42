/*
 * Shows a message in a dialog with up to three optional buttons (negative, neutral and positive)
 * on a transparent window background. The constructor loads the layout and sets the message, so
 * the button setters only work after construction, since they look up views in that layout. Each
 * setter that receives a listener reveals its button and bumps a shared count, then lets the
 * divider logic decide which separators to show.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import member.android.trxshop.R;

public class AlertBoxDialog extends Dialog {

    /**
     * Number of setter calls that passed a listener; updateDividers reads it to decide which
     * separators to show.
     */
    private int buttonCount = 0;

    public AlertBoxDialog( Context context, int messageId ) {
        this( context, context.getString( messageId ) );
    }

    public void setNegativeButton( int textResId, View.OnClickListener listener ) {
        Button negativeButton = findViewById( R.id.dialog_negative_button );
        negativeButton.setText( textResId );
        // Without a listener the text is still set, but the button is left as the layout had it
        // and is not counted.
        if ( listener != null ) {
            buttonCount++;
            negativeButton.setOnClickListener( listener );
            negativeButton.setVisibility( View.VISIBLE );
        }
        updateDividers();
    }

    public void setNeutralButton( int textResId, View.OnClickListener listener ) {
        Button neutralButton = findViewById( R.id.dialog_neutral_button );
        neutralButton.setText( textResId );
        if ( listener != null ) {
            buttonCount++;
            neutralButton.setOnClickListener( listener );
            neutralButton.setVisibility( View.VISIBLE );
        }
        updateDividers();
    }

    public void setPositiveButton( int textResId, View.OnClickListener listener ) {
        Button positiveButton = findViewById( R.id.dialog_positive_button );
        positiveButton.setText( textResId );
        if ( listener != null ) {
            buttonCount++;
            positiveButton.setOnClickListener( listener );
            positiveButton.setVisibility( View.VISIBLE );
        }
        updateDividers();
    }

    public AlertBoxDialog( Context context, String message ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_alert_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        TextView messageTextView = findViewById( R.id.dialog_message );
        messageTextView.setText( message );
    }

    /**
     * Dividers are only ever shown, never hidden. With three buttons added, the second call
     * reveals the positive divider and the third reveals the negative one, so both end up visible.
     */
    private void updateDividers() {
        if ( buttonCount == 2 ) {
            findViewById( R.id.positive_button_divider ).setVisibility( View.VISIBLE );
        }
        if ( buttonCount > 2 ) {
            findViewById( R.id.negative_button_divider ).setVisibility( View.VISIBLE );
        }
    }
}
