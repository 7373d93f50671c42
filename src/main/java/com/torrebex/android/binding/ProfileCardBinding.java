/*
 * Binds a trainer item to a profile card with a name line, a subtitle line, a button and two
 * images. setViewModel registers the item for property changes and marks it dirty, and
 * onChangeViewModel turns each reported field into a bit in dirtyFlags. executeBindings then takes
 * and clears those bits under the lock, rereads only the getters the bits cover and pushes the
 * values into the views. Clicks on the button and on avatarImage return through onViewClicked,
 * which forwards them to the current item.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class ProfileCardBinding extends ImageCardBinding implements com.torrebex.android.binding.callbacks.ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView nameText;
    private final android.widget.TextView subtitleText;
    private final android.widget.Button buttonView;
    private final android.widget.ImageView avatarImage;
    // listeners
    private final android.view.View.OnClickListener imageClickListener;
    private final android.view.View.OnClickListener buttonClickListener;

    /**
     * Bits: 0x1 is a new or wholly changed item, 0x2 is field 244, 0x4 is field 25, 0x8 is field
     * 187 and 0x10 is a full invalidation. The constructor's call to invalidateAll replaces the -1
     * with 0x10.
     */
    private long dirtyFlags = -1L;

    public ProfileCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ProfileCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.buttonView = (android.widget.Button) bindings[4];
        this.buttonView.setTag(null);
        this.avatarImage = (android.widget.ImageView) bindings[5];
        this.avatarImage.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        this.imageClickListener = new com.torrebex.android.binding.callbacks.ClickListener(this, 2);
        this.buttonClickListener = new com.torrebex.android.binding.callbacks.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, so the next executeBindings runs every block: all three
                // getters are read and the click listeners are attached.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the variable does not belong here. A
        // value of the wrong type throws ClassCastException from the cast.
        if (362 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem viewModel) {
        // Registering in slot 0 replaces any earlier registration there, so change events from the
        // previous item stop reaching onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(362);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem ViewModel, int fieldId) {
        // Field id 0 is a change to the whole object and sets the same bit as a new item, which
        // rereads all three getters. Any unlisted field id returns false and leaves the views
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 244) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 187) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means changes that arrive during the
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem viewModel = this.viewModel;
        java.lang.String contactTextGetContactText = null;
        java.lang.String avatarUrlGetAvatarUrl = null;
        java.lang.String nameGetName = null;

        // Example: a change to field 244 leaves only 0x2 set. That meets 0x13 but not 0x19 or
        // 0x15, so only getName() is read, and only the name text and the two content descriptions
        // are updated. A null item leaves every string null.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getContactText()
                            contactTextGetContactText = viewModel.getContactText();
                        }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getAvatarUrl()
                            avatarUrlGetAvatarUrl = viewModel.getAvatarUrl();
                        }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getName()
                            nameGetName = viewModel.getName();
                        }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameGetName);
            if(getBuildSdkInt() >= 4) {
                this.avatarImage.setContentDescription(nameGetName);
                this.imageView.setContentDescription(nameGetName);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, contactTextGetContactText);
        }
        // The listeners depend on no item data, so they are attached only when 0x10 is set, which
        // happens through invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            this.buttonView.setOnClickListener(this.buttonClickListener);
            this.avatarImage.setOnClickListener(this.imageClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                // The same profile placeholder drawable is passed for both drawable arguments. The
                // image goes to the superclass imageView, not to avatarImage.
                com.torrebex.android.h.adapters.ImageLoader.loadImageCropped(this.imageView, avatarUrlGetAvatarUrl, getDrawableFromResource(this.imageView, R.drawable.common_ph_profile_picture), getDrawableFromResource(this.imageView, R.drawable.common_ph_profile_picture), true);
        }
    }

    // 1 = button, 2 = avatar image
    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackArg_0) {
        // The item is read at click time, so a click acts on whatever item is current. With no
        // item set the click does nothing, and any sourceId other than 1 or 2 is ignored.
        com.torrebex.android.ui.viewmodels.GymViewModel.TrainerItem viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onMessageClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onCancelClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
