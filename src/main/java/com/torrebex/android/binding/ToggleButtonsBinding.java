/*
 * Abstract binding that exposes one toggle ImageButton, with boxed enabled and checked flags that
 * a concrete subclass sets through the abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleButtonsBinding extends ViewDataBinding {

    public final ImageButton toggleButton;

    /**
     * The flags are Boolean objects, so they stay null until a setter assigns them.
     */
    protected Boolean enabled;
    protected Boolean checked;

    /**
     * toggleButton is taken from the first ImageButton argument, so reordering the two ImageButton
     * parameters changes which button it refers to.
     */
    protected ToggleButtonsBinding(Object component, View root, int localFieldCount
        , ImageView imageView
        , android.widget.LinearLayout linearLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , ImageButton imageButton
        , ImageButton imageButton2
        ) {
        super(component, root, localFieldCount);

        this.toggleButton = imageButton;
    }

    public abstract void setEnabled(Boolean Enabled);

    public abstract void setChecked(Boolean Checked);
}
