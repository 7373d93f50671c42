/*
 * Attaches click handlers on a race-pace layout to methods of a fragment. setDialogHandler stores
 * the fragment, sets bit 0x2 and requests a rebind. executeBindings then points three reusable
 * listener objects at that fragment and attaches them to the navigation row, the save button and
 * the confirm button. The logo, scroller, pickers, page indicator and title have no binding
 * expressions. They are only located through sViewsWithIds and passed to the base class.
 */
package com.torrebex.android.binding;

import android.view.View;

import member.android.trxshop.R;

public class RacePaceBinding2 extends DialogPickerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no expressions to their slots, 4 to 9, in the bindings
     * array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.page_indicator, 4);
        sViewsWithIds.put(R.id.content_scroller, 5);
        sViewsWithIds.put(R.id.app_logo, 6);
        sViewsWithIds.put(R.id.race_pace_title, 7);
        sViewsWithIds.put(R.id.pace_min_picker, 8);
        sViewsWithIds.put(R.id.pace_sec_picker, 9);
    }

    private final android.widget.RelativeLayout mRoot;
    private final android.widget.LinearLayout mNavRow;
    private final android.widget.Button mSaveButton;

    /**
     * Each listener is created the first time it is needed and reused afterwards, with only its
     * fragment replaced. mPaceNextListener holds the PaceSaveListener instance and
     * mPaceSaveListener the PaceNextListener instance.
     */
    private PaceSaveListener mPaceNextListener;
    private PaceNextListener mPaceSaveListener;
    private PacePrevListener mPacePrevListener;

    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public RacePaceBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0, the navigation row at 1, two buttons at 2 and 3, and the
        // id-mapped views at 4 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RacePaceBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot, local id 0, which onFieldChange handles.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ScrollView) bindings[5]
                , (android.widget.Button) bindings[2]
                , (android.widget.NumberPicker) bindings[8]
                , (android.widget.NumberPicker) bindings[9]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[7]
        );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mNavRow = (android.widget.LinearLayout) bindings[1];
        this.mNavRow.setTag(null);
        this.mSaveButton = (android.widget.Button) bindings[3];
        this.mSaveButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 135 takes the fragment and 253 the view model; any other id returns false.
        if (135 == variableId) {
            setDialogHandler((com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment) variable);
        } else if (253 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.AccountSetupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDialogHandler(com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment DialogHandler) {
        this.dialogHandler = DialogHandler;
        synchronized (this) {
            // Bit 0x2 and invalidateAll's 0x4 make up the 0x6 mask that rebuilds the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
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
        // Only a whole-object change, field id 0, is recognised, and it sets 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        com.torrebex.android.binding.RacePaceBinding2.PaceNextListener dialogHandlerContinueClickedAndroidViewViewAndroidViewViewNullCom = null;
        com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment dialogHandler = this.dialogHandler;
        com.torrebex.android.binding.RacePaceBinding2.PaceSaveListener dialogHandlerHideKeyboardAndroidViewViewAndroidViewViewNullCom = null;
        com.torrebex.android.binding.RacePaceBinding2.PacePrevListener dialogHandlerOnNotSureClickedAndroidViewViewAndroidViewViewNullCom = null;

        // Runs on a new fragment or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null fragment the three locals stay null, so the setOnClickListener calls
                // below remove any earlier listeners.
                if (dialogHandler != null) {
                    // The ternary creates the listener once. setFragment then returns the listener
                    // itself, because the fragment here is non-null.
                    dialogHandlerHideKeyboardAndroidViewViewAndroidViewViewNullCom = (((mPaceNextListener == null) ? (mPaceNextListener = new com.torrebex.android.binding.RacePaceBinding2.PaceSaveListener()) : mPaceNextListener).setFragment(dialogHandler));
                    dialogHandlerContinueClickedAndroidViewViewAndroidViewViewNullCom = (((mPaceSaveListener == null) ? (mPaceSaveListener = new com.torrebex.android.binding.RacePaceBinding2.PaceNextListener()) : mPaceSaveListener).setFragment(dialogHandler));
                    dialogHandlerOnNotSureClickedAndroidViewViewAndroidViewViewNullCom = (((mPacePrevListener == null) ? (mPacePrevListener = new com.torrebex.android.binding.RacePaceBinding2.PacePrevListener()) : mPacePrevListener).setFragment(dialogHandler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Navigation row clicks reach the fragment's hideKeyboard through PaceNextListener.
            this.mNavRow.setOnClickListener(dialogHandlerContinueClickedAndroidViewViewAndroidViewViewNullCom);
            // Save button clicks reach onContinueClicked through PacePrevListener.
            this.mSaveButton.setOnClickListener(dialogHandlerOnNotSureClickedAndroidViewViewAndroidViewViewNullCom);
            // Confirm button clicks reach onNotSureClicked through PaceSaveListener.
            this.confirmButton.setOnClickListener(dialogHandlerHideKeyboardAndroidViewViewAndroidViewViewNullCom);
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
            // 0x4 is the full-rebind bit and falls inside the 0x6 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(com.torrebex.android.ui.viewmodels.AccountSetupViewModel vm) {

    }

    /**
     * Forwards a click, with the clicked view, to the fragment's onContinueClicked.
     */
    public static class PacePrevListener implements View.OnClickListener {
        private com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment mFragment;

        public PacePrevListener setFragment(com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment value) {
            this.mFragment = value;
            // Returns null for a null fragment, so the result can go straight to
            // setOnClickListener and clear the view's listener.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Depends on setFragment having received a non-null fragment, which executeBindings
            // ensures before it attaches this listener.
            this.mFragment.onContinueClicked(arg0);
        }
    }

    /**
     * Forwards a click to the fragment's hideKeyboard.
     */
    public static class PaceNextListener implements View.OnClickListener {
        private com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment mFragment;

        public PaceNextListener setFragment(com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment value) {
            this.mFragment = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mFragment.hideKeyboard(arg0);
        }
    }

    /**
     * Forwards a click to the fragment's onNotSureClicked.
     */
    public static class PaceSaveListener implements View.OnClickListener {
        private com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment mFragment;

        public PaceSaveListener setFragment(com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment value) {
            this.mFragment = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mFragment.onNotSureClicked(arg0);
        }
    }
}
