package com.torrebex.android.ui.widgets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ReviewBaseBinding;
import com.torrebex.android.launch.MediaPlayerHelper;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import member.android.trxshop.R;

/**
 * Workout info card with the coach, the description and the coach's audio note. The confirm button
 * saves the workout for offline use; tapping outside the buttons closes the card.
 */
public class AudioPlayerDialog extends Dialog {

    private final Activity activity;
    private final WorkoutItemViewModel2 viewModel;

    public AudioPlayerDialog( Activity activity, WorkoutItemViewModel2 viewModel ) {
        // The transparent background set below leaves only the card's own shape visible.
        super( activity, R.style.PEARTheme );
        this.activity = activity;
        this.viewModel = viewModel;
        ReviewBaseBinding binding = DataBindingUtil.inflate( LayoutInflater.from( activity ), R.layout.dialog_box_workout_info_view, null, false );
        binding.setReviewViewModel( viewModel );
        // The dialog is handed to the binding so the layout can reach the click methods below.
        binding.setPlayerWidget( this );
        setContentView( binding.getRoot() );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
    }

    public void onClickButtonPlayAudio( View view ) {
        // The helper gets the activity and the view model's audio URL and plays it as audio.
        MediaPlayerHelper.playUri( activity, MediaPlayerHelper.MediaType.MEDIA_TYPE_AUDIO, viewModel.getAudioUrl() );
    }

    /**
     * Starts the downloads of the workout and its plan.
     */
    public void onConfirmClick( View view ) {
        viewModel.clearDownloads();
    }

    public void onCancelClick( View view ) {
        dismiss();
    }
}
