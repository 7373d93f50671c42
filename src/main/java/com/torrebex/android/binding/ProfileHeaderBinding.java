/*
 * Binds a trainer item view model to a profile header layout: name text, avatar image, and follow
 * and unfollow buttons. Setters and property-change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, then updates
 * only the views whose bits are set. The two buttons share this binding as their
 * ClickListener.Callback. onViewClicked reads the current view model at click time, so a view
 * model swapped in after the listeners were attached still receives the clicks.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.binding.callbacks.ClickListener;

import member.android.trxshop.R;

public class ProfileHeaderBinding extends ImageItemBinding2  implements ClickListener.Callback {

    public ProfileHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots: 0 is the root LinearLayout, 1 the image, 2 the name text,
        // 3 the follow button and 4 the unfollow button. The private constructor casts each slot
        // by that index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    
    private ProfileHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. It is the single slot 0 that setViewModel
        // registers with updateRegistration(0, ...) and that onFieldChange switches on.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
        );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once mapBindings has located it, so the tag is not left on
        // the view.
        this.mRoot.setTag(null);
        this.mNameText = (android.widget.TextView) bindings[2];
        this.mNameText.setTag(null);
        this.mFollowButton = (android.widget.Button) bindings[3];
        this.mFollowButton.setTag(null);
        this.mUnfollowButton = (android.widget.Button) bindings[4];
        this.mUnfollowButton.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 select the branch in onViewClicked. Changing one side
        // without the other swaps the actions.
        mFirstClickListener = new ClickListener(this, 1);
        mSecondClickListener = new ClickListener(this, 2);
        // Overwrites the initial -1L with just 0x8, so the first pass reads name and avatar and
        // attaches both click listeners.
        invalidateAll();
    }
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 view model replaced or all its properties changed, 0x2 property 244 (name), 0x4
     * property 25 (avatar URL), 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.LinearLayout mRoot;
    private final android.widget.TextView mNameText;
    private final android.widget.Button mFollowButton;
    private final android.widget.Button mUnfollowButton;
    private final android.view.View.OnClickListener mFirstClickListener;
    private final android.view.View.OnClickListener mSecondClickListener;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelName = null;
        java.lang.String viewModelAvatarUrl = null;

            // Copying and zeroing under the lock means a change that arrives while views are
            // updated sets fresh bits and is handled on the next pass rather than being lost.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0L;
            }
        com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem viewModel = super.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {


                // Example: property 244 changes, so the flags are 0x2. Then 0x2 & 0xd is 0, so the
                // avatar is neither read nor reloaded, while 0x2 & 0xb is nonzero, so only the
                // name is refreshed.
                if (((dirtyFlags & 0xdL) != 0) && viewModel != null) {
                    // read viewModel.avatarUrl
                    viewModelAvatarUrl = viewModel.getAvatarUrl();
                }
                if (((dirtyFlags & 0xbL) != 0) && viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.mNameText, viewModelName);
            // The image's content description mirrors the name, but only when the build SDK int is
            // at least 4. With a null view model both the text and the description receive null.
            if (getBuildSdkInt() >= 4) { this.imageView.setContentDescription(viewModelName); }
        }
        // Listeners are attached only on full invalidation. They are fixed objects that call back
        // into this binding, which looks up super.viewModel at click time, so replacing the view
        // model needs no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mFollowButton.setOnClickListener(mFirstClickListener);
            this.mUnfollowButton.setOnClickListener(mSecondClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The same placeholder drawable is passed in both drawable positions. A null view
            // model leaves the URL null.
            ImageLoader.loadImageCropped(this.imageView, viewModelAvatarUrl, getDrawableFromResource(this.imageView, R.drawable.common_ph_profile_picture), getDrawableFromResource(this.imageView, R.drawable.common_ph_profile_picture), true);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 362 :
                // 362 is the variable id for this view model. Any other id returns false, so the
                // caller knows it was not handled here.
                setViewModel((com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem ViewModel) {
        // Registering before assigning moves the observation of slot 0 from the old view model to
        // the new one. Later property changes then arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(362);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, including bits set after the last executeBindings
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem ViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 means every property may have changed. Bit 0x1 is part of both the 0xb
            // and 0xd masks, so name and avatar are both refreshed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 244: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        // With no view model set, a click on either button is ignored. Source 1 belongs to the
        // follow button and calls onAcceptClick; source 2 belongs to the unfollow button and calls
        // onCancelClick.
        switch(sourceId) {
            case 1: {
                // viewModel
                com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem viewModel = super.viewModel;
                // viewModel.onAcceptClick(view)
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel::onAcceptClick
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAcceptClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel
                com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem viewModel = super.viewModel;
                // viewModel.onCancelClick(view)
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel::onCancelClick
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCancelClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
