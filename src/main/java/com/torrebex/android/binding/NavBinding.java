/*
 * Abstract binding for a navigation layout that exposes a container, a back button and a nav
 * panel, and takes a WorkoutSessionViewModel through the abstract setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class NavBinding extends ViewDataBinding {
    public final android.widget.LinearLayout navPanel;

    public final LinearLayout containerView;

    public final ImageButton backButton;
    protected WorkoutSessionViewModel mViewModel;

    /**
     * By position, containerView is the first LinearLayout argument, backButton the first
     * ImageButton and navPanel the second LinearLayout, so reordering the parameters changes which
     * views these fields refer to.
     */
    protected NavBinding(Object component, View root, int localFieldCount
        , android.widget.LinearLayout linearLayout
        , FrameLayout frameLayout
        , android.widget.ImageButton imageButton
        , android.widget.LinearLayout linearLayout2
        , android.widget.LinearLayout linearLayout3
        , android.widget.ImageButton imageButton2

        , ImageButton imageButton3
        , android.widget.ImageButton imageButton4
        ) {
        super(component, root, localFieldCount);

        this.containerView = linearLayout;

        this.backButton = imageButton;

        this.navPanel = linearLayout2;
    }
    public abstract void setViewModel(WorkoutSessionViewModel Session_view_model);
}
