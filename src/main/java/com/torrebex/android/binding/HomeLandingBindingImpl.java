/*
 * Keeps a profile header in step with a UserProfileViewModel. setViewModel registers the model for
 * property callbacks, and onChangeViewModel turns each callback into one bit of mDirtyFlags.
 * executeBindings later copies into the views only the values whose bits are set. Bit 0x1 stands
 * for the whole model and 0x400 for a full refresh; both are part of every view's mask, so either
 * one rewrites every view. mDirtyFlags is read and written under the instance lock, so a bit set
 * by a callback is not lost between executeBindings' read and its reset.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.UserProfileViewModel;

import member.android.trxshop.R;

/**
 * Fills the views held by PlayerActionsBinding (icon, label and the three buttons) and four text
 * views of its own, all from one observed view model in local slot 0.
 */
public class HomeLandingBindingImpl extends PlayerActionsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value; mapBindings stores them at indices 10 to 12 of the
     * bindings array so they can be handed to the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.footer_bar, 10);
        sViewsWithIds.put(R.id.home_landing_description_wrapper, 11);
        sViewsWithIds.put(R.id.home_landing_location_container, 12);
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll immediately narrows it to
     * 0x400.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.TextView mLocationText;
    private final android.widget.TextView mLevelText;
    private final android.widget.TextView mSubtitleText;
    private final android.widget.TextView mTitleText;
    private final android.widget.RelativeLayout mRootView;

    public HomeLandingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: 0 to 9 hold the root and the bound views, and 10 to 12 hold the views
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HomeLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable locals; only slot 0, the view model, is ever
        // registered.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[6]
            );
        // mapBindings has already found these views by their tags, so the tags are cleared here;
        // setRootTag below then tags the root with this binding.
        this.icon.setTag(null);
        this.label.setTag(null);
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mLocationText = (android.widget.TextView) bindings[3];
        this.mLocationText.setTag(null);
        this.mLevelText = (android.widget.TextView) bindings[4];
        this.mLevelText.setTag(null);
        this.mSubtitleText = (android.widget.TextView) bindings[8];
        this.mSubtitleText.setTag(null);
        this.mTitleText = (android.widget.TextView) bindings[9];
        this.mTitleText.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled even if no view model is ever set: all
        // texts null and all three buttons GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x400 is in every mask in executeBindings, so this
                // bit alone forces each view to be rewritten.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one left by the constructor, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 363 is handled; any other id is reported back as not set by returning
        // false.
        if (363 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.UserProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(UserProfileViewModel ViewModel) {
        // Swaps the observed object in slot 0; property callbacks from the new model then reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is part of every view mask, so a new model refreshes every view on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(363);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.UserProfileViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the model to one dirty bit; executeBindings tests each bit
     * together with 0x1 and 0x400. For example, fieldId 244 sets 0x4, and 0x4 & 0x405 is non-zero,
     * so only the name getter and the label are touched. An unknown id returns false and leaves
     * the flags unchanged.
     */
    private boolean onChangeViewModel(UserProfileViewModel ViewModel, int fieldId) {
        // fieldId 0 marks the whole model as changed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 244) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 233) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 229) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 122) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 365) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 189) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 326) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the shared flags inside the lock, so a change that arrives during this
        // pass sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelConnectActionViewVISIBLEViewGONE = 0;
        int viewModelFollowActionViewVISIBLEViewGONE = 0;
        int viewModelFavoriteActionViewVISIBLEViewGONE = 0;
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelLocation = null;
        java.lang.String viewModelLevel = null;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelTitle = null;
        // Read once into a local; if it is null, every getter below is skipped.
        com.torrebex.android.ui.viewmodels.UserProfileViewModel viewModel = mViewModel;

        // 0x7ff covers every bit that onChangeViewModel, setViewModel and invalidateAll can set;
        // if none is set, the value-reading block is skipped.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if((dirtyFlags & 0x481L) != 0) {
                // each social button is only shown when its handle is present
                boolean hasFollowAction = (viewModel != null ? viewModel.getTwitterHandle() : null) != null;
                if((dirtyFlags & 0x481L) != 0) {
                    if(hasFollowAction) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // A null model and a null Twitter handle both give View.GONE for the second
                // button.
                viewModelFollowActionViewVISIBLEViewGONE = ((hasFollowAction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if((dirtyFlags & 0x405L) != 0) {
                if(viewModel != null) {
                    viewModelName = viewModel.getName();
                }
            }
            if((dirtyFlags & 0x601L) != 0) {
                if(viewModel != null) {
                    viewModelTitle = viewModel.getSpecializations();
                }
            }
            if((dirtyFlags & 0x441L) != 0) {
                boolean hasFavoriteAction = (viewModel != null ? viewModel.getInstagramHandle() : null) != null;
                if((dirtyFlags & 0x441L) != 0) {
                    if(hasFavoriteAction) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                viewModelFavoriteActionViewVISIBLEViewGONE = ((hasFavoriteAction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The avatar url is re-read only for a new model (0x1), an avatar change (0x2) or a
            // full refresh (0x400).
            if((dirtyFlags & 0x403L) != 0) {
                if(viewModel != null) {
                    viewModelImageUrl = viewModel.getAvatarUrl();
                }
            }
            if((dirtyFlags & 0x411L) != 0) {
                if(viewModel != null) {
                    viewModelLevel = viewModel.getLevel();
                }
            }
            if((dirtyFlags & 0x421L) != 0) {
                // The first button depends on the Facebook id rather than a handle, with the same
                // null test.
                boolean hasConnectAction = (viewModel != null ? viewModel.getFacebookId() : null) != null;
                if((dirtyFlags & 0x421L) != 0) {
                    if(hasConnectAction) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                viewModelConnectActionViewVISIBLEViewGONE = ((hasConnectAction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if((dirtyFlags & 0x501L) != 0) {
                if(viewModel != null) {
                    viewModelSubtitle = viewModel.getCredentials();
                }
            }
            if((dirtyFlags & 0x409L) != 0) {
                if(viewModel != null) {
                    viewModelLocation = viewModel.getLocation();
                }
            }
        }
        // The image load runs only for bits 0x1, 0x2 or 0x400, so other property changes never
        // reload the avatar.
        if ((dirtyFlags & 0x403L) != 0) {
                ImageView icon = this.icon;
                // Passes the profile placeholder drawable and Boolean true along with the url;
                // when the model is null, a null url is passed.
                ImageLoader.loadImageCropped(icon, viewModelImageUrl, getDrawableFromResource(icon, R.drawable.common_ph_profile_picture), null, Boolean.valueOf(true));
        }
        // Each write reuses the mask of the matching read above, so a view is written only when
        // its value was re-read in this pass.
        if ((dirtyFlags & 0x405L) != 0) {

                TextViewBindingAdapter.setText(this.label, viewModelName);
        }
        if ((dirtyFlags & 0x409L) != 0) {

                TextViewBindingAdapter.setText(this.mLocationText, viewModelLocation);
        }
        if ((dirtyFlags & 0x411L) != 0) {

                TextViewBindingAdapter.setText(this.mLevelText, viewModelLevel);
        }
        if ((dirtyFlags & 0x501L) != 0) {

                TextViewBindingAdapter.setText(this.mSubtitleText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x601L) != 0) {

                TextViewBindingAdapter.setText(this.mTitleText, viewModelTitle);
        }
        // Mask 0x421 ties firstButton to the Facebook id read above; the second and third buttons
        // follow the Twitter and Instagram handles through 0x481 and 0x441.
        if ((dirtyFlags & 0x421L) != 0) {

            this.firstButton.setVisibility(viewModelConnectActionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            this.secondButton.setVisibility(viewModelFollowActionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            this.thirdButton.setVisibility(viewModelFavoriteActionViewVISIBLEViewGONE);
        }
    }
}
