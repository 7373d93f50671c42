/*
 * Binds a password-change form to a SignUpViewModel and a ChangePasswordFragment using dirty-flag
 * bits. Setting the model (bit 0x1) swaps the two EditTexts' text watchers and re-reads the
 * validity flag. A change to model property 255 (bit 0x4) only re-reads validity to enable or
 * disable the save button, and setting the fragment (bit 0x2) re-points three click listeners at
 * it. invalidateAll's 0x8 is in every mask, so it refreshes all of this, and executeBindings takes
 * and clears the bits under the same lock the setters use.
 */
package com.torrebex.android.binding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.ChangePasswordFragment;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;

import member.android.trxshop.R;

public class UserProfileEditBinding extends ActionBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the biometrics container's id to slot 5; it is handed to the superclass although it
     * carries no binding.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_profile_edit_biometrics_container, 5);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final EditText editTextOne;
    @NonNull
    private final EditText editTextTwo;
    @NonNull
    private final Button saveButton;
    /**
     * Each listener is created lazily in executeBindings and reused, forwarding clicks to the
     * fragment last passed to setFragment.
     */
    private OnClickBackListener mMenuFragmentOnClickButtonBackAndroidViewViewOnClickListener;
    private OnClickBackgroundListener mMenuFragmentOnClickBackgroundAndroidViewViewOnClickListener;
    private OnClickSavePasswordListener mMenuFragmentOnClickSavePasswordAndroidViewViewOnClickListener;
    /**
     * Holds the watchers currently attached to the two fields, so the next pass can remove exactly
     * these.
     */
    private TextWatcher mBoundFirstTextWatcher;
    private TextWatcher mBoundSecondTextWatcher;
    /**
     * Every bit stays set until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public UserProfileEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots, 0 to 5. The 1 passed to super is the count of observable
        // slots, which is only the model in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private UserProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[5]
            , (Button) bindings[4]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editTextOne = (EditText) bindings[1];
        this.editTextOne.setTag(null);
        this.editTextTwo = (EditText) bindings[2];
        this.editTextTwo.setTag(null);
        this.saveButton = (Button) bindings[3];
        this.saveButton.setTag(null);
        this.menuButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * 0x8 is included in the masks 0xd, 0x9 and 0xa, so the next pass redoes every step.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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

    // variable ids come from the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 1 and 135 return false and leave this binding unchanged.
        boolean variableSet = true;
        if (1 == variableId) {
            setMenuModel((SignUpViewModel) variable);
        }
        else if (135 == variableId) {
            setMenuFragment((ChangePasswordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuModel(@Nullable SignUpViewModel MenuModel) {
        // Moves the slot 0 observer to the new model, so its property changes reach onFieldChange.
        updateRegistration(0, MenuModel);
        this.mMenuModel = MenuModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * The fragment is not observed, so only a new call here, with bit 0x2, re-points the click
     * listeners.
     */
    @Override
    public void setMenuFragment(@Nullable ChangePasswordFragment MenuFragment) {
        this.mMenuFragment = MenuFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuModel((SignUpViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 (whole model) sets 0x1, which also replaces the watchers, while id 255 sets 0x4, which
     * only re-reads isValid. For example, a 255 change leaves just 0x4, so 0xd matches but 0x9
     * does not, and only saveButton's enabled state is written. Other ids return false and skip
     * the rebind.
     */
    private boolean onChangeMenuModel(SignUpViewModel MenuModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 255) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are copied and cleared in one locked step, so changes made during the pass are kept
     * for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignUpViewModel menuModel = mMenuModel;
        ChangePasswordFragment menuFragment = mMenuFragment;
        android.view.View.OnClickListener fragmentOnClickSavePasswordAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener fragmentOnClickBackgroundAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener fragmentOnClickButtonBackAndroidViewViewOnClickListener = null;
        boolean menuModelIsValid1 = false;
        TextWatcher menuModelFirstTextWatcher = null;
        TextWatcher menuModelSecondTextWatcher = null;
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0 && menuModel != null) {
                menuModelSecondTextWatcher = menuModel.secondTextWatcher;
                menuModelFirstTextWatcher = menuModel.firstTextWatcher;
            }
            // isValid is read whenever any of 0x1, 0x4 or 0x8 is set. A null model leaves it
            // false, so the save button ends up disabled.
            if (menuModel != null) {
                menuModelIsValid1 = menuModel.isValid();
            }
        }
        // With a null fragment the locals stay null, and the three views below get their click
        // listeners cleared.
        if ((dirtyFlags & 0xaL) != 0 && menuFragment != null) {
            fragmentOnClickSavePasswordAndroidViewViewOnClickListener = ((mMenuFragmentOnClickSavePasswordAndroidViewViewOnClickListener == null) ? (mMenuFragmentOnClickSavePasswordAndroidViewViewOnClickListener = new OnClickSavePasswordListener()) : mMenuFragmentOnClickSavePasswordAndroidViewViewOnClickListener).setFragment(menuFragment);
            fragmentOnClickBackgroundAndroidViewViewOnClickListener = ((mMenuFragmentOnClickBackgroundAndroidViewViewOnClickListener == null) ? (mMenuFragmentOnClickBackgroundAndroidViewViewOnClickListener = new OnClickBackgroundListener()) : mMenuFragmentOnClickBackgroundAndroidViewViewOnClickListener).setFragment(menuFragment);
            fragmentOnClickButtonBackAndroidViewViewOnClickListener = ((mMenuFragmentOnClickButtonBackAndroidViewViewOnClickListener == null) ? (mMenuFragmentOnClickButtonBackAndroidViewViewOnClickListener = new OnClickBackListener()) : mMenuFragmentOnClickButtonBackAndroidViewViewOnClickListener).setFragment(menuFragment);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The root background, save button and inherited menuButton go to onClickBackground,
            // onClickSavePassword and onClickButtonBack respectively.
            this.rootLayout.setOnClickListener(fragmentOnClickBackgroundAndroidViewViewOnClickListener);
            this.saveButton.setOnClickListener(fragmentOnClickSavePasswordAndroidViewViewOnClickListener);
            this.menuButton.setOnClickListener(fragmentOnClickButtonBackAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The watchers added on the previous pass are removed first, so each new model or
            // full rebind replaces them instead of stacking one more on each field.
            this.editTextOne.removeTextChangedListener(mBoundFirstTextWatcher);
            this.editTextTwo.removeTextChangedListener(mBoundSecondTextWatcher);
            mBoundFirstTextWatcher = menuModelFirstTextWatcher;
            mBoundSecondTextWatcher = menuModelSecondTextWatcher;
            this.editTextOne.addTextChangedListener(menuModelFirstTextWatcher);
            this.editTextTwo.addTextChangedListener(menuModelSecondTextWatcher);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.saveButton.setEnabled(menuModelIsValid1);
        }
    }
    // Listener Stub Implementations
    public static class OnClickBackListener implements android.view.View.OnClickListener{
        /**
         * This stub forwards to onClickButtonBack. setFragment returns null for a null fragment,
         * so no listener is installed.
         */
        private ChangePasswordFragment fragment;
        public OnClickBackListener setFragment(ChangePasswordFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onClickButtonBack(arg0); 
        }
    }
    /**
     * Same pattern for onClickBackground; installed on the root layout.
     */
    public static class OnClickBackgroundListener implements android.view.View.OnClickListener{
        private ChangePasswordFragment fragment;
        public com.torrebex.android.binding.UserProfileEditBinding.OnClickBackgroundListener setFragment(ChangePasswordFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onClickBackground(arg0); 
        }
    }
    /**
     * Same pattern for onClickSavePassword; installed on saveButton.
     */
    public static class OnClickSavePasswordListener implements android.view.View.OnClickListener{
        private ChangePasswordFragment fragment;
        public OnClickSavePasswordListener setFragment(ChangePasswordFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onClickSavePassword(arg0); 
        }
    }
}
