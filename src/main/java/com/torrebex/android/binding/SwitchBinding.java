/*
 * Holds a single Switch for data binding, plus nullable checked-state and label values for
 * subclasses to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchBinding extends ViewDataBinding {
    protected SwitchBinding(Object bindingComponent, View root, int localFieldCount,
                            Switch switchView) {
        super(bindingComponent, root, localFieldCount);
        this.switchView = switchView;
    }

    @NonNull
    public final Switch switchView;
    /**
     * This is a boxed Boolean so that null, meaning unset, stays apart from false.
     */
    @Nullable
    protected Boolean checked;
    @Nullable
    protected String label;
}
