/*
 * Shows a picture-source dialog with camera, library and close buttons. The camera and library
 * buttons dismiss it and report their ImageSource to the listener given at construction; the close
 * button only dismisses it.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import member.android.trxshop.R;

/**
 * Asks where a picture should come from: the camera or the photo library.
 */
public class ImageSelectorDialog extends Dialog {

    public enum ImageSource {
        IMAGE_SELECTOR_CAMERA,
        IMAGE_SELECTOR_LIBRARY
    }

    public interface ImageSourceListener {
        void onImageSourceSelected( ImageSource source );
    }

    public ImageSelectorDialog( Activity activity, final ImageSourceListener listener ) {
        super( activity, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_image_selector_view );
        // The transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        findViewById( R.id.image_selector_camera_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Dismissed before the callback, so a listener that opens the camera or library
                // starts from a closed dialog.
                dismiss();
                listener.onImageSourceSelected( ImageSource.IMAGE_SELECTOR_CAMERA );
            }
        } );

        findViewById( R.id.image_selector_library_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
                listener.onImageSourceSelected( ImageSource.IMAGE_SELECTOR_LIBRARY );
            }
        } );

        findViewById( R.id.dialog_close_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Closing reports nothing to the listener.
                dismiss();
            }
        } );
    }
}
