/*
 * Binds a calibration settings screen's views to a ThresholdViewModel and a
 * SettingsCalibrationsFragment through a set of dirty-flag bits. Setters and observer callbacks
 * only set bits and request a rebind. executeBindings later takes and clears the bits under the
 * lock, reads from the model only the values whose bits are set, and writes only the affected
 * views. Each observed model property id has its own bit, so one property change touches one or
 * two views, while bit 0x1 (new model) and bit 0x2000 (full rebind) refresh every model-driven
 * view. Clicks reach the fragment through five reusable listener objects that executeBindings
 * creates once and re-points at the current fragment.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.SettingsCalibrationsFragment;
import com.torrebex.android.ui.viewmodels.ThresholdViewModel;

import member.android.trxshop.R;

public class CalibrationsFragmentBinding extends RadioOptionsBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views that carry no binding but are still handed to the superclass to their
     * slots 14 to 16 in the bindings array.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.title_wrapper, 14);
        VIEW_IDS.put(R.id.workout_title, 15);
        VIEW_IDS.put(R.id.settings_calibrations_fragment_back_button_container, 16);
    }
    /**
     * These views are held only here rather than in the superclass.
     */
    private final RelativeLayout rootLayout;
    /**
     * The numbering of these fields does not follow the zone getters. One shows getZone4Text and
     * Two shows getZone5Text, while Three to Five show getZone1Text to getZone3Text.
     */
    private final TextView valueTextOne;
    private final TextView valueTextTwo;
    private final TextView valueTextThree;
    private final TextView valueTextFour;
    private final TextView valueTextFive;
    /**
     * Each listener holder is created lazily in executeBindings and reused across passes. It only
     * forwards to whichever fragment setFragment last stored.
     */
    private OnRadioClickListener mOnRadioClickListener;
    private OnCyclingClickListener mOnCyclingClickListener;
    private OnRunningClickListener mOnRunningClickListener;
    private OnBackClickListener mOnBackClickListener;
    private OnCustomValueClickListener mOnCustomValueClickListener;
    /**
     * Holds the pending rebind bits, which are read and written only under synchronized(this). The
     * value -1 sets every bit until the constructor's invalidateAll replaces it with 0x2000.
     */
    private long mDirtyFlags = -1;
    public CalibrationsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 17-slot array (indices 0 to 16) from the inflated root, and the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, VIEW_IDS));
    }
    private CalibrationsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 2 is the number of observable slots this binding registers: slot 0 for the model and
        // slot 1 for its thresholdText field.
        super(bindingComponent, root, 2
                , (RadioButton) bindings[2]
                , (Button) bindings[5]
                , (RadioButton) bindings[4]
                , (Button) bindings[13]
                , (Button) bindings[1]
                , (LinearLayout) bindings[16]
                , (TextView) bindings[6]
                , (RadioButton) bindings[3]
                , (Button) bindings[12]
                , (LinearLayout) bindings[14]
                , (TextView) bindings[15]
        );
        // Clears the tag on each bound view, then setRootTag stores this binding on the root.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueTextOne = (TextView) bindings[10];
        this.valueTextOne.setTag(null);
        this.valueTextTwo = (TextView) bindings[11];
        this.valueTextTwo.setTag(null);
        this.valueTextThree = (TextView) bindings[7];
        this.valueTextThree.setTag(null);
        this.valueTextFour = (TextView) bindings[8];
        this.valueTextFour.setTag(null);
        this.valueTextFive = (TextView) bindings[9];
        this.valueTextFive.setTag(null);
        this.choiceAButton.setTag(null);
        this.choiceOneButton.setTag(null);
        this.choiceBButton.setTag(null);
        this.choiceTwoButton.setTag(null);
        this.nextButton.setTag(null);
        this.optionsText.setTag(null);
        this.choiceCButton.setTag(null);
        this.skipButton.setTag(null);
        setRootTag(root);
        // Starts the first pass with every view out of date.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x2000, which every mask in executeBindings includes, so the
     * next pass rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, that is from a setter or change callback until
     * executeBindings takes the bits.
     */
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
        // Returns false for any id other than 135 or 2, so the caller can tell the variable
        // matches no field here. A wrong object type for a known id fails at the cast.
        boolean variableSet = true;
        if (135 == variableId) {
            setResultFragment((SettingsCalibrationsFragment) variable);
        }
        else if (2 == variableId) {
            setResultModel((ThresholdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The fragment is a plain reference and is not observed. Bit 0x4 makes the next pass re-point
     * the click listeners at the new fragment, and a null fragment clears them.
     */
    @Override
    public void setResultFragment(@Nullable SettingsCalibrationsFragment Fragment) {
        this.mResultFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setResultModel(@Nullable ThresholdViewModel ResultModel) {
        // updateRegistration moves the slot 0 observer from the old model to the new one, so later
        // property changes of this model arrive at onFieldChange. Bit 0x1 then refreshes every
        // model-driven view.
        updateRegistration(0, ResultModel);
        this.mResultModel = ResultModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Dispatches by registration slot: slot 0 is the model itself and slot 1 is its thresholdText
     * field, registered in executeBindings. It returns true only when a bit was set, meaning a
     * rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeResultModel((ThresholdViewModel) object, fieldId);
            case 1 :
                return onChangeResultModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // maps each changed property id to its dirty bit
    private boolean onChangeResultModel(ThresholdViewModel ResultModel, int fieldId) {
        // Property id 0 means the whole model changed and sets 0x1. Each other recognised id sets
        // one bit that selects one value in executeBindings; for example, 38 sets 0x8, which is
        // read only for choiceAButton. Unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 228) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 225) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 397) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 398) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 399) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 400) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 401) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 224) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The title field only reports id 0. That sets 0x2, which alongside 0x1 or 0x2000 decides
     * whether the title text is read again.
     */
    private boolean onChangeResultModelTitle(ObservableField<String> ResultModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the bits in one locked step, so a change arriving during the pass sets
     * bits for the next pass instead of being lost. The rest of the pass works on the local copy
     * and local references.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsCalibrationsFragment fragment = mResultFragment;
        ThresholdViewModel resultModel = mResultModel;
        // The listeners depend only on the fragment, so they are rebuilt only for bit 0x4 or a
        // full rebind.
        long fragmentDirtyFlags = dirtyFlags & 0x2004L;
        View.OnClickListener fragmentOnRadioClickAndroid = null;
        View.OnClickListener fragmentOnCyclingClickAndroid = null;
        View.OnClickListener fragmentOnRunningClickAndroid = null;
        View.OnClickListener fragmentOnBackClickAndroid = null;
        View.OnClickListener fragmentOnCustomValueClickAndroid = null;
        // With a null fragment the five locals stay null, so the views below get null click
        // listeners.
        if (fragmentDirtyFlags != 0 && fragment != null) {
            if (mOnRadioClickListener == null) {
                mOnRadioClickListener = new OnRadioClickListener();
            }
            fragmentOnRadioClickAndroid = mOnRadioClickListener.setFragment(fragment);
            if (mOnCyclingClickListener == null) {
                mOnCyclingClickListener = new OnCyclingClickListener();
            }
            fragmentOnCyclingClickAndroid = mOnCyclingClickListener.setFragment(fragment);
            if (mOnRunningClickListener == null) {
                mOnRunningClickListener = new OnRunningClickListener();
            }
            fragmentOnRunningClickAndroid = mOnRunningClickListener.setFragment(fragment);
            if (mOnBackClickListener == null) {
                mOnBackClickListener = new OnBackClickListener();
            }
            fragmentOnBackClickAndroid = mOnBackClickListener.setFragment(fragment);
            if (mOnCustomValueClickListener == null) {
                mOnCustomValueClickListener = new OnCustomValueClickListener();
            }
            fragmentOnCustomValueClickAndroid = mOnCustomValueClickListener.setFragment(fragment);
        }
        // These defaults are used when the model is null or a value's bit is clear. A null model
        // leaves texts null and buttons unchecked.
        boolean resultModelOptionOneChecked = false;
        boolean resultModelOptionTwoChecked = false;
        boolean resultModelOptionThreeChecked = false;
        boolean resultModelSkipSelected = false;
        boolean doneSelected = false;
        String resultModelOptionLabel = null;
        String resultModelTitleGet = null;
        String resultModelValueTextOne = null;
        String resultModelValueTextTwo = null;
        String resultModelValueTextThree = null;
        String resultModelValueTextFour = null;
        String resultModelValueTextFive = null;
        // 0x3ffb is every bit except the fragment bit 0x4, so a fragment-only change skips all
        // model reads.
        if (((dirtyFlags & 0x3ffbL) != 0)) {
            if ((dirtyFlags & 0x2009L) != 0 && resultModel != null) {
                resultModelOptionOneChecked = resultModel.isCalculatedDefault();
            }
            if ((dirtyFlags & 0x2041L) != 0 && resultModel != null) {
                resultModelOptionLabel = resultModel.getDisplayedThresholdText();
            }
            if ((dirtyFlags & 0x2011L) != 0 && resultModel != null) {
                resultModelOptionThreeChecked = resultModel.isCalibrated();
            }
            // This step also re-registers slot 1 to the current model's thresholdText, so
            // replacing the model (0x1) moves the observer to the new field. A null model
            // registers null, which drops the old observer.
            if ((dirtyFlags & 0x2003L) != 0) {
                ObservableField<String> resultModelTitle = null;
                if (resultModel != null) {
                    resultModelTitle = resultModel.thresholdText;
                }
                updateRegistration(1, resultModelTitle);
                if (resultModelTitle != null) {
                    resultModelTitleGet = resultModelTitle.get();
                }
            }
            // Example: a zone 5 text change sets 0x800, so 0x2801 is true and only
            // valueTextTwo is read and written again.
            if ((dirtyFlags & 0x2801L) != 0 && resultModel != null) {
                resultModelValueTextTwo = resultModel.getZone5Text();
            }
            if ((dirtyFlags & 0x2021L) != 0 && resultModel != null) {
                resultModelOptionTwoChecked = resultModel.isCustomValue();
            }
            if ((dirtyFlags & 0x2081L) != 0 && resultModel != null) {
                resultModelValueTextThree = resultModel.getZone1Text();
            }
            if ((dirtyFlags & 0x2101L) != 0 && resultModel != null) {
                resultModelValueTextFour = resultModel.getZone2Text();
            }
            if ((dirtyFlags & 0x2401L) != 0 && resultModel != null) {
                resultModelValueTextOne = resultModel.getZone4Text();
            }
            if ((dirtyFlags & 0x2201L) != 0 && resultModel != null) {
                resultModelValueTextFive = resultModel.getZone3Text();
            }
            // With a null model, resultModelSkipSelected stays false and doneSelected becomes
            // true, so choiceTwoButton ends up selected and skipButton does not.
            if ((dirtyFlags & 0x3001L) != 0) {
                if (resultModel != null) {
                    resultModelSkipSelected = resultModel.isAdvancedZones();
                }
                doneSelected = !resultModelSkipSelected;
            }
        }
        // Each view is written under the same mask its value was read under, so a view is written
        // only when its value was just read, or defaulted for a null model.
        if ((dirtyFlags & 0x2401L) != 0) {
            TextViewBindingAdapter.setText(this.valueTextOne, resultModelValueTextOne);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            TextViewBindingAdapter.setText(this.valueTextTwo, resultModelValueTextTwo);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            TextViewBindingAdapter.setText(this.valueTextThree, resultModelValueTextThree);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            TextViewBindingAdapter.setText(this.valueTextFour, resultModelValueTextFour);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            TextViewBindingAdapter.setText(this.valueTextFive, resultModelValueTextFive);
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.choiceAButton, resultModelOptionOneChecked);
        }
        // choiceAButton, choiceBButton and choiceCButton share the one radio listener. The other
        // four buttons each get their own fragment callback.
        if (fragmentDirtyFlags != 0) {
            this.choiceAButton.setOnClickListener(fragmentOnRadioClickAndroid);
            this.choiceOneButton.setOnClickListener(fragmentOnRunningClickAndroid);
            this.choiceBButton.setOnClickListener(fragmentOnRadioClickAndroid);
            this.choiceTwoButton.setOnClickListener(fragmentOnBackClickAndroid);
            this.nextButton.setOnClickListener(fragmentOnCyclingClickAndroid);
            this.choiceCButton.setOnClickListener(fragmentOnRadioClickAndroid);
            this.skipButton.setOnClickListener(fragmentOnCustomValueClickAndroid);
        }
        if ((dirtyFlags & 0x2003L) != 0) {
            TextViewBindingAdapter.setText(this.thresholdText, resultModelTitleGet);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.choiceBButton, resultModelOptionTwoChecked);
        }
        // The two buttons always get opposite selected states, both derived from isAdvancedZones.
        if ((dirtyFlags & 0x3001L) != 0) {
            this.choiceTwoButton.setSelected(doneSelected);
            this.skipButton.setSelected(resultModelSkipSelected);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            TextViewBindingAdapter.setText(this.optionsText, resultModelOptionLabel);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.choiceCButton, resultModelOptionThreeChecked);
        }
    }
    // Listener Stub Implementations
    public static class OnBackClickListener implements android.view.View.OnClickListener{
        /**
         * This stub forwards a click to the stored fragment's onBackClick and is installed on
         * choiceTwoButton. setFragment returns null for a null fragment, so the caller installs no
         * listener.
         */
        private SettingsCalibrationsFragment fragment;
        public OnBackClickListener setFragment(SettingsCalibrationsFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onBackClick(arg0); 
        }
    }
    /**
     * Same forwarding pattern, calling onRunningClick; installed on choiceOneButton.
     */
    public static class OnRunningClickListener implements android.view.View.OnClickListener{
        private SettingsCalibrationsFragment fragment;
        public OnRunningClickListener setFragment(SettingsCalibrationsFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onRunningClick(arg0); 
        }
    }
    /**
     * Same forwarding pattern, calling onCyclingClick; installed on nextButton.
     */
    public static class OnCyclingClickListener implements android.view.View.OnClickListener{
        private SettingsCalibrationsFragment fragment;
        public OnCyclingClickListener setFragment(SettingsCalibrationsFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onCyclingClick(arg0); 
        }
    }
    /**
     * Same forwarding pattern, calling onRadioClick; shared by the three radio buttons.
     */
    public static class OnRadioClickListener implements android.view.View.OnClickListener{
        private SettingsCalibrationsFragment fragment;
        public OnRadioClickListener setFragment(SettingsCalibrationsFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onRadioClick(arg0); 
        }
    }
    /**
     * Same forwarding pattern, calling onCustomValueClick; installed on skipButton.
     */
    public static class OnCustomValueClickListener implements android.view.View.OnClickListener{
        private SettingsCalibrationsFragment fragment;
        public OnCustomValueClickListener setFragment(SettingsCalibrationsFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onCustomValueClick(arg0); 
        }
    }
}
