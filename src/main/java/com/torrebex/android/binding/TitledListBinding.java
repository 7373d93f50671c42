/*
 * A base binding for a list under a title bar. It exposes the title text view and keeps a
 * protected title string that subclasses set through setTitle.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TitledListBinding extends ViewDataBinding {
    public final TextView mTitleView;
    /**
     * Not assigned here; only a subclass's setTitle changes it.
     */
    protected String title;
    protected TitledListBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,  LinearLayout titleBar
        ,  RecyclerView listView
        ,  TextView mTitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mTitleView = mTitleView;
    }
    
    public abstract void setTitle(@Nullable String title);

}
