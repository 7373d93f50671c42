/*
 * Base binding for a layout with a primary and a secondary label, both exposed as public fields,
 * and a SignUpViewModel held in a protected field for a subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.SignUpViewModel;

public abstract class StatusLabelsBinding extends ViewDataBinding {
    public final TextView primaryLabel;
    public final TextView secondaryLabel;

    protected SignUpViewModel viewModel;

    /**
     * The action button, right icon, container and caption text are passed in but not kept as
     * fields.
     */
    protected StatusLabelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button actionButton, TextView primaryLabel, ImageButton rightIcon,
            TextView secondaryLabel, LinearLayout container, TextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

}
