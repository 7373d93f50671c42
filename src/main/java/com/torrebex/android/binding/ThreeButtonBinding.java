/*
 * Abstract data binding base for a row of three image buttons. It exposes the left, centre and
 * right buttons and holds a label string plus four Boolean state variables. No setters are
 * declared, so subclasses bind them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeButtonBinding extends ViewDataBinding {
    public final ImageButton leftButton;
    public final ImageButton centerButton;
    public final ImageButton rightButton;
    // variables
    protected String label;
    /**
     * These Booleans stay null until a subclass assigns them, so a subclass reading them must
     * handle null.
     */
    protected Boolean isEnabled;
    protected Boolean isActive;
    protected Boolean isVisible;
    protected Boolean isSelected;

    protected ThreeButtonBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton leftButton, ImageButton centerButton, ImageButton rightButton) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
    }
}
