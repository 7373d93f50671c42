/*
 * Shows one image at a time from an array. Each tap on the image advances to the next one,
 * wrapping to the first after the last.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class ImageCarouselDialog extends Dialog {

    /**
     * Index of the image currently shown; only the tap handler changes it.
     */
    private int currentIndex = 0;

    public ImageCarouselDialog(Context context, final String images[] ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_image_view );

        final ImageView view = findViewById( R.id.dialog_image_view );
        // The array must hold at least one entry, since the first image is loaded straight away.
        ImageLoader.loadImage( view, images[ 0 ] );
        view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ImageView v2 = (ImageView) v;
                // Increments, then wraps: with three images, taps go 0, 1, 2, 0.
                currentIndex = ++currentIndex >= images.length ? 0 : currentIndex;
                ImageLoader.loadImage( v2, images[ currentIndex ] );
            }
        } );

        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        ( (ImageButton) findViewById( R.id.dialog_close_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );

    }

}
