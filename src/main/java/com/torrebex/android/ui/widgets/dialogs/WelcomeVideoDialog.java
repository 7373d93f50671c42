/*
 * Shows a themed dialog with a transparent window background that plays a video from a URL as soon
 * as it is built. The end of playback, a playback error and the close button all lead to dismiss,
 * so the dialog never outlives the video. The close button also stops playback before dismissing.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import member.android.trxshop.R;

/**
 * Plays the welcome video once and closes when it ends, fails or is closed.
 */
public class WelcomeVideoDialog extends Dialog {

    public WelcomeVideoDialog( Activity activity, String videoUrl ) {
        super( activity, R.style.PEARTheme );
        // The layout is set before any findViewById, so the video view and close button exist when
        // they are looked up.
        setContentView( R.layout.dialog_box_video_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        final VideoView videoView = findViewById( R.id.welcome_video_view );
        videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion( MediaPlayer mediaPlayer ) {
                dismiss();
            }
        } );
        videoView.setOnErrorListener( new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError( MediaPlayer mediaPlayer, int what, int extra ) {
                dismiss();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor goes on to call the completion listener.
                return true;
            }
        } );
        videoView.setVideoURI( Uri.parse( videoUrl ) );
        // start is called right after the URI is set. VideoView holds the request and begins
        // playing once the media is prepared.
        videoView.start();

        findViewById( R.id.dialog_close_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                videoView.stopPlayback();
                dismiss();
            }
        } );
    }
}
