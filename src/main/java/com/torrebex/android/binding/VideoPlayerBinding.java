/*
 * Abstract data-binding base for a workout video player overlay, bound to a session view model
 * through the abstract setPlayerModel. The constructor passes its first three arguments to
 * ViewDataBinding and keeps seven of its ten views as final public fields, some of them under new
 * names.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;

public abstract class VideoPlayerBinding extends ViewDataBinding{

    @Bindable
    protected WorkoutSessionViewModel mPlayerModel;

    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView elapsedText, ProgressBar loadingBar, TextView remainingText, MutedVideoView video, LinearLayout playerLayout, FrameLayout playerFrame, TextView videoText, TextView videoTime, LinearLayout overlayLayout, FrameLayout videoFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elapsedText = elapsedText;
        this.loadingBar = loadingBar;
        this.remainingText = remainingText;
        // The player layout, video text, video time and overlay layout arguments are exposed as
        // controls, speedText, statusText and overlay. Code using the binding must refer to them
        // by these names.
        this.controls = playerLayout;
        this.speedText = videoText;
        this.statusText = videoTime;
        this.overlay = overlayLayout;
    }
    public final TextView elapsedText;
    public final ProgressBar loadingBar;
    public final TextView remainingText;
    public final LinearLayout controls;
    public final TextView speedText;
    public final TextView statusText;
    public final LinearLayout overlay;

    public abstract void setPlayerModel(WorkoutSessionViewModel playerModel);
}
