/*
 * Pushes the state of a SchedulePlanViewModel into a schedule-planning layout: header texts and
 * image, seven weekday toggles, a choice between two rows, previous and next navigation, date and
 * time buttons, a notify checkbox and a save button. The constructor resolves views from the
 * inflated root, and setViewModel registers the model as an observable at local id 0.
 * onChangeViewModel turns each reported property id into one bit of mDirtyFlags. executeBindings
 * then snapshots and clears those bits, calls only the getters whose bits are set, and writes only
 * the matching views. Bit 0x1 (whole model) and bit 0x1000000 (invalidateAll) sit in every mask,
 * so either one refreshes every view.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.SchedulePlanViewModel;

import member.android.trxshop.R;

public class SchedulePlanBinding extends ExtraButtonsBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry an id but no binding expression to slots 24 to 28 of the bindings
     * array. The superclass keeps them: the RelativeLayout in slot 24 and the LinearLayouts in
     * slots 25 to 28.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.plan_info, 24);
        sViewsWithIds.put(R.id.weekdays_buttons, 25);
        sViewsWithIds.put(R.id.schedule_timeframe, 26);
        sViewsWithIds.put(R.id.shift_buttons, 27);
        sViewsWithIds.put(R.id.schedule_time_data, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView durationTextView;
    /**
     * Both the enabled state and, from API 21, the icon tint follow isPreviousEnabled.
     */
    @NonNull
    private final android.widget.ImageButton previousButton;
    /**
     * Both the enabled state and, from API 21, the icon tint follow isNextEnabled.
     */
    @NonNull
    private final android.widget.ImageButton nextButton;
    @NonNull
    private final android.widget.Button dateButton;
    @NonNull
    private final android.widget.TextView scheduleInfoTextView;
    /**
     * Visible only while the notify value is true. Otherwise it is GONE.
     */
    @NonNull
    private final android.widget.Button timeDataButton;
    // one bit per bound property of the view model
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The slot count of 29 covers indices 0 to 28. Views tagged for binding fill slots 0 to 23,
     * and the id-only views from sViewsWithIds fill slots 24 to 28.
     */
    public SchedulePlanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * The value 1 passed to the superclass is the number of observables this binding tracks, which
     * is only the view model at local id 0. The views are then handed over by slot. Each
     * setTag(null) clears the tag that mapBindings used to find the view. setRootTag ties the root
     * to this binding, and invalidateAll schedules the first full pass.
     */
    private SchedulePlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.CheckBox) bindings[21]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationTextView = (android.widget.TextView) bindings[14];
        this.durationTextView.setTag(null);
        this.previousButton = (android.widget.ImageButton) bindings[16];
        this.previousButton.setTag(null);
        this.nextButton = (android.widget.ImageButton) bindings[17];
        this.nextButton.setTag(null);
        this.dateButton = (android.widget.Button) bindings[19];
        this.dateButton.setTag(null);
        this.scheduleInfoTextView = (android.widget.TextView) bindings[20];
        this.scheduleInfoTextView.setTag(null);
        this.timeDataButton = (android.widget.Button) bindings[22];
        this.timeDataButton.setTag(null);
        // Every superclass view that executeBindings writes has its tag cleared here. The id-only
        // views in slots 24 to 28 keep theirs.
        this.firstRow.setTag(null);
        this.secondRow.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        this.sixthButton.setTag(null);
        this.seventhButton.setTag(null);
        this.eighthButton.setTag(null);
        this.checkBox.setTag(null);
        this.dateText.setTag(null);
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.iconView.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones starting value with 0x1000000. That bit matches every mask,
        // so the first pass fills every view.
        invalidateAll();
    }

    /**
     * Only variable id 288 is accepted, and its value is cast to SchedulePlanViewModel, so a value
     * of another type throws ClassCastException. Any other id returns false, so the caller can
     * tell the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (288 == variableId) {
            setViewModel((SchedulePlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SchedulePlanViewModel ViewModel) {
        // The listener at local id 0 moves to the new model before the field is replaced, so later
        // changes on the old model stop reaching onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model refreshes every view on the next pass.
            // requestRebind below schedules that pass instead of running it here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(288);
        super.requestRebind();
    }

    /**
     * Local id 0 is the only registered observable, so any other id marks nothing and returns
     * false. A true result tells the base binding that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SchedulePlanViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id the model reports to one dirty bit, from 0x2 up to 0x800000. Id 0,
     * which a notifyChange on the whole model reports, sets 0x1 and so refreshes everything. For
     * example, id 55 sets 0x20, and 0x20 appears only in mask 0x1000021, which gates
     * getChooseDaysText and the titleText write.
     */
    private boolean onChangeViewModel(SchedulePlanViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            // Each bit is set under the same lock that executeBindings takes for its snapshot, so
            // a bit set while a pass runs survives into the next pass.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 353) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 186) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 166) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 162) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 277) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 309) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 287) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 247) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 218) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // An unknown property id needs no rebind, so the flags stay untouched.
        return false;
    }

    /**
     * The locals start at type defaults. With a null view model, every string stays null, every
     * day, enable and notify flag is false, and visibilities and colors come from the false
     * branches. Phase one calls getters whose masks hit dirty bits. Phase two writes views under
     * the same masks, so a view changes only when its own property, the whole model or
     * invalidateAll is dirty.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelChooseDaysText = null;
        boolean viewModelSaturdaySelected = false;
        java.lang.String viewModelShiftCountText = null;
        boolean viewModelWednesdaySelected = false;
        boolean viewModelNotifyChecked = false;
        int timeDataButtonVisibility = 0;
        java.lang.String viewModelDateButtonText = null;
        boolean viewModelSundaySelected = false;
        java.lang.String viewModelTileImageUrl = null;
        boolean viewModelThursdaySelected = false;
        java.lang.String viewModelScheduleInfoText = null;
        java.lang.String viewModelPlanSubtitle = null;
        int buttonRowVisibility = 0;
        int shiftRowVisibility = 0;
        boolean viewModelMondaySelected = false;
        boolean viewModelNextEnabled = false;
        int nextButtonColor = 0;
        java.lang.String viewModelTimeDataButtonText = null;
        boolean viewModelPreviousEnabled = false;
        int previousButtonColor = 0;
        boolean viewModelSaveEnabled = false;
        java.lang.String viewModelShortDescription = null;
        boolean viewModelFridaySelected = false;
        boolean viewModelTuesdaySelected = false;
        java.lang.String viewModelPlanTitle = null;
        java.lang.String viewModelSaveButtonText = null;
        java.lang.String viewModelDurationText = null;

        // The flags are snapshotted and cleared under the lock. Bits set by another thread after
        // this point stay in mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The field is read once into a local, so the whole pass uses one model even if
        // setViewModel replaces it meanwhile.
        SchedulePlanViewModel viewModel = this.viewModel;
        // 0x1ffffff covers bits 0x1 through 0x1000000, which is every bit that setViewModel,
        // onChangeViewModel and invalidateAll can set.
        if ((dirtyFlags & 0x1ffffffL) != 0) {

            // Each mask is the property's own bit plus 0x1 and 0x1000000. Here 0x1000021 = 0x20 |
            // 0x1 | 0x1000000.
            if ((dirtyFlags & 0x1000021L) != 0) {
                    if (viewModel != null) {
                        viewModelChooseDaysText = viewModel.getChooseDaysText();
                    }
            }
            if ((dirtyFlags & 0x1000801L) != 0) {
                    if (viewModel != null) {
                        viewModelSaturdaySelected = viewModel.isSaturdaySelected();
                    }
            }
            if ((dirtyFlags & 0x1008001L) != 0) {
                    if (viewModel != null) {
                        viewModelShiftCountText = viewModel.getShiftCountText();
                    }
            }
            if ((dirtyFlags & 0x1000101L) != 0) {
                    if (viewModel != null) {
                        viewModelWednesdaySelected = viewModel.isWednesdaySelected();
                    }
            }
            if ((dirtyFlags & 0x1100001L) != 0) {
                // safeUnbox turns a null Boolean, or the null produced when there is no model,
                // into false. That leaves the checkbox unchecked and the time data button hidden.
                viewModelNotifyChecked = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isNotifyChecked() : null);
                if((dirtyFlags & 0x1100001L) != 0) {
                    if(viewModelNotifyChecked) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                // GONE rather than INVISIBLE, so the hidden button gives up its space in the
                // layout.
                timeDataButtonVisibility = ((viewModelNotifyChecked) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1040001L) != 0) {
                    if (viewModel != null) {
                        viewModelDateButtonText = viewModel.getDateButtonText();
                    }
            }
            if ((dirtyFlags & 0x1001001L) != 0) {
                    if (viewModel != null) {
                        viewModelSundaySelected = viewModel.isSundaySelected();
                    }
            }
            if ((dirtyFlags & 0x1000005L) != 0) {
                    if (viewModel != null) {
                        viewModelTileImageUrl = viewModel.getTileImageUrl();
                    }
            }
            if ((dirtyFlags & 0x1000201L) != 0) {
                    if (viewModel != null) {
                        viewModelThursdaySelected = viewModel.isThursdaySelected();
                    }
            }
            if ((dirtyFlags & 0x1080001L) != 0) {
                    if (viewModel != null) {
                        viewModelScheduleInfoText = viewModel.getScheduleInfoText();
                    }
            }
            if ((dirtyFlags & 0x1000009L) != 0) {
                    if (viewModel != null) {
                        viewModelPlanSubtitle = viewModel.getPlanSubtitle();
                    }
            }
            // One flag chooses between two rows. True makes secondRow VISIBLE and firstRow GONE,
            // and false does the reverse, so after this pass exactly one of them is shown.
            if ((dirtyFlags & 0x1002001L) != 0) {
                boolean viewModelShowShiftRow = false;
                    if (viewModel != null) {
                        viewModelShowShiftRow = viewModel.isShowShiftRow();
                    }
                if((dirtyFlags & 0x1002001L) != 0) {
                    if(viewModelShowShiftRow) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                shiftRowVisibility = ((viewModelShowShiftRow) ? (View.VISIBLE) : (View.GONE));
                buttonRowVisibility = ((viewModelShowShiftRow) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1000041L) != 0) {
                    if (viewModel != null) {
                        viewModelMondaySelected = viewModel.isMondaySelected();
                    }
            }
            if ((dirtyFlags & 0x1020001L) != 0) {
                    if (viewModel != null) {
                        viewModelNextEnabled = viewModel.isNextEnabled();
                    }
                if((dirtyFlags & 0x1020001L) != 0) {
                    if(viewModelNextEnabled) {
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // The color is resolved during phase one: accentColor when enabled,
                // disabledFGColor when not. Phase two applies it as the icon tint.
                nextButtonColor = getColorFromResource(nextButton, (viewModelNextEnabled) ? (R.color.accentColor) : (R.color.disabledFGColor));
            }
            if ((dirtyFlags & 0x1200001L) != 0) {
                    if (viewModel != null) {
                        viewModelTimeDataButtonText = viewModel.getTimeDataButtonText();
                    }
            }
            if ((dirtyFlags & 0x1010001L) != 0) {
                    if (viewModel != null) {
                        viewModelPreviousEnabled = viewModel.isPreviousEnabled();
                    }
                if((dirtyFlags & 0x1010001L) != 0) {
                    if(viewModelPreviousEnabled) {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // Same rule as for the next button: accentColor when enabled, disabledFGColor
                // otherwise.
                previousButtonColor = getColorFromResource(previousButton, (viewModelPreviousEnabled) ? (R.color.accentColor) : (R.color.disabledFGColor));
            }
            // isSaveEnabled feeds only firstButton's enabled state. No tint color is derived for
            // it.
            if ((dirtyFlags & 0x1400001L) != 0) {
                    if (viewModel != null) {
                        viewModelSaveEnabled = viewModel.isSaveEnabled();
                    }
                if((dirtyFlags & 0x1400001L) != 0) {
                    if(viewModelSaveEnabled) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1000011L) != 0) {
                    if (viewModel != null) {
                        viewModelShortDescription = viewModel.getShortDescription();
                    }
            }
            if ((dirtyFlags & 0x1000401L) != 0) {
                    if (viewModel != null) {
                        viewModelFridaySelected = viewModel.isFridaySelected();
                    }
            }
            if ((dirtyFlags & 0x1000081L) != 0) {
                    if (viewModel != null) {
                        viewModelTuesdaySelected = viewModel.isTuesdaySelected();
                    }
            }
            if ((dirtyFlags & 0x1000003L) != 0) {
                    if (viewModel != null) {
                        viewModelPlanTitle = viewModel.getPlanTitle();
                    }
            }
            if ((dirtyFlags & 0x1800001L) != 0) {
                    if (viewModel != null) {
                        viewModelSaveButtonText = viewModel.getSaveButtonText();
                    }
            }
            if ((dirtyFlags & 0x1004001L) != 0) {
                    if (viewModel != null) {
                        viewModelDurationText = viewModel.getDurationText();
                    }
            }
        }
        // Each write repeats the mask of the getter that fed it, so a view changes only in a pass
        // where its value was read. TextViewBindingAdapter.setText skips the write when the text
        // is unchanged.
        if ((dirtyFlags & 0x1000021L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelChooseDaysText);
        }
        if ((dirtyFlags & 0x1004001L) != 0) {
            TextViewBindingAdapter.setText(this.durationTextView, viewModelDurationText);
        }
        // setImageTintList exists only from API 21. Older devices get the enabled state without
        // the tint change.
        if ((dirtyFlags & 0x1010001L) != 0) {
            this.previousButton.setEnabled(viewModelPreviousEnabled);
            if(getBuildSdkInt() >= 21) {
            this.previousButton.setImageTintList(Converters.convertColorToColorStateList(previousButtonColor));
            }
        }
        if ((dirtyFlags & 0x1020001L) != 0) {
            this.nextButton.setEnabled(viewModelNextEnabled);
            if(getBuildSdkInt() >= 21) {
            this.nextButton.setImageTintList(Converters.convertColorToColorStateList(nextButtonColor));
            }
        }
        if ((dirtyFlags & 0x1040001L) != 0) {
            TextViewBindingAdapter.setText(this.dateButton, viewModelDateButtonText);
        }
        if ((dirtyFlags & 0x1080001L) != 0) {
            TextViewBindingAdapter.setText(this.scheduleInfoTextView, viewModelScheduleInfoText);
        }
        if ((dirtyFlags & 0x1200001L) != 0) {
            TextViewBindingAdapter.setText(this.timeDataButton, viewModelTimeDataButtonText);
        }
        // The checkbox state and the time data button's visibility come from the same value, so
        // the button is shown exactly when the box is checked.
        if ((dirtyFlags & 0x1100001L) != 0) {
            this.timeDataButton.setVisibility(timeDataButtonVisibility);
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelNotifyChecked);
        }
        if ((dirtyFlags & 0x1002001L) != 0) {
            this.firstRow.setVisibility(buttonRowVisibility);
            this.secondRow.setVisibility(shiftRowVisibility);
        }
        // firstButton carries the save state: its enabled flag here and its text from
        // getSaveButtonText below, each on its own bit.
        if ((dirtyFlags & 0x1400001L) != 0) {
            this.firstButton.setEnabled(viewModelSaveEnabled);
        }
        if ((dirtyFlags & 0x1800001L) != 0) {
            TextViewBindingAdapter.setText(this.firstButton, viewModelSaveButtonText);
        }
        // Day flags reach the superclass buttons in this pairing: second is Friday, third Monday,
        // fourth Saturday, fifth Sunday, sixth Thursday, seventh Tuesday and eighth Wednesday.
        if ((dirtyFlags & 0x1000401L) != 0) {
            this.secondButton.setSelected(viewModelFridaySelected);
        }
        if ((dirtyFlags & 0x1000041L) != 0) {
            this.thirdButton.setSelected(viewModelMondaySelected);
        }
        if ((dirtyFlags & 0x1000801L) != 0) {
            this.fourthButton.setSelected(viewModelSaturdaySelected);
        }
        if ((dirtyFlags & 0x1001001L) != 0) {
            this.fifthButton.setSelected(viewModelSundaySelected);
        }
        if ((dirtyFlags & 0x1000201L) != 0) {
            this.sixthButton.setSelected(viewModelThursdaySelected);
        }
        if ((dirtyFlags & 0x1000081L) != 0) {
            this.seventhButton.setSelected(viewModelTuesdaySelected);
        }
        if ((dirtyFlags & 0x1000101L) != 0) {
            this.eighthButton.setSelected(viewModelWednesdaySelected);
        }
        // dateText shows the shift count text, timeText the plan subtitle and durationText the
        // short description, each under its own bit.
        if ((dirtyFlags & 0x1008001L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelShiftCountText);
        }
        if ((dirtyFlags & 0x1000009L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, viewModelPlanSubtitle);
        }
        if ((dirtyFlags & 0x1000011L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, viewModelShortDescription);
        }
        // The plan title is used twice: as iconView's content description and as footerText's
        // text. The API 4 check matches when View.setContentDescription became available.
        if ((dirtyFlags & 0x1000003L) != 0) {
            if(getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription(viewModelPlanTitle);
            }
            TextViewBindingAdapter.setText(this.footerText, viewModelPlanTitle);
        }
        // Reloads the tile image when the URL bit, the model or invalidateAll is dirty. The URL is
        // null when there is no model, and the bg_free_format and bg_default_ph drawables are
        // passed to ImageLoader along with it.
        if ((dirtyFlags & 0x1000005L) != 0) {
            ImageLoader.loadImageWithPlaceholders(this.iconView, viewModelTileImageUrl, getDrawableFromResource(iconView, R.drawable.bg_free_format), getDrawableFromResource(iconView, R.drawable.bg_default_ph));
        }
    }

    /**
     * Returns true while any dirty bit is waiting for executeBindings. It reads under the same
     * lock the writers use.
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

    /**
     * This replaces the flags with 0x1000000 rather than OR-ing it in. Every mask contains that
     * bit, so the next pass calls every getter and writes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }
}
