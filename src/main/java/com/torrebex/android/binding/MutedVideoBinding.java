/*
 * Abstract data-binding base for a video screen's controls, exposing play, next, previous and
 * close buttons as public fields and holding a WorkoutSessionViewModel that subclasses set through
 * setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;

public abstract class MutedVideoBinding extends ViewDataBinding {

    public final ImageButton playButton;

    public final ImageButton nextButton;

    public final ImageButton previousButton;

    public final ImageButton closeButton;

    protected WorkoutSessionViewModel viewModel;


    /**
     * The video view argument is not stored; only the four buttons are kept.
     */
    protected MutedVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, MutedVideoView videoView, ImageButton playButton, ImageButton nextButton, ImageButton previousButton, ImageButton closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.closeButton = closeButton;

    }


    public abstract void setViewModel(WorkoutSessionViewModel viewModel);


}
