/*
 * Binds the account-creation screen's views to an AccountSetupViewModel and a
 * SignUpExternalFragment. Setting either variable, or a change notification from the registered
 * view model, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits and refreshes only the views whose masks match. Click listeners are small
 * reusable handler objects that forward to fragment methods, and the model's three TextWatchers
 * are swapped onto the edit fields with the previous ones removed first. invalidateAll sets bit
 * 0x10, which every mask includes, so the first pass writes every view.
 */
package com.torrebex.android.binding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.onboarding.SignUpExternalFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class CreateAccountBinding extends EditFormBinding2 {

    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to slots 8 to 12 of the bindings array, so the
     * constructor can pass those views to the superclass; the lower slots hold the views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_logo, 8);
        sViewsWithIds.put(R.id.account_title, 9);
        sViewsWithIds.put(R.id.create_an_account_reason, 10);
        sViewsWithIds.put(R.id.textFields, 11);
        sViewsWithIds.put(R.id.previous_purchase, 12);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x10; every
     * write and read of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    /**
     * These handlers are created on first need in executeBindings and then reused on later passes,
     * with only their fragment reference replaced.
     */
    private FirstClickHandler firstClickHandler;
    private ThirdClickHandler thirdClickHandler;
    private SecondClickHandler secondClickHandler;
    private FourthClickHandler fourthClickHandler;
    /**
     * These hold the watchers currently attached to the three edit fields, so the next rebind can
     * remove exactly those objects before attaching new ones.
     */
    private TextWatcher boundEmailWatcher;
    private TextWatcher boundPasswordWatcher;
    private TextWatcher boundNameWatcher;

    public CreateAccountBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the size of the bindings array: the root in slot 0 plus views in slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CreateAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that were used to locate these views, then setRootTag marks the root
        // with this binding.
        this.rootLayout.setTag(null);
        this.okButton.setTag(null);
        this.clearButton.setTag(null);
        this.deleteButton.setTag(null);
        this.resetButton.setTag(null);
        this.headerField.setTag(null);
        this.valueField.setTag(null);
        this.noteField.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so every view is written once, even while both variables are
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x10 alone matches every mask in
                // executeBindings, so any pending partial bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including before the first pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 253 and 135 are the same ids the two setters pass to notifyPropertyChanged; any other id
        // returns false, so the caller can tell that the variable does not belong to this layout.
        if (253 == variableId) {
            setGoalModel((AccountSetupViewModel) variable);
        }
        else if (135 == variableId) {
            setFragmentHandler((SignUpExternalFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoalModel(AccountSetupViewModel GoalModel) {
        // Registers the model under local id 0, which is how its later property notifications
        // reach case 0 in onFieldChange.
        updateRegistration(0, GoalModel);
        this.mGoalModel = GoalModel;
        synchronized(this) {
            // Bit 0x1 is part of masks 0x11, 0x15 and 0x19, so a new model refreshes the watchers,
            // the email and the subtitle, but not the click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }
    @Override
    public void setFragmentHandler(SignUpExternalFragment FragmentHandler) {
        // The fragment is not registered for change notifications, so only calling this setter
        // again updates the listeners. Bit 0x2 is matched only by mask 0x12.
        this.mFragmentHandler = FragmentHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists, matching the single updateRegistration call; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeGoalModel((AccountSetupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGoalModel(AccountSetupViewModel GoalModel, int fieldId) {
        // fieldId 0 is handled like setting a new model. 112 and 141 set the bits that gate the
        // email and subtitle reads respectively. Any other id returns false, so nothing is marked
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
            return true;
        }
        if (fieldId == 112) {
            synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
            return true;
        }
        else if (fieldId == 141) {
            synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost. Example: if only
            // fieldId 141 fired, dirtyFlags is 0x8. Masks 0x12, 0x11 and 0x15 then give zero and
            // 0x19 gives 0x8, so only the subtitle is read and written to noteField.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TextWatcher goalModelEmailWatcher = null;
        String goalModelEmail = null;
        SignUpExternalFragment fragmentHandler = mFragmentHandler;
        TextWatcher goalModelNameWatcher = null;
        AccountSetupViewModel goalModel = mGoalModel;
        TextWatcher goalModelPasswordWatcher = null;
        String goalModelSubtitle = null;
        FirstClickHandler fragmentHandlerHideKeyboard = null;
        ThirdClickHandler fragmentHandlerOnTermsClick = null;
        SecondClickHandler fragmentHandlerOnTogglePasswordVisibility = null;
        FourthClickHandler fragmentHandlerOnEmailClick = null;
        // Mask 0x12 means the fragment was replaced (0x2) or everything was invalidated (0x10).
        // With a null fragment, all four listener locals stay null, so the listeners on the views
        // are cleared below.
        if ((dirtyFlags & 0x12L) != 0) {

                    if (fragmentHandler != null) {
                        // read fragmentHandler::hideKeyboard
                        if (firstClickHandler == null) {
                            firstClickHandler = new FirstClickHandler();
                        }
                        // setValue returns the handler itself, or null when given null; here it is
                        // only reached with a non-null fragment.
                        fragmentHandlerHideKeyboard = firstClickHandler.setValue(fragmentHandler);
                        // read fragmentHandler::onTermsClick
                        if (thirdClickHandler == null) {
                            thirdClickHandler = new ThirdClickHandler();
                        }
                        fragmentHandlerOnTermsClick = thirdClickHandler.setValue(fragmentHandler);
                        // read fragmentHandler::onTogglePasswordVisibility
                        if (secondClickHandler == null) {
                            secondClickHandler = new SecondClickHandler();
                        }
                        fragmentHandlerOnTogglePasswordVisibility = secondClickHandler.setValue(fragmentHandler);
                        // read fragmentHandler::onEmailClick
                        if (fourthClickHandler == null) {
                            fourthClickHandler = new FourthClickHandler();
                        }
                        fragmentHandlerOnEmailClick = fourthClickHandler.setValue(fragmentHandler);
                    }
        }
        // Mask 0x11 means the model was replaced or everything was invalidated. The watcher fields
        // are read directly rather than through getters, and they stay null for a null model.
        if ((dirtyFlags & 0x11L) != 0) {

                if (goalModel != null) {
                    // read goalModel.nameWatcher
                    goalModelNameWatcher = goalModel.nameWatcher;
                    // read goalModel.passwordWatcher
                    goalModelPasswordWatcher = goalModel.passwordWatcher;
                    // read goalModel.emailWatcher
                    goalModelEmailWatcher = goalModel.emailWatcher;
                }
        }
        // Mask 0x15 adds the email-change bit 0x4 to the model-replaced and full-invalidate bits.
        if ((dirtyFlags & 0x15L) != 0) {

                if (goalModel != null) {
                    // read goalModel.email
                    goalModelEmail = goalModel.getEmail();
                }
        }
        // Mask 0x19 adds the subtitle-change bit 0x8, so a subtitle change alone does not touch
        // the email or the watchers.
        if ((dirtyFlags & 0x19L) != 0) {

                if (goalModel != null) {
                    // read goalModel.subtitle
                    goalModelSubtitle = goalModel.getSubtitle();
                }
        }
        // Listeners are applied under the same mask as their reads, so the views are only touched
        // when the fragment changes or on a full invalidate.
        if ((dirtyFlags & 0x12L) != 0) {
            // api 1 fragmentHandler::hideKeyboard
            this.rootLayout.setOnClickListener(fragmentHandlerHideKeyboard);
            this.okButton.setOnClickListener(fragmentHandlerOnTogglePasswordVisibility);
            // api 1 fragmentHandler::onTermsClick
            this.clearButton.setOnClickListener(fragmentHandlerOnTermsClick);
            this.deleteButton.setOnClickListener(fragmentHandlerOnTermsClick);
            this.resetButton.setOnClickListener(fragmentHandlerOnEmailClick);
        }
        // Each rebind with 0x11 set removes the watchers attached on the previous pass before
        // attaching the current ones, so each field keeps one.
        if ((dirtyFlags & 0x11L) != 0) {
            this.headerField.removeTextChangedListener(boundEmailWatcher);
            this.valueField.removeTextChangedListener(boundPasswordWatcher);
            this.noteField.removeTextChangedListener(boundNameWatcher);
            // The watchers are recorded before being attached, so the next 0x11 pass removes
            // exactly these objects even if the model's watcher fields have been reassigned in the
            // meantime.
            boundEmailWatcher = goalModelEmailWatcher;
            boundPasswordWatcher = goalModelPasswordWatcher;
            boundNameWatcher = goalModelNameWatcher;
            // api 1 goalModel.emailWatcher
            this.headerField.addTextChangedListener(goalModelEmailWatcher);
            // api 1 goalModel.passwordWatcher
            this.valueField.addTextChangedListener(goalModelPasswordWatcher);
            // api 1 goalModel.nameWatcher
            this.noteField.addTextChangedListener(goalModelNameWatcher);
        }
        // The watchers are attached before this text is written, so when the adapter does change
        // the text, the newly attached email watcher sees that change.
        if ((dirtyFlags & 0x15L) != 0) {
            // api 1 goalModel.email
            TextViewBindingAdapter.setText(this.headerField, goalModelEmail);
        }
        // noteField receives the subtitle here while it also carries the name watcher.
        if ((dirtyFlags & 0x19L) != 0) {
            // api 1 goalModel.subtitle
            TextViewBindingAdapter.setText(this.noteField, goalModelSubtitle);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickHandler implements android.view.View.OnClickListener {
        /**
         * Holds the fragment set by the last setValue call; onClick forwards the clicked view to
         * its hideKeyboard method.
         */
        private SignUpExternalFragment value;
        public FirstClickHandler setValue(SignUpExternalFragment value) {
                this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.hideKeyboard(arg0); 
        }
    }
    public static class ThirdClickHandler implements android.view.View.OnClickListener {
        private SignUpExternalFragment value;
        /**
         * Shares one instance between clearButton and deleteButton, since executeBindings gives
         * both the same returned handler.
         */
        public ThirdClickHandler setValue(SignUpExternalFragment value) {
                this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onTermsClick(arg0); 
        }
    }
    public static class SecondClickHandler implements android.view.View.OnClickListener {
        private SignUpExternalFragment value;
        /**
         * The handler returned here is installed on okButton and forwards clicks to
         * onTogglePasswordVisibility.
         */
        public SecondClickHandler setValue(SignUpExternalFragment value) {
                this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onTogglePasswordVisibility(arg0); 
        }
    }
    public static class FourthClickHandler implements android.view.View.OnClickListener {
        private SignUpExternalFragment value;
        /**
         * The handler returned here is installed on resetButton and forwards clicks to
         * onEmailClick.
         */
        public FourthClickHandler setValue(SignUpExternalFragment value) {
                this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onEmailClick(arg0); 
        }
    }
    // flag mapping
        // flag 0 (0x1L): goalModel
        // flag 1 (0x2L): fragmentHandler
        // flag 2 (0x4L): goalModel.email
        // flag 3 (0x8L): goalModel.subtitle
        // flag 4 (0x10L): null
}
