/*
 * Binds a sign-up panel to two variables. One is a fragment whose handler methods receive clicks.
 * The other is an observable account-setup view model that supplies text watchers, the email text
 * and two flags controlling section visibility. Setters and property callbacks OR bits into
 * mDirtyFlags and request a rebind; executeBindings takes and clears those bits and refreshes only
 * the dependent views. Click listeners are small reusable objects pointed at the current fragment.
 * Text watchers are swapped by removing the previous one before adding the next.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class SignUpBinding extends FragmentPanelBinding  {

    public SignUpBinding(DataBindingComponent bindingComponent, View root) {
        // 25 slots: 0 is the ScrollView root, 1 the relative container, 11 the linear container
        // and 14 the footer. Slots 17 to 24 are found through sViewsWithIds. The other slots go to
        // the superclass in its parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    
    private SignUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: slot 0, the view model registered in setViewModel.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
        );
        this.titleView.setTag(null);
        this.mScrollRoot = (android.widget.ScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.mRelativeContainer = (android.widget.RelativeLayout) bindings[1];
        this.mRelativeContainer.setTag(null);
        this.mLinearContainer = (android.widget.LinearLayout) bindings[11];
        this.mLinearContainer.setTag(null);
        this.mRelativeFooter = (android.widget.RelativeLayout) bindings[14];
        this.mRelativeFooter.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.buttonPanel.setTag(null);
        this.iconView.setTag(null);
        this.actionButton.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.contentPanel.setTag(null);
        this.codeInput1.setTag(null);
        this.codeInput2.setTag(null);
        this.codeInput3.setTag(null);
        setRootTag(root);
        // Replaces the initial -1L with 0x20, so the first pass sets listeners, watchers,
        // visibilities and the email text.
        invalidateAll();
    }
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Listener objects are created on the first pass that has a fragment and reused afterwards.
     * Each pass calls setActions to point them at the current fragment.
     */
    private PrivacyClickListener mPrivacyClickListener;
    private LoginClickListener mLoginClickListener;
    private FacebookClickListener mFacebookClickListener;
    private GoogleClickListener mGoogleClickListener;
    private TermsClickListener mTermsClickListener;
    private SubmitClickListener mSubmitClickListener;
    private ForgotClickListener mForgotClickListener;
    /**
     * Each field remembers the watcher last attached to an input, so the next pass can remove
     * exactly that one.
     */
    private android.text.TextWatcher mCodeInput1Watcher;
    private android.text.TextWatcher mCodeInput2Watcher;
    private android.text.TextWatcher mCodeInput3Watcher;
    /**
     * Bits: 0x1 view model replaced or all properties changed, 0x2 fragment set, 0x4 property 112
     * (email), 0x8 property 208 (external-login flag), 0x10 property 214 (device flag), 0x20 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.ScrollView mScrollRoot;
    private final android.widget.RelativeLayout mRelativeContainer;
    private final android.widget.LinearLayout mLinearContainer;
    private final android.widget.RelativeLayout mRelativeFooter;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_logo, 17);
        sViewsWithIds.put(R.id.account_title, 18);
        sViewsWithIds.put(R.id.create_an_account_reason, 19);
        sViewsWithIds.put(R.id.textFields, 20);
        sViewsWithIds.put(R.id.connect_or_separator, 21);
        sViewsWithIds.put(R.id.textview_connect_with, 22);
        sViewsWithIds.put(R.id.partner_signup_buttons, 23);
        sViewsWithIds.put(R.id.text_member, 24);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
            // Snapshot and clear under the lock, so changes arriving mid-pass set new bits for a
            // later pass.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0L;
            }
        SignUpAccountFragment pickerHandler = this.pickerHandler;
        AccountSetupViewModel connectViewModel = this.connectViewModel;
        android.text.TextWatcher connectViewModelNameWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt = null;
        android.view.View.OnClickListener pickerHandlerOnLoginClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        android.text.TextWatcher connectViewModelPasswordWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt = null;
        boolean connectViewModelIsExternalLoginAllowed = false;
        java.lang.String connectViewModelEmail = null;
        boolean connectViewModelIsSamsungDevice = false;
        android.text.TextWatcher connectViewModelEmailWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt = null;
        android.view.View.OnClickListener pickerHandlerOnFacebookClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener pickerHandlerOnEmailClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener pickerHandlerOnSignUpClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener pickerHandlerOnSamsungClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener pickerHandlerOnTogglePasswordVisibilityAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        int connectViewModelIsExternalLoginAllowedVisibility = 0;
        int connectViewModelIsSamsungDeviceVisibility = 0;
        int connectViewModelIsSamsungDeviceFooterVisibility = 0;
        android.view.View.OnClickListener pickerHandlerOnTermsClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;

        // 0x22 is fragment set or full invalidation. With a null fragment every listener local
        // stays null, and the block at 612 then detaches all click listeners.
        if (((dirtyFlags & 0x22L) != 0) && pickerHandler != null) {
            // read pickerHandler::onLoginClick
            pickerHandlerOnLoginClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mPrivacyClickListener == null ? (mPrivacyClickListener = new PrivacyClickListener()) : mPrivacyClickListener).setActions(pickerHandler);
            // read pickerHandler::onSignUpClick
            pickerHandlerOnSignUpClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mLoginClickListener == null ? (mLoginClickListener = new LoginClickListener()) : mLoginClickListener).setActions(pickerHandler);
            // read pickerHandler::onTogglePasswordVisibility
            pickerHandlerOnTogglePasswordVisibilityAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mFacebookClickListener == null ? (mFacebookClickListener = new FacebookClickListener()) : mFacebookClickListener).setActions(pickerHandler);
            // read pickerHandler::onSamsungClick
            pickerHandlerOnSamsungClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mGoogleClickListener == null ? (mGoogleClickListener = new GoogleClickListener()) : mGoogleClickListener).setActions(pickerHandler);
            // read pickerHandler::onTermsClick
            pickerHandlerOnTermsClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mTermsClickListener == null ? (mTermsClickListener = new TermsClickListener()) : mTermsClickListener).setActions(pickerHandler);
            // read pickerHandler::onFacebookClick
            pickerHandlerOnFacebookClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mSubmitClickListener == null ? (mSubmitClickListener = new SubmitClickListener()) : mSubmitClickListener).setActions(pickerHandler);
            // read pickerHandler::onEmailClick
            pickerHandlerOnEmailClickAndroidViewViewAndroidViewViewOnClickAndroidViewView = (mForgotClickListener == null ? (mForgotClickListener = new ForgotClickListener()) : mForgotClickListener).setActions(pickerHandler);
        }
        // 0x3D is the OR of every bit that involves the view model, so this block is skipped when
        // only the fragment changed.
        if ((dirtyFlags & 0x3DL) != 0) {
            // The watchers are plain fields with no property id, so they are re-read only when the
            // whole view model is replaced or everything is invalidated (0x21).
            if (((dirtyFlags & 0x21L) != 0) && connectViewModel != null) {
                // read connectViewModel.nameWatcher
                connectViewModelNameWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt = connectViewModel.nameWatcher;
                // read connectViewModel.passwordWatcher
                connectViewModelPasswordWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt = connectViewModel.passwordWatcher;
                // read connectViewModel.emailWatcher
                connectViewModelEmailWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt = connectViewModel.emailWatcher;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                // read connectViewModel.isExternalLoginAllowed()
                connectViewModelIsExternalLoginAllowed = ViewDataBinding.safeUnbox((connectViewModel != null) ? connectViewModel.isExternalLoginAllowed() : null);
                if ((dirtyFlags & 0x29L) != 0) {
                    if (connectViewModelIsExternalLoginAllowed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // Example: a flag of true gives View.VISIBLE for buttonPanel, and false gives
                // View.GONE, with no INVISIBLE state.
                connectViewModelIsExternalLoginAllowedVisibility = (connectViewModelIsExternalLoginAllowed) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                // read connectViewModel.isSamsungDevice()
                connectViewModelIsSamsungDevice = ViewDataBinding.safeUnbox((connectViewModel != null) ? connectViewModel.isSamsungDevice() : null);
                if ((dirtyFlags & 0x31L) != 0) {
                    if (connectViewModelIsSamsungDevice) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                connectViewModelIsSamsungDeviceVisibility = (connectViewModelIsSamsungDevice) ? View.VISIBLE : View.GONE;
                // The footer is the inverse of the title and linear container: when the device
                // flag is true it is GONE, and when false it is VISIBLE.
                connectViewModelIsSamsungDeviceFooterVisibility = (connectViewModelIsSamsungDevice) ? View.GONE : View.VISIBLE;
            }
            // Read on 0x25, so it is re-read when property 112 changes, the view model is
            // replaced, or everything is invalidated.
            if (((dirtyFlags & 0x25L) != 0) && connectViewModel != null) {
                // read connectViewModel.email
                connectViewModelEmail = connectViewModel.getEmail();
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            this.titleView.setVisibility(connectViewModelIsSamsungDeviceVisibility);
            this.mLinearContainer.setVisibility(connectViewModelIsSamsungDeviceVisibility);
            this.mRelativeFooter.setVisibility(connectViewModelIsSamsungDeviceFooterVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The view a click reaches is fixed by the listener each view gets, for example
            // contentPanel gets LoginClickListener, whose onClick calls onSignUpClick, and
            // mRelativeContainer gets PrivacyClickListener, which calls onLoginClick.
            this.mRelativeContainer.setOnClickListener(pickerHandlerOnLoginClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.firstButton.setOnClickListener(pickerHandlerOnTermsClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.secondButton.setOnClickListener(pickerHandlerOnTogglePasswordVisibilityAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            // secondButton and thirdButton share one listener instance, so both call
            // onTogglePasswordVisibility.
            this.thirdButton.setOnClickListener(pickerHandlerOnTogglePasswordVisibilityAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.iconView.setOnClickListener(pickerHandlerOnFacebookClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.actionButton.setOnClickListener(pickerHandlerOnEmailClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            // iconView and leftIcon share the same listener instance.
            this.leftIcon.setOnClickListener(pickerHandlerOnFacebookClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.rightIcon.setOnClickListener(pickerHandlerOnSamsungClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.contentPanel.setOnClickListener(pickerHandlerOnSignUpClickAndroidViewViewAndroidViewViewOnClickAndroidViewView);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Only the external-login flag (bit 0x8) or a view model change or invalidation can
            // change this visibility.
            this.buttonPanel.setVisibility(connectViewModelIsExternalLoginAllowedVisibility);
        }
        // addTextChangedListener adds to the listener list rather than replacing it. Each time the
        // view model is replaced or everything is invalidated, the watcher attached on the
        // previous pass is removed before the new one is attached.
        if ((dirtyFlags & 0x21L) != 0) {
            this.codeInput1.removeTextChangedListener(mCodeInput1Watcher);
            mCodeInput1Watcher = connectViewModelEmailWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt;
            this.codeInput1.addTextChangedListener(connectViewModelEmailWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt);
            this.codeInput2.removeTextChangedListener(mCodeInput2Watcher);
            mCodeInput2Watcher = connectViewModelPasswordWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt;
            this.codeInput2.addTextChangedListener(connectViewModelPasswordWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt);
            this.codeInput3.removeTextChangedListener(mCodeInput3Watcher);
            mCodeInput3Watcher = connectViewModelNameWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt;
            this.codeInput3.addTextChangedListener(connectViewModelNameWatcherAndroidWidgetEditTextAfterTextChangedAndroidTextEditableBeforeTextChangedAndroidTextCharSequenceIntIntOnTextChangedAndroidTextCharSequenceIntIntCountInt);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Runs after the watchers are attached. Because TextView.setText notifies attached
            // TextWatchers, the email written here reaches the email watcher that was just added
            // to codeInput1.
            TextViewBindingAdapter.setText(this.codeInput1, connectViewModelEmail);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 135 selects the fragment and 253 the view model. Any other id returns false.
            case 135 :
                setPickerHandler((com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment) variable);
                return true;
            case 253 :
                setViewModel((com.torrebex.android.ui.viewmodels.AccountSetupViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPickerHandler(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment PickerHandler) {
        // The fragment is not registered as an observable, so only calling this setter again (bit
        // 0x2) rebinds the listeners.
        this.pickerHandler = PickerHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.torrebex.android.ui.viewmodels.AccountSetupViewModel ViewModel) {
        // Moves observation of slot 0 to the new view model before storing it. Property changes
        // then arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        this.connectViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.AccountSetupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.AccountSetupViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 means all properties may have changed. Bit 0x1 is in every view-model
            // mask, so watchers, flags and email are all refreshed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // 112 maps to 0x4, which is in only the 0x25 mask, so just the email text is
            // rewritten.
            case 112: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // 208 maps to 0x8, which is in only the 0x29 mask, so just the button panel visibility
            // changes.
            case 208: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // 214 maps to 0x10, in the 0x31 mask, so title, linear container and footer
            // visibilities change.
            case 214: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    

    // Listener Stub Implementations
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        /**
         * Returns null for a null fragment, so no listener is attached. onClick therefore relies
         * on value being non-null whenever this listener is on a view.
         */
        public LoginClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to contentPanel and forwards its click to onSignUpClick.
            this.value.onSignUpClick(arg0); 
        }
    }
    public static class PrivacyClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        public PrivacyClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mRelativeContainer and forwards its click to onLoginClick.
            this.value.onLoginClick(arg0); 
        }
    }
    public static class TermsClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        public TermsClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to firstButton.
            this.value.onTermsClick(arg0); 
        }
    }
    public static class GoogleClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        public GoogleClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached only to rightIcon. Its click goes to the fragment method called in this
            // onClick.
            this.value.onSamsungClick(arg0); 
        }
    }
    public static class FacebookClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        public FacebookClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to secondButton and thirdButton.
            this.value.onTogglePasswordVisibility(arg0); 
        }
    }
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        public SubmitClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to iconView and leftIcon. Its click goes to the fragment method called in
            // this onClick.
            this.value.onFacebookClick(arg0); 
        }
    }
    public static class ForgotClickListener implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value;
        public ForgotClickListener setActions(com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to actionButton and forwards its click to onEmailClick.
            this.value.onEmailClick(arg0); 
        }
    }
}
