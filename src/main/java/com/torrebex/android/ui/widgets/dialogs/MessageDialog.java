/*
 * Builds the whole message view in the constructor from one payload, with one button per action
 * item, and reports the user's choice to a listener given up front. Every action button and the
 * close control call the listener first and then dismiss the dialog.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.model.SyncPayload;

import org.json.JSONArray;

import member.android.trxshop.R;

/**
 * Shows an in-app message: its image, title, body and one button per action. The payload holds
 * the title in label, the body in code, the image URL in description and the actions in items.
 */
public class MessageDialog extends Dialog {

    public interface MessageListener {
        void onAction( int actionIndex );

        void onClose();
    }

    public MessageDialog( Activity activity, SyncPayload message, final MessageListener listener ) {
        super( activity, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_message_view );
        // The transparent window background means only the layout's own views are drawn.
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        ( (TextView) findViewById( R.id.dialog_title ) ).setText( message.getLabel() );
        ( (TextView) findViewById( R.id.dialog_message ) ).setText( message.getCode() );
        ImageView image = findViewById( R.id.dialog_image );
        if ( message.getDescription() != null ) {
            ImageLoader.loadImage( image, message.getDescription() );
        } else {
            // GONE rather than INVISIBLE, so a message without an image takes up no space for one.
            image.setVisibility( View.GONE );
        }

        // Each action's "value" is its button label.
        ViewGroup actions = findViewById( R.id.dialog_actions );
        JSONArray items = message.getItems();
        // A null items array gives no action buttons, which leaves close as the only control.
        for ( int i = 0; items != null && i < items.length(); i++ ) {
            final int index = i;
            Button button = new Button( activity );
            // An item that is not a JSON object still gets a button with an empty label, so button
            // indexes always match positions in items.
            button.setText( items.optJSONObject( i ) != null ? items.optJSONObject( i ).optString( "value" ) : "" );
            button.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // The listener is called without a null check, so the constructor needs a
                    // non-null one.
                    listener.onAction( index );
                    dismiss();
                }
            } );
            actions.addView( button );
        }

        findViewById( R.id.dialog_close_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                listener.onClose();
                dismiss();
            }
        } );
    }
}
