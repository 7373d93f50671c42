/*
 * Shows a help dialog offering support by email, an FAQ page and the app's version string. The
 * layout is inflated through data binding and its root is used as the content view. Click handlers
 * on the email and FAQ rows hand off to other apps through intents started from the constructor's
 * context.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.system.analytics.AppVersion;

import member.android.trxshop.R;

public class HelpDialog extends Dialog {

    public HelpDialog( final Context context ) {
        super( context, R.style.PEARTheme );
        // Only the root view is kept; the binding object itself is not stored.
        View view = DataBindingUtil.inflate( LayoutInflater.from( context ), R.layout.dialog_box_help_view, null, false ).getRoot();
        setContentView( view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );


        ( (Button) findViewById( R.id.dialog_close_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );

        ( (LinearLayout) findViewById( R.id.email_wrapper ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // ACTION_SEND with a recipient array and a subject, wrapped in a chooser so the
                // user picks the mail app each time instead of using a saved default.
                final Intent emailIntent = new Intent( Intent.ACTION_SEND );
                emailIntent.setType( "text/html" );
                emailIntent.putExtra( Intent.EXTRA_EMAIL, new String[] { context.getString( R.string.help_email_value ) } );
                emailIntent.putExtra( Intent.EXTRA_SUBJECT, "PEAR Help & Support" );

                context.startActivity( Intent.createChooser( emailIntent, "Send Email" ) );
            }
        } );

        ( (LinearLayout) findViewById( R.id.faq_wrapper ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // The FAQ address comes from a string resource and opens in whichever app handles
                // ACTION_VIEW for that URI.
                context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( context.getString( R.string.variant_faq_url ) ) ) );
            }
        } );

        showVersion();
    }


    private void showVersion() {
        ( (TextView) findViewById( R.id.version_string ) ).setText( AppVersion.getInstance( getContext() ).getVersionString() );

    }
}
