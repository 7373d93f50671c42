/*
 * Shows the terms of use or the privacy policy, reading the chosen text file from the app's assets
 * into the message view. The enum ties each document to its asset name, which toString returns and
 * loadText opens. A view-mode flag picks between a close button and a back button; both only
 * dismiss.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import member.android.trxshop.R;

public class LegalDialog extends Dialog {

    public enum LegalDocument {
        TOU( "TOU.txt" ),
        PRIVACY( "PRIVACY.txt" );

        private final String fileName;

        LegalDocument( String fileName ) {
            this.fileName = fileName;
        }

        @NonNull
        @Override
        public String toString() {
            // loadText opens the asset by this name, so the string must match the file in assets
            // exactly.
            return fileName;
        }
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override public void onClick( View v ) {
            dismiss();
        }
    };

    public LegalDialog( Context context, LegalDocument document ) {
        this( context, document, false );
    }

    /**
     * isViewMode is unboxed where it is read, so it must not be null.
     */
    public LegalDialog(Context context, LegalDocument doc, Boolean isViewMode) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_legal_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        TextView title = findViewById( R.id.dialog_title );
        final Button closeButton = findViewById( R.id.dialog_close_button );
        ImageButton returnBtn = findViewById( R.id.dialog_back_button );

        // Any document other than TOU gets the privacy title.
        title.setText( context.getString( ( doc == LegalDocument.TOU ) ? R.string.settings_terms_of_use_title : R.string.settings_privacy_title ) );

        closeButton.setOnClickListener( dismissListener );
        closeButton.setVisibility( isViewMode ? View.GONE : View.VISIBLE );

        returnBtn.setOnClickListener( dismissListener );
        returnBtn.setVisibility( isViewMode ? View.VISIBLE : View.GONE );

        loadText( doc );
    }

    private void loadText( LegalDocument document ) {
        InputStream inputStream = null;
        TextView contentView = findViewById( R.id.dialog_message );

        try {
            inputStream = getContext().getAssets().open( document.toString() );
            // Decoded as UTF-8 regardless of the device's default charset.
            BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream, "UTF-8" ) );
            String line = reader.readLine();
            while ( line != null ) {
                // readLine strips line endings, so each line gets a newline back; the text
                // therefore ends with one trailing newline.
                contentView.append( line );
                contentView.append( "\n" );
                line = reader.readLine();
            }
        } catch ( IOException e ) {
            // On a read error, the text appended so far stays shown and only a stack trace is
            // printed.
            e.printStackTrace();
        } finally {
            if ( inputStream != null ) {
                try {
                    // Closing the underlying stream releases the asset; a failure while closing is
                    // ignored.
                    inputStream.close();
                } catch ( IOException e ) { }
            }
        }

    }
}
