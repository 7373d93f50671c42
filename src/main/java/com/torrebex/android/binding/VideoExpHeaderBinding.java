/*
 * Binds a header layout with a title text view, a LinearLayout and a RecyclerView, and hands those
 * views to TitledListBinding. Only the title is bound. setTitle stores it and sets bit 0,
 * invalidateAll sets bit 1, and executeBindings copies the text to mTitleView when either bit is
 * set. Nothing is registered as observable, so no change ever arrives through onFieldChange.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import member.android.trxshop.R;

public class VideoExpHeaderBinding extends TitledListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout mRoot;

    private long mDirtyFlags;

    static  {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_exp_header, 2);
        sViewsWithIds.put(R.id.wo_player_exercise_menu, 3);
    }

    public VideoExpHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: the root in slot 0, the tagged title view in slot 1, and
        // the two ids from the static block in slots 2 and 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Variable id 353 is the title. A non-String value fails the cast, and any other id
        // returns false.
        if(353 == variableId) {
            this.setTitle((String)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String titleGet = this.title;
        // Mask 3 means bit 0 (a new title) or bit 1 (a full rebind). A null title is passed to
        // setText as it is.
        if((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mTitleView, titleGet);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {

        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(353);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This always returns false, because the constructor passes a localFieldCount of 0 and no
        // field is ever registered.
        return false;
    }

    private VideoExpHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[2],
                (RecyclerView)bindings[3],
                (TextView)bindings[1]);

        // All bits are set first; invalidateAll below replaces them with 2 and requests the first
        // bind.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mRoot = (LinearLayout)bindings[0];
        this.mRoot.setTag((Object)null);
        this.mTitleView.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();

    }
}
