/*
 * Binds a login and account form layout to a LoginFragment and an AccountSetupViewModel. Setting
 * either variable, or a change notification from the observed view model, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes those bits and, for each group of
 * bits, reads values and pushes text, visibility, click listeners and text watchers onto views
 * that the superclass holds. The fragment supplies the title text and the click targets, through
 * six reusable forwarding listeners. The view model supplies the email text, four visibility flags
 * and the two input watchers.
 */
package com.torrebex.android.binding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.LoginFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class AccountFormBinding extends EditFormBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids that have no binding expression to slots 16 to 19 of the array built by
     * mapBindings, so those views still reach the superclass constructor by index.
     */
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.app_logo, 16);
        viewIdMap.put(R.id.connect_or_separator, 17);
        viewIdMap.put(R.id.textview_connect_with, 18);
        viewIdMap.put(R.id.createAccountInstead, 19);
    }
    // views
    private final ScrollView scrollView;
    private final RelativeLayout loginRow;
    private final RelativeLayout createAccountRow;
    private final Space separatorSpace;
    // listeners
    private AccountFormBinding.OnSignUpClickListener onSignUpClickListener;
    private AccountFormBinding.OnSignInClickListener onSignInClickListener;
    private AccountFormBinding.OnSamsungClickListener onSamsungClickListener;
    private AccountFormBinding.OnFacebookClickListener onFacebookClickListener;
    private AccountFormBinding.OnForgotPasswordClickListener onForgotPasswordClickListener;
    private AccountFormBinding.OnEmailClickListener onEmailClickListener;
    // watchers currently attached to the inputs
    private TextWatcher boundNameInputWatcher;
    private TextWatcher boundPinInputWatcher;
    /**
     * Bit set of pending work: 0x1 means the view model was replaced, 0x2 the fragment was
     * replaced, 0x4 to 0x40 each mark one view model property (see onViewModelChanged), and 0x80
     * means full invalidation. Starting at -1 sets every bit, so hasPendingBindings reports true
     * before the first pass.
     */
    private long mDirtyFlags = -1L;

    public AccountFormBinding(DataBindingComponent bindingComponent, View root) {
        // The 20 passed here is the size of the view array; slots 0 to 15 are filled from the
        // layout's bound views and slots 16 to 19 come from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
    }
    private AccountFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; slot 0 is taken later by the view model
        // in setViewModel. The casts must follow the superclass parameter order, so any change to
        // the layout slots means editing this list as well.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (ImageView) bindings[16]
            , (LinearLayout) bindings[17]
            , (TextView) bindings[19]
            , (Button) bindings[5]
            , (LinearLayout) bindings[10]
            , (EditText) bindings[2]
            , (LinearLayout) bindings[8]
            , (EditText) bindings[3]
            , (Button) bindings[7]
            , (TextView) bindings[1]
            , (ImageView) bindings[14]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (TextView) bindings[18]
            );
        // Bound views have their layout tags cleared after mapping; only the root is tagged again,
        // with this binding, by setRootTag.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.doneButton.setTag(null);
        this.inputPanel.setTag(null);
        this.nameInput.setTag(null);
        this.pinPanel.setTag(null);
        this.pinInput.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.loginRow = (RelativeLayout) bindings[13];
        this.loginRow.setTag(null);
        this.createAccountRow = (RelativeLayout) bindings[15];
        this.createAccountRow.setTag(null);
        this.separatorSpace = (Space) bindings[6];
        this.separatorSpace.setTag(null);
        this.nextButton.setTag(null);
        this.errorView.setTag(null);
        this.logoView.setTag(null);
        this.backIcon.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        // Ends construction with a full invalidation, so the first executeBindings runs every
        // block with whatever variables are set by then, including null ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them. 0x80 is part of every mask tested in
                // executeBindings (0x82, 0xa1, 0x89, 0x85, 0x91, 0x81, 0xc1), so every view update
                // runs on the next pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the bits under the same lock that the setters and field callbacks use when
            // they write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids as generated in the BR class
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // These are the BR ids of the two layout variables and must match the ids given to
        // notifyPropertyChanged in the setters. An unknown id changes nothing and returns false,
        // and a value of the wrong type throws ClassCastException.
        if (135 == variableId) {
            setFragment((LoginFragment) variable);
        }
        else if (253 == variableId) {
            setViewModel((AccountSetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(LoginFragment Fragment) {
        this.setupFragment = Fragment;
        synchronized(this) {
            // Only the fragment bit is set, so the next pass refreshes only the 0x82 group: the
            // title text and the click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(AccountSetupViewModel ViewModel) {
        // Registers the new view model as observable local field 0, replacing whatever was
        // registered in that slot; its change callbacks then arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.connectViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the pending bits in one locked step, so a setter that runs during
            // this pass leaves fresh bits and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginFragment fragment = this.setupFragment;
        AccountSetupViewModel viewModel = this.connectViewModel;
        String fragmentTitle = null;
        AccountFormBinding.OnSignUpClickListener fragmentOnSignUpClick = null;
        AccountFormBinding.OnSignInClickListener fragmentOnSignInClick = null;
        AccountFormBinding.OnSamsungClickListener fragmentOnSamsungClick = null;
        AccountFormBinding.OnFacebookClickListener fragmentOnFacebookClick = null;
        AccountFormBinding.OnForgotPasswordClickListener fragmentOnForgotPasswordClick = null;
        AccountFormBinding.OnEmailClickListener fragmentOnEmailClick = null;
        String email = null;
        TextWatcher viewModelNameInputWatcher = null;
        TextWatcher viewModelPinInputWatcher = null;
        int samsungVisibility = 0;
        int loginRowVisibility = 0;
        int emailEditVisibility = 0;
        int pinVisibility = 0;
        int createAccountVisibility = 0;

        // Fragment group: runs when the fragment is replaced or on full invalidation. With a null
        // fragment, the title and all six listener locals stay null, so every click listener set
        // below is cleared.
        if ((dirtyFlags & 0x82L) != 0) {
                if (fragment != null) {
                    fragmentTitle = fragment.getTitle();

                    // listener instances are created once and reused
                    if (onSignUpClickListener == null) {
                        onSignUpClickListener = new AccountFormBinding.OnSignUpClickListener();
                    }
                    // setFragment stores the fragment in the shared listener and returns that
                    // listener, or null when given null; the fragment is non-null here, so the
                    // listener itself comes back.
                    fragmentOnSignUpClick = onSignUpClickListener.setFragment(fragment);
                    if (onSignInClickListener == null) {
                        onSignInClickListener = new AccountFormBinding.OnSignInClickListener();
                    }
                    fragmentOnSignInClick = onSignInClickListener.setFragment(fragment);
                    if (onSamsungClickListener == null) {
                        onSamsungClickListener = new AccountFormBinding.OnSamsungClickListener();
                    }
                    fragmentOnSamsungClick = onSamsungClickListener.setFragment(fragment);
                    if (onFacebookClickListener == null) {
                        onFacebookClickListener = new AccountFormBinding.OnFacebookClickListener();
                    }
                    fragmentOnFacebookClick = onFacebookClickListener.setFragment(fragment);
                    if (onForgotPasswordClickListener == null) {
                        onForgotPasswordClickListener = new AccountFormBinding.OnForgotPasswordClickListener();
                    }
                    fragmentOnForgotPasswordClick = onForgotPasswordClickListener.setFragment(fragment);
                    if (onEmailClickListener == null) {
                        onEmailClickListener = new AccountFormBinding.OnEmailClickListener();
                    }
                    fragmentOnEmailClick = onEmailClickListener.setFragment(fragment);
                    }

        }
        if ((dirtyFlags & 0xa1L) != 0) {

                // safeUnbox turns a null Boolean into false, and that includes the null used when
                // there is no view model. For example, with no view model the result is false, so
                // the subtitle and the input panel become GONE and the login row becomes VISIBLE.
                boolean samsungDevice = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isSamsungDevice() : null);
                if((dirtyFlags & 0xa1L) != 0) {
                    if(samsungDevice) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // The two values are opposites: either the subtitle and input panel are shown
                    // or the login row is, never both at once.
                    samsungVisibility = samsungDevice ? View.VISIBLE : View.GONE;
                    loginRowVisibility = samsungDevice ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x89L) != 0) {

                // Mask 0x89 fires on a new view model, on property bit 0x8 (field id 200), or on
                // full invalidation. The result drives the separator space and the next button
                // below.
                boolean allowEdit = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isEmailEditable() : null);
                if((dirtyFlags & 0x89L) != 0) {
                    if(allowEdit) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    emailEditVisibility = allowEdit ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x85L) != 0) {

                if (viewModel != null) {
                    // Read on a new view model, on property bit 0x4 (field id 112), or on full
                    // invalidation. It stays null without a view model, which clears the name
                    // input's text.
                    email = viewModel.getEmail();
                }
        }
        if ((dirtyFlags & 0x91L) != 0) {

                // Mask 0x91 uses property bit 0x10 (field id 209). True shows the pin panel;
                // false, or a null value, hides it with GONE.
                boolean showPinEntry = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isRacePaceSkipped() : null);
                if((dirtyFlags & 0x91L) != 0) {
                    if(showPinEntry) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    pinVisibility = showPinEntry ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x81L) != 0) {

                if (viewModel != null) {
                    // The watchers are plain fields, not observed properties, so only a new view
                    // model or a full invalidation (mask 0x81) reads them. Replacing them on the
                    // same view model is not picked up until one of those happens.
                    viewModelPinInputWatcher = viewModel.pinInputWatcher;
                    viewModelNameInputWatcher = viewModel.nameInputWatcher;
                }
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                // Mask 0xc1 uses property bit 0x40 (field id 196); the result shows or hides the
                // create-account row.
                boolean nameEditable = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isNameEditable() : null);
                if((dirtyFlags & 0xc1L) != 0) {
                    if(nameEditable) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    createAccountVisibility = nameEditable ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // The title view forwards to the fragment's forgot-password handler, and further down
            // the logo and the back icon share one listener instance.
            this.titleView.setOnClickListener(fragmentOnForgotPasswordClick);
                this.doneButton.setOnClickListener(fragmentOnSignInClick);
            this.createAccountRow.setOnClickListener(fragmentOnSignUpClick);
                this.nextButton.setOnClickListener(fragmentOnEmailClick);
            // The fragment's title goes into the error view, not the title view; a null fragment
            // leaves this text null.
            TextViewBindingAdapter.setText(this.errorView, fragmentTitle);
            this.logoView.setOnClickListener(fragmentOnFacebookClick);
                this.backIcon.setOnClickListener(fragmentOnFacebookClick);
                this.closeIcon.setOnClickListener(fragmentOnSamsungClick);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.subtitleView.setVisibility(samsungVisibility);
            this.inputPanel.setVisibility(samsungVisibility);
            this.loginRow.setVisibility(loginRowVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The view model's email becomes the text of the name input.
            TextViewBindingAdapter.setText(this.nameInput, email);
        }
        // On every view model rebind the previously attached watchers are removed before the
        // current ones are added, so only one watcher per input stays attached.
        if ((dirtyFlags & 0x81L) != 0) {
                this.nameInput.removeTextChangedListener(boundNameInputWatcher);
                this.pinInput.removeTextChangedListener(boundPinInputWatcher);
                // Keeping the current watchers here is what lets the next pass detach them, even
                // after the view model has been replaced.
                boundNameInputWatcher = viewModelNameInputWatcher;
                boundPinInputWatcher = viewModelPinInputWatcher;
                this.nameInput.addTextChangedListener(viewModelNameInputWatcher);
                this.pinInput.addTextChangedListener(viewModelPinInputWatcher);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.pinPanel.setVisibility(pinVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.createAccountRow.setVisibility(createAccountVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.separatorSpace.setVisibility(emailEditVisibility);
                this.nextButton.setVisibility(emailEditVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnEmailClickListener implements View.OnClickListener{
        private LoginFragment value;
        /**
         * Returning null for a null fragment lets the result go straight to setOnClickListener and
         * clear the listener; all six listener classes follow this pattern.
         */
        public AccountFormBinding.OnEmailClickListener setFragment(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on setFragment having stored a non-null fragment; the binding attaches this
            // listener only after doing so.
            this.value.onEmailClick(arg0); 
        }
    }
    /**
     * Attached to the title view; forwards its clicks to the fragment's forgot-password handler.
     */
    public static class OnForgotPasswordClickListener implements View.OnClickListener{
        private LoginFragment value;
        public AccountFormBinding.OnForgotPasswordClickListener setFragment(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onForgotPasswordClick(arg0); 
        }
    }
    /**
     * Attached to both the logo and the back icon, so either view calls the same fragment handler.
     */
    public static class OnFacebookClickListener implements View.OnClickListener{
        private LoginFragment value;
        public AccountFormBinding.OnFacebookClickListener setFragment(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onFacebookClick(arg0); 
        }
    }
    /**
     * Attached to the close icon; forwards its clicks to the matching fragment handler.
     */
    public static class OnSamsungClickListener implements View.OnClickListener{
        private LoginFragment value;
        public AccountFormBinding.OnSamsungClickListener setFragment(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSamsungClick(arg0); 
        }
    }
    /**
     * Attached to the done button; forwards its clicks to the fragment's sign-in handler.
     */
    public static class OnSignInClickListener implements View.OnClickListener{
        private LoginFragment value;
        public AccountFormBinding.OnSignInClickListener setFragment(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignInClick(arg0); 
        }
    }
    /**
     * Attached to the create-account row; forwards its clicks to the fragment's sign-up handler.
     */
    public static class OnSignUpClickListener implements View.OnClickListener{
        private LoginFragment value;
        public AccountFormBinding.OnSignUpClickListener setFragment(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignUpClick(arg0); 
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The only local field is 0, the view model registered in setViewModel, so any other id is
        // ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((AccountSetupViewModel) object, fieldId);
        }
        return false;
    }
    // field ids as generated in the BR class
    private boolean onViewModelChanged(AccountSetupViewModel ViewModel,
        int fieldId) {
        // Maps each view model property id to one dirty bit. Case 0 is a whole-object change and
        // sets 0x1, the same bit as replacing the view model, so every view model group reruns.
        // For example, field 209 sets 0x10, and the next pass touches only the pin panel's
        // visibility (mask 0x91).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 112: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 200: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 209: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 214: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 196: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        // Unknown property ids return false, so they mark nothing dirty.
        return false;
    }
}
