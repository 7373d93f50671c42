/*
 * Binds the workouts header's three buttons to a plan toggle listener. The constructor finds the
 * views, creates one numbered click listener per button and sets the one-time wiring bit.
 * executeBindings attaches the listeners, and each click returns to onViewClicked, which reads the
 * current listener and calls the matching method. Replacing the listener later needs no rebind
 * because every click reads mListener again.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.binding.callbacks.ClickListener;

import member.android.trxshop.R;

public class WorkoutsHeaderBindingImpl extends WorkoutsHeaderBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 4 to 6 are found by id; slots 1 to 3 (the three buttons) come from their binding
        // tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.my_workouts_header, 4);
        sViewsWithIds.put(R.id.workoutsPlansToggle, 5);
        sViewsWithIds.put(R.id.my_workouts_list_fragment, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public WorkoutsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WorkoutsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is passed as leftButton, slot 1 as iconButton and slot 2 as rightButton,
        // following the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.leftButton.setTag(null);
        this.iconButton.setTag(null);
        this.rightButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the one bit executeBindings tests, so the first pass attaches
                // the three click listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false; a value that is not a PlanToggleListener fails the cast.
        boolean variableSet = true;
        // 152 is the binding variable id of the listener
        if (152 == variableId) {
            setListener((com.torrebex.android.ui.fragments.MyWorkoutsFragment.PlanToggleListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.torrebex.android.ui.fragments.MyWorkoutsFragment.PlanToggleListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so this rebind changes no view; the new
            // listener is seen on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(152);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change made during this pass waits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // leftButton gets number 3, iconButton number 1 and rightButton number 2.
            this.leftButton.setOnClickListener(mCallback3);
            this.iconButton.setOnClickListener(mCallback1);
            this.rightButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        // Example: a tap on leftButton arrives as 3 and calls onAlaCarteClick; the icon button's 1
        // calls onClickImageButtonSearch, and the right button's 2 calls onMultiPlanClick. With no
        // listener set, the click is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener
                com.torrebex.android.ui.fragments.MyWorkoutsFragment.PlanToggleListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {





                    listener.onClickImageButtonSearch(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listener
                com.torrebex.android.ui.fragments.MyWorkoutsFragment.PlanToggleListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {





                    listener.onMultiPlanClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // listener
                com.torrebex.android.ui.fragments.MyWorkoutsFragment.PlanToggleListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {





                    listener.onAlaCarteClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
