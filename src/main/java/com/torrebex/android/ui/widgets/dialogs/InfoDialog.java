/*
 * Shows a title and message with a close button, plus optional extras added afterwards: an action
 * button, a decorator image, and a text close button that replaces the icon. The resource-id and
 * formatted constructors resolve their strings and then delegate to the last constructor, which
 * does all view setup. Only when a listener is given does the close icon run it, after dismissing.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import member.android.trxshop.R;

public class InfoDialog extends Dialog {

    public InfoDialog( Context context, String title, String message ) {
        this( context, title, message, null );
    }

    public InfoDialog( Context context, int titleId, int messageId ) {
        this( context, context.getString( titleId ), context.getString( messageId ) );
    }

    public InfoDialog( Context context, int titleId, int messageFormat, String messageParam ) {
        // The message resource is used as a String.format template, with messageParam as its
        // single argument.
        this( context, context.getString( titleId ), String.format( context.getString( messageFormat ), messageParam ) );
    }

    public InfoDialog( Context context, int titleId, int messageId, final View.OnClickListener listener ) {
        this( context, context.getString( titleId ), context.getString( messageId ), listener );
    }

    public InfoDialog(Context context, String inputTitle, String innerMessage, final View.OnClickListener listener ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_info_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        TextView title = findViewById( R.id.dialog_title );
        TextView message = findViewById( R.id.dialog_message );
        ImageButton close = findViewById( R.id.dialog_close_button );

        // A null title or message is shown as empty text.
        title.setText( inputTitle == null ? "" : inputTitle );
        message.setText( innerMessage == null ? "" : innerMessage );

        if ( listener != null ) {
            close.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs, so the listener
                    // sees it already closing.
                    dismiss();
                    listener.onClick( v );
                }
            } );
        } else {
            close.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    dismiss();
                }
            } );
        }
    }

    /**
     * Reveals the action button. The given listener alone handles clicks, so the dialog stays open
     * unless that listener dismisses it.
     */
    public void setActionButton( int resId, View.OnClickListener listener ) {
        Button button = findViewById( R.id.dialog_action_button );
        button.setVisibility( View.VISIBLE );
        button.setText( getContext().getString( resId ) );
        button.setOnClickListener( listener );
    }

    public void setDecorator( int resId ) {
        if ( !Double.isNaN( resId ) ) {
            ImageView decorator = findViewById( R.id.dialog_decorator );
            // Shows the given drawable in the decorator view and makes that view visible.
            decorator.setImageResource( resId );
            decorator.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Swaps the close icon for a text button that also dismisses. The icon becomes INVISIBLE, so
     * it still keeps its space in the layout.
     */
    public void setCloseText( int resId ) {
        Button close = findViewById( R.id.dialog_close_text_button );
        close.setVisibility( View.VISIBLE );
        close.setText( getContext().getString( resId ) );
        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );

        ( (ImageButton) findViewById( R.id.dialog_close_button ) ).setVisibility( View.INVISIBLE );
    }
}
