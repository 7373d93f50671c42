/*
 * Lets the user edit a line of text prefilled with the given value, and hands the result to a
 * listener when done is pressed; the close icon dismisses without reporting.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import member.android.trxshop.R;

public class TextInputDialog extends Dialog {

    /**
     * Read only at click time, so a listener assigned through setListener after construction still
     * takes effect.
     */
    TextListener listener;

    public interface TextListener {
        void onTextEntered( Dialog dialog, String text );
    }

    public TextInputDialog( Context context, String text ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_input_text_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        final EditText input = findViewById( R.id.new_workout_title );
        input.setText( text );
        ( (Button) findViewById( R.id.dialog_done_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if ( listener != null ) {
                    // The current field text is sent even if unchanged or empty; with no listener
                    // set, done just dismisses.
                    listener.onTextEntered( TextInputDialog.this, input.getText().toString() );
                }
                dismiss();
            }
        } );

        ( (ImageButton) findViewById( R.id.dialog_close_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );

    }

    public void setListener( TextListener listener ) {
        this.listener = listener;
    }
}
