/*
 * Shows the email of an observed account-setup view model in a text view. It also attaches three
 * click listeners that forward to a fragment's sign-in, open-email-app and resend methods. Setting
 * the fragment, setting the view model and change notifications from the view model each set their
 * own bit in mDirtyFlags and request a rebind. executeBindings then re-reads the email, rewires
 * the listeners, or both, depending on the bits. Listener objects are created once and reused,
 * with only their fragment replaced.
 */
package com.torrebex.android.binding;

import android.view.View;

import member.android.trxshop.R;

public class WelcomeBinding extends TwoButtonBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the logo and the createAccountInstead view to slots 5 and 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_logo, 5);
        sViewsWithIds.put(R.id.createAccountInstead, 6);
    }

    private final android.widget.ScrollView mScrollRoot;
    private final android.widget.TextView mEmailText;
    private final android.widget.LinearLayout mActionsRow;

    /**
     * mFragmentListener holds a LoginClickListener, mCreateAccountListener a CreateAccountListener
     * and mLoginListener a ForgotPasswordListener.
     */
    private LoginClickListener mFragmentListener;
    private CreateAccountListener mCreateAccountListener;
    private ForgotPasswordListener mLoginListener;

    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public WelcomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root scroll view at 0, the email text at 1, two buttons at 2 and 3, the
        // actions row at 4, and the id-mapped views at 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WelcomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed slot, local id 0, is used for the view model.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.Button) bindings[2]
                , (android.widget.Button) bindings[3]
        );
        this.mScrollRoot = (android.widget.ScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.mEmailText = (android.widget.TextView) bindings[1];
        this.mEmailText.setTag(null);
        this.mActionsRow = (android.widget.LinearLayout) bindings[4];
        this.mActionsRow.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 135 takes the fragment and 253 the view model. A variable of the wrong type fails the
        // cast with ClassCastException, and unknown ids return false.
        if (135 == variableId) {
            setFragmentHandler((com.torrebex.android.ui.fragments.LoginEmailSentFragment) variable);
        } else if (253 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.AccountSetupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragmentHandler(
            com.torrebex.android.ui.fragments.LoginEmailSentFragment FragmentHandler) {
        this.fragmentHandler = FragmentHandler;
        synchronized (this) {
            // Bit 0x2 is in the 0xa mask only, so a new fragment rewires the listeners without
            // re-reading the email.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(
            com.torrebex.android.ui.viewmodels.AccountSetupViewModel ViewModel) {
        // Registers the view model under local field 0, so its change notifications reach
        // onViewModelChanged.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in the 0xd mask only, so a new view model refreshes the email text and
            // leaves the listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.AccountSetupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.AccountSetupViewModel ViewModel
            , int fieldId) {
        // Field id 0 is a whole-object change and sets the same bit as setViewModel. Field id 112
        // sets 0x4, which also triggers only the email branch, and other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 112) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the bits under the lock, so a notification during this pass
            // schedules a fresh pass.
            mDirtyFlags = 0;
        }
        com.torrebex.android.ui.fragments.LoginEmailSentFragment fragmentHandler = this.fragmentHandler;
        com.torrebex.android.ui.viewmodels.AccountSetupViewModel viewModel = this.viewModel;
        java.lang.String viewModelEmail = null;
        com.torrebex.android.binding.WelcomeBinding.LoginClickListener fragmentOnSignInClickAndroidViewViewAndroidViewViewNullCom = null;
        com.torrebex.android.binding.WelcomeBinding.CreateAccountListener fragmentOnOpenEmailAppClickAndroidViewViewAndroidViewViewNullCom = null;
        com.torrebex.android.binding.WelcomeBinding.ForgotPasswordListener fragmentOnResendClickAndroidViewViewAndroidViewViewNullCom = null;

        // 0xa is 0x8 | 0x2: a full rebind or a new fragment.
        if ((dirtyFlags & 0xaL) != 0) {


            // With a null fragment the listeners stay null, and the views below lose their click
            // listeners.
            if (fragmentHandler != null) {
                fragmentOnSignInClickAndroidViewViewAndroidViewViewNullCom = (((mFragmentListener == null) ? (mFragmentListener = new com.torrebex.android.binding.WelcomeBinding.LoginClickListener()) : mFragmentListener).setFragment(fragmentHandler));
                fragmentOnOpenEmailAppClickAndroidViewViewAndroidViewViewNullCom = (((mCreateAccountListener == null) ? (mCreateAccountListener = new com.torrebex.android.binding.WelcomeBinding.CreateAccountListener()) : mCreateAccountListener).setFragment(fragmentHandler));
                fragmentOnResendClickAndroidViewViewAndroidViewViewNullCom = (((mLoginListener == null) ? (mLoginListener = new com.torrebex.android.binding.WelcomeBinding.ForgotPasswordListener()) : mLoginListener).setFragment(fragmentHandler));
            }
        }
        // 0xd is 0x8 | 0x4 | 0x1. After setViewModel the bits are 0x1. Since 0x1 & 0xd = 1, the
        // email is re-read, and since 0x1 & 0xa = 0, the listeners are left unchanged.
        if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel != null ? viewModel.getEmail() : null
                viewModelEmail = ((viewModel) != (null)) ? (viewModel.getEmail()) : (null);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mEmailText, viewModelEmail);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Actions row clicks call onSignInClick, first button clicks call onOpenEmailAppClick,
            // and second button clicks call onResendClick.
            this.mActionsRow.setOnClickListener(fragmentOnSignInClickAndroidViewViewAndroidViewViewNullCom);
            this.firstButton.setOnClickListener(fragmentOnOpenEmailAppClickAndroidViewViewAndroidViewViewNullCom);
            this.secondButton.setOnClickListener(fragmentOnResendClickAndroidViewViewAndroidViewViewNullCom);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone matches both masks, so the email and all three listeners refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Forwards a click, with the clicked view, to the fragment's onResendClick.
     */
    public static class ForgotPasswordListener implements View.OnClickListener {
        private com.torrebex.android.ui.fragments.LoginEmailSentFragment mFragment;

        public ForgotPasswordListener setFragment(com.torrebex.android.ui.fragments.LoginEmailSentFragment value) {
            this.mFragment = value;
            // Returns null for a null fragment and the listener itself otherwise, so the result
            // can go straight to setOnClickListener.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mFragment.onResendClick(arg0);
        }
    }
    /**
     * Forwards a click to the fragment's onOpenEmailAppClick.
     */
    public static class CreateAccountListener implements View.OnClickListener {
        private com.torrebex.android.ui.fragments.LoginEmailSentFragment mFragment;

        public CreateAccountListener setFragment(com.torrebex.android.ui.fragments.LoginEmailSentFragment value) {
            this.mFragment = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mFragment.onOpenEmailAppClick(arg0);
        }
    }
    /**
     * Forwards a click to the fragment's onSignInClick.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private com.torrebex.android.ui.fragments.LoginEmailSentFragment mFragment;

        public LoginClickListener setFragment(com.torrebex.android.ui.fragments.LoginEmailSentFragment value) {
            this.mFragment = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mFragment.onSignInClick(arg0);
        }
    }
}
