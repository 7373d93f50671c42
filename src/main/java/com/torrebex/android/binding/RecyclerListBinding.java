/*
 * A base binding for a layout with header and footer text views around a recycler view. It holds
 * no state and stores none of the views it is passed, so they are reached through the root view.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,  TextView footerTextView
        ,  TextView headerTextView
        ,  RecyclerView recyclerView
        ,  RelativeLayout relativeLayout1
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }

}
