/*
 * Base binding for a help dialog. Of the seven views it receives (close button, email, FAQ and
 * title wrappers, version and title texts, help message), only the help message text view is kept
 * as a public field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HelpDialogBinding extends ViewDataBinding {
    public final TextView helpMessage;

    protected HelpDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button dialogCloseButton, TextView helpMessage, LinearLayout emailWrapper,
            LinearLayout faqWrapper, LinearLayout titleWrapper, TextView versionString,
            TextView workoutTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.helpMessage = helpMessage;
    }
}
