package com.torrebex.android.ui.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that plays without sound and without taking audio focus, so music or coaching audio
 * keeps playing over it.
 */
public class MutedVideoView extends VideoView {

    public MutedVideoView( Context context ) {
        this( context, null );
    }

    public MutedVideoView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        // The audio-focus setting exists from Android O onward; older versions keep VideoView's
        // own focus handling.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            setAudioFocusRequest( AudioManager.AUDIOFOCUS_NONE );
        }
        // This installs the muting wrapper even when no caller ever sets a listener.
        setOnPreparedListener( null );
    }

    /**
     * The player is muted before the caller's listener runs.
     */
    @Override
    public void setOnPreparedListener( final MediaPlayer.OnPreparedListener listener ) {
        // Any listener passed in, including null, is wrapped, so a later call replaces the
        // caller's listener but never the muting.
        super.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared( MediaPlayer mediaPlayer ) {
                mediaPlayer.setVolume( 0f, 0f );
                if ( listener != null ) {
                    listener.onPrepared( mediaPlayer );
                }
            }
        } );
    }

    /**
     * Stops playback and frees the media player.
     */
    public void release() {
        stopPlayback();
    }
}
