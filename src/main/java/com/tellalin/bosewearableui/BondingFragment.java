/*
 * Shows bonding instructions with a description and an optional looping video, and forwards cancel
 * requests to the hosting activity. newInstance packs a firmware image's URI and name into
 * arguments, onCreate reads them back and fills in a default description, and onViewCreated binds
 * them to the layout. Both the cancel button and the back key go through notifyCancel, which
 * reaches the activity only if it implements ConnectionCallbacks.
 */
package com.tellalin.bosewearableui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tellalin.wearable.firmwareupgrade.FirmwareImage;

import member.android.trxshop.R;

public class BondingFragment extends Fragment implements BackPressHandler {

  /**
   * Text for the body view; it falls back to the bonding_body string when no argument supplies
   * one.
   */
  private String description;
  /**
   * Video to loop; it stays null when the fragment was built without a firmware image, and then no
   * video is set up.
   */
  private Uri animationUri;

  /**
   * Cancel the connection process. If the parent activity implements
   * {@link ConnectionCallbacks}, this method calls the activity's
   * {@link ConnectionCallbacks#onCancelRequested()} function.
   */
  private void notifyCancel() {
    FragmentActivity activity = getActivity();
    // If the activity does not implement ConnectionCallbacks, cancel does nothing.
    if (activity instanceof ConnectionCallbacks) {
      ((ConnectionCallbacks) activity).onCancelRequested();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      animationUri = arguments.getParcelable("animation");
      description = arguments.getString("description");
    }

    if (description == null) {
      // use the default description
      description = getString(R.string.bonding_body);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_bonding, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((TextView) view.findViewById(R.id.bodyText)).setText(description);
    view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        notifyCancel();
      }
    });

    final View container = view.findViewById(R.id.videoContainer);
    final VideoView videoView = view.findViewById(R.id.videoView);
    // The video area stays hidden until the player is prepared, so nothing shows while loading or
    // if playback fails.
    container.setVisibility(View.INVISIBLE);

    if (animationUri != null) {
      videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          mp.setLooping(true);
        }
      });
      videoView.setVideoURI(animationUri);
      videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          container.setVisibility(View.VISIBLE);
          mp.setLooping(true);
        }
      });
      // Returning true marks the error as handled, so the container simply stays invisible.
      videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          // Return true so an error dialog does not show
          return true;
        }
      });
      // Starts playback each time the fragment resumes, tied to the fragment's own lifecycle.
      getLifecycle().addObserver(new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
          videoView.start();
        }
      });
    }
  }

  /**
   * Factory method to instantiate a fragment to show the bonding instructions.
   *
   * @param firmwareImage Firmware update image or null.
   */
  public static BondingFragment newInstance(FirmwareImage firmwareImage) {
    BondingFragment fragment = new BondingFragment();
    // With a null image no arguments are set, so onCreate leaves animationUri null and uses the
    // default description.
    if (firmwareImage != null) {
      Bundle args = new Bundle();
      args.putParcelable("animation", firmwareImage.getUri());
      args.putString("description", firmwareImage.getName());
      fragment.setArguments(args);
    }
    return fragment;
  }


  @Override
  public boolean handleBackPress() {
    notifyCancel();
    // Always consumes the press, so back never pops this fragment; the activity decides what
    // cancel means.
    return true;
  }
}
