/*
 * Base binding for workout playback controls that carries a WorkoutSessionViewModel as its
 * variable. It exposes the controls container, the play button and two button containers.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class PlayerControlsBinding extends ViewDataBinding {

    protected WorkoutSessionViewModel viewModel;

    @NonNull
    public final LinearLayout controlsRoot;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final LinearLayout skipContainer;
    @NonNull
    public final LinearLayout goBackContainer;

    /**
     * The field names differ from the layout names: controls becomes controlsRoot and playBtn
     * becomes playButton. The container playBtnContainer becomes skipContainer, and
     * prevBtnContainer becomes goBackContainer.
     */
    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout controls, FrameLayout controlsBig, ImageButton playBtn, LinearLayout playBtnContainer, LinearLayout prevBtnContainer, ImageButton prevBtnSmall, ImageButton restartBtnSmall, ImageButton stopBtnSmall) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlsRoot = controls;
        this.playButton = playBtn;
        this.skipContainer = playBtnContainer;
        this.goBackContainer = prevBtnContainer;
    }

    /**
     * Subclasses keep the model in viewModel and rebind the controls from it.
     */
    public abstract void setViewModel(@Nullable WorkoutSessionViewModel viewModel);
}
