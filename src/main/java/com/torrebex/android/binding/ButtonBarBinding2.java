/*
 * Abstract data-binding base for a button bar; a subclass must implement setViewModel to attach a
 * WorkoutResultsViewModel to the bar's views.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class ButtonBarBinding2 extends ViewDataBinding {

        /**
         * Passes only the binding component, root and local field count on to ViewDataBinding; the
         * button and layout arguments are accepted but not kept as fields.
         */
        protected ButtonBarBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageButton previous, Button previousLabel, ImageButton next, Button nextLabel, Button done, android.widget.LinearLayout buttonBar) {
            super(_bindingComponent, _root, _localFieldCount);
        }

        public abstract void setViewModel(WorkoutResultsViewModel viewModel);

}
