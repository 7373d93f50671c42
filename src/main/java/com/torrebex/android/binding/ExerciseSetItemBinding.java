/*
 * Binds one exercise set row to an ExerciseSubset view model. It shows the exercise name, a
 * 1-based set number, and the reps, weight, intensity and time texts, and it shows only the
 * layouts whose type matches the set's exercise type. A property change on the model arrives
 * through onFieldChange, which sets one bit in a dirty mask. executeBindings later takes a
 * snapshot of that mask and rewrites only the views whose bits are set. Text typed into a reps or
 * weight field goes the other way: through per-field text listeners into onTextChanged, and from
 * there to the model's onRepsChanged or onWeightChanged. With no model set, edits are dropped,
 * every text is bound to null and all four layouts are GONE.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.binding.callbacks.TextChangedListener;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel.ExerciseSubset;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel.ExerciseType;

import member.android.trxshop.R;

public class ExerciseSetItemBinding extends EditTextsBindingBase implements TextChangedListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that are found by id rather than by binding tag to their slots in the bindings
     * array. This places them at indexes 16 to 20, after the bound views at 0 to 15.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.exercise_superset_title, 16);
        sViewsWithIds.put(R.id.wraper_data, 17);
        sViewsWithIds.put(R.id.wraper_circle_estatus, 18);
        sViewsWithIds.put(R.id.circle_img_state_workout_item, 19);
        sViewsWithIds.put(R.id.wraper_item, 20);
    }
    /**
     * Starts as all ones, so the first executeBindings refreshes every view and attaches the text
     * listeners. Bits 0x1 to 0x80 follow the model and its properties, and 0x100 is the
     * full-refresh bit set by invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout root;
    private final android.widget.TextView exerciseNameView;
    private final android.widget.TextView timeView;
    private final android.widget.EditText reps1Input;
    private final android.widget.EditText weight1Input;
    private final android.widget.RelativeLayout weightLayout;
    private final android.widget.LinearLayout dropsetLayout;
    private final android.widget.TextView indexView;
    private final android.widget.EditText reps2Input;
    private final android.widget.EditText weight2Input;
    private final android.widget.RelativeLayout intensityLayout;
    private final android.widget.EditText reps3Input;
    private final android.widget.TextView intensityView;
    private final android.widget.RelativeLayout timeLayout;
    // listeners
    private final TextViewBindingAdapter.AfterTextChanged firstInputandroidTextAttrChanged;
    private final TextViewBindingAdapter.AfterTextChanged secondInputandroidTextAttrChanged;
    private final TextViewBindingAdapter.AfterTextChanged weight2AndroidTextAttrChanged;
    private final TextViewBindingAdapter.AfterTextChanged reps1AndroidTextAttrChanged;
    private final TextViewBindingAdapter.AfterTextChanged weight1AndroidTextAttrChanged;
    private final TextViewBindingAdapter.AfterTextChanged reps3AndroidTextAttrChanged;
    private final TextViewBindingAdapter.AfterTextChanged reps2AndroidTextAttrChanged;

    public ExerciseSetItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills a 21-slot array. Each cast in the private
        // constructor depends on the view type at that slot matching the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ExerciseSetItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only one object is observed, the view model,
        // tracked as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[19]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[20]
            );
        // Clears the tags that were used to find the views while mapping; setRootTag then links
        // the root view back to this binding.
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.exerciseNameView = (android.widget.TextView) bindings[1];
        this.exerciseNameView.setTag(null);
        this.timeView = (android.widget.TextView) bindings[10];
        this.timeView.setTag(null);
        this.reps1Input = (android.widget.EditText) bindings[11];
        this.reps1Input.setTag(null);
        this.weight1Input = (android.widget.EditText) bindings[12];
        this.weight1Input.setTag(null);
        this.weightLayout = (android.widget.RelativeLayout) bindings[13];
        this.weightLayout.setTag(null);
        this.dropsetLayout = (android.widget.LinearLayout) bindings[2];
        this.dropsetLayout.setTag(null);
        this.indexView = (android.widget.TextView) bindings[3];
        this.indexView.setTag(null);
        this.reps2Input = (android.widget.EditText) bindings[4];
        this.reps2Input.setTag(null);
        this.weight2Input = (android.widget.EditText) bindings[5];
        this.weight2Input.setTag(null);
        this.intensityLayout = (android.widget.RelativeLayout) bindings[6];
        this.intensityLayout.setTag(null);
        this.reps3Input = (android.widget.EditText) bindings[7];
        this.reps3Input.setTag(null);
        this.intensityView = (android.widget.TextView) bindings[8];
        this.intensityView.setTag(null);
        this.timeLayout = (android.widget.RelativeLayout) bindings[9];
        this.timeLayout.setTag(null);
        setRootTag(root);
        // listeners
        weight2AndroidTextAttrChanged = new TextChangedListener(this, 2);
        firstInputandroidTextAttrChanged = new TextChangedListener(this, 6);
        weight1AndroidTextAttrChanged = new TextChangedListener(this, 5);
        secondInputandroidTextAttrChanged = new TextChangedListener(this, 7);
        reps3AndroidTextAttrChanged = new TextChangedListener(this, 3);
        reps2AndroidTextAttrChanged = new TextChangedListener(this, 1);
        reps1AndroidTextAttrChanged = new TextChangedListener(this, 4);
        // Sets the full-refresh bit and requests a rebind, so the row is filled once the binding
        // is attached.
        invalidateAll();
    }

    /**
     * Only variable id 187, the view model, is accepted; any other id stores nothing and returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (187 == variableId) {
            setViewModel((ExerciseSubset) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the model as local field 0 so its property events reach onFieldChange, then sets
     * bit 0x1, which every read mask in executeBindings includes, so the next pass rereads every
     * property. Passing null drops the registration, and the next pass binds null texts and hides
     * all four layouts.
     */
    public void setViewModel(ExerciseSubset ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        // The mask is shared with executeBindings and onChangeViewModel, so every read and write
        // of it holds this object's lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(187);
        super.requestRebind();
    }

    /**
     * Each read mask pairs one property bit with 0x1 and 0x100. For example, a reps change sets
     * 0x10; 0x10 & 0x111 is nonzero but 0x10 & 0x105 is zero, so only the four reps inputs are
     * rewritten and the layouts keep their visibility.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the mask and clears it under the lock, so a change that arrives while views are
        // being written sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExerciseType viewModelType = null;
        boolean viewModelExerciseTypeValueWeightViewModelTypeWeight = false;
        boolean viewModelExerciseTypeValueIntensityViewModelTypeIntensity = false;
        boolean viewModelExerciseTypeValueDropsetViewModelTypeDropset = false;
        boolean viewModelExerciseTypeValueTimeViewModelTypeTime = false;
        int weightLayoutViewModelExerciseTypeValueWeightAndroidViewVisibleAndroidViewGONE = 0;
        int dropsetLayoutViewModelExerciseTypeValueDropsetAndroidViewVisibleAndroidViewGONE = 0;
        int intensityLayoutViewModelExerciseTypeValueIntensityAndroidViewVisibleAndroidViewGONE = 0;
        int timeLayoutViewModelExerciseTypeValueTimeAndroidViewVisibleAndroidViewGONE = 0;
        java.lang.String viewModelIntensityText = null;
        java.lang.String viewModelExerciseName = null;
        ExerciseSubset viewModel = this.viewModel;
        int viewModelSetIndex = 0;
        java.lang.String indexViewAndroidStringValueOfViewModelSetIndex12 = null;
        java.lang.String viewModelWeightText = null;
        java.lang.String viewModelRepsText = null;
        java.lang.String viewModelTimeText = null;

        // 0x1ff is the union of all property bits with 0x1 and 0x100; when none of them is set, no
        // model getter is called.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Type drives visibility: with a null model or a null type, all four flags stay false
            // and every layout is GONE. With EXERCISE_TYPE_DROPSET, only dropsetLayout becomes
            // VISIBLE.
            if ((dirtyFlags & 0x105L) != 0) {
                if(viewModel != null) {
                    // read viewModel.type
                    viewModelType = viewModel.getType();
                }


                if (viewModelType != null) {
                    // read viewModel.type == ExerciseType.EXERCISE_TYPE_WEIGHT
                    viewModelExerciseTypeValueWeightViewModelTypeWeight = (viewModelType.equals(ExerciseType.EXERCISE_TYPE_WEIGHT));
                    // read viewModel.type == ExerciseType.EXERCISE_TYPE_INTENSITY
                    viewModelExerciseTypeValueIntensityViewModelTypeIntensity = (viewModelType.equals(ExerciseType.EXERCISE_TYPE_INTENSITY));
                    // read viewModel.type == ExerciseType.EXERCISE_TYPE_DROPSET
                    viewModelExerciseTypeValueDropsetViewModelTypeDropset = (viewModelType.equals(ExerciseType.EXERCISE_TYPE_DROPSET));
                    // read viewModel.type == ExerciseType.EXERCISE_TYPE_TIME
                    viewModelExerciseTypeValueTimeViewModelTypeTime = (viewModelType.equals(ExerciseType.EXERCISE_TYPE_TIME));
                }
                if((dirtyFlags & 0x105L) != 0) {
                    if(viewModelExerciseTypeValueWeightViewModelTypeWeight) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x105L) != 0) {
                    if(viewModelExerciseTypeValueIntensityViewModelTypeIntensity) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x105L) != 0) {
                    if(viewModelExerciseTypeValueDropsetViewModelTypeDropset) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x105L) != 0) {
                    if(viewModelExerciseTypeValueTimeViewModelTypeTime) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // These are computed from the flags whatever their values, so a type outside
                    // the four constants hides every layout.
                    weightLayoutViewModelExerciseTypeValueWeightAndroidViewVisibleAndroidViewGONE = ((viewModelExerciseTypeValueWeightViewModelTypeWeight) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    dropsetLayoutViewModelExerciseTypeValueDropsetAndroidViewVisibleAndroidViewGONE = ((viewModelExerciseTypeValueDropsetViewModelTypeDropset) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    intensityLayoutViewModelExerciseTypeValueIntensityAndroidViewVisibleAndroidViewGONE = ((viewModelExerciseTypeValueIntensityViewModelTypeIntensity) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    timeLayoutViewModelExerciseTypeValueTimeAndroidViewVisibleAndroidViewGONE = ((viewModelExerciseTypeValueTimeViewModelTypeTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // Each text property is read only when its own bit, 0x1 or 0x100 is set; with a null
            // model it stays null, and the view it feeds is cleared.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.intensityText
                        viewModelIntensityText = viewModel.getIntensityText();
                    }
            }


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.timeText
                        viewModelTimeText = viewModel.getTimeText();
                    }
            }


            if ((dirtyFlags & 0x121L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.weightText
                        viewModelWeightText = viewModel.getWeightText();
                    }
            }


            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.exerciseName
                        viewModelExerciseName = viewModel.getExerciseName();
                    }
            }


            // The set number is shown 1-based: setIndex 2 becomes "3", and a null model reads 0
            // and shows "1".
            if ((dirtyFlags & 0x109L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setIndex
                        viewModelSetIndex = viewModel.getSetIndex();
                    }


                    // read viewModel.setIndex + 1
                    indexViewAndroidStringValueOfViewModelSetIndex12 = java.lang.String.valueOf(viewModelSetIndex + 1);
            }


            if ((dirtyFlags & 0x111L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.repsText
                        viewModelRepsText = viewModel.getRepsText();
                    }
            }
        }
        // Reps text goes to all four reps fields and weight text to all three weight fields, so
        // whichever layout is visible shows the same value.
        if ((dirtyFlags & 0x111L) != 0) {

            TextViewBindingAdapter.setText(this.firstInput, viewModelRepsText);
            TextViewBindingAdapter.setText(this.reps1Input, viewModelRepsText);
            TextViewBindingAdapter.setText(this.reps2Input, viewModelRepsText);
            TextViewBindingAdapter.setText(this.reps3Input, viewModelRepsText);
        }
        // Only the full-refresh bit attaches the watchers, which happens on the first pass and
        // after invalidateAll. The watchers read this.viewModel when they fire, so a later
        // setViewModel needs no reattachment.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, firstInputandroidTextAttrChanged, null);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, secondInputandroidTextAttrChanged, null);
            TextViewBindingAdapter.setTextWatcher(this.reps1Input, null, null, reps1AndroidTextAttrChanged, null);
            TextViewBindingAdapter.setTextWatcher(this.weight1Input, null, null, weight1AndroidTextAttrChanged, null);
            TextViewBindingAdapter.setTextWatcher(this.reps2Input, null, null, reps2AndroidTextAttrChanged, null);
            TextViewBindingAdapter.setTextWatcher(this.weight2Input, null, null, weight2AndroidTextAttrChanged, null);
            TextViewBindingAdapter.setTextWatcher(this.reps3Input, null, null, reps3AndroidTextAttrChanged, null);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.secondInput, viewModelWeightText);
            TextViewBindingAdapter.setText(this.weight1Input, viewModelWeightText);
            TextViewBindingAdapter.setText(this.weight2Input, viewModelWeightText);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            TextViewBindingAdapter.setText(this.exerciseNameView, viewModelExerciseName);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.timeView, viewModelTimeText);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.weightLayout.setVisibility(weightLayoutViewModelExerciseTypeValueWeightAndroidViewVisibleAndroidViewGONE);
            this.dropsetLayout.setVisibility(dropsetLayoutViewModelExerciseTypeValueDropsetAndroidViewVisibleAndroidViewGONE);
            this.intensityLayout.setVisibility(intensityLayoutViewModelExerciseTypeValueIntensityAndroidViewVisibleAndroidViewGONE);
            this.timeLayout.setVisibility(timeLayoutViewModelExerciseTypeValueTimeAndroidViewVisibleAndroidViewGONE);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.indexView, indexViewAndroidStringValueOfViewModelSetIndex12);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            TextViewBindingAdapter.setText(this.intensityView, viewModelIntensityText);
        }
    }

    /**
     * Reports true while any bit is set, including from construction until the first
     * executeBindings, because the mask starts at -1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Overwrites the mask with 0x100 rather than OR-ing into it. Every read mask contains 0x100,
     * so all views are refreshed and the watchers reattached anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the registered model, is handled; a true result makes the framework
     * schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ExerciseSubset) object, fieldId);
    }

    /**
     * Maps property ids to dirty bits: 0 for the whole object sets 0x1, 353 sets 0x2 for the name,
     * 366 sets 0x4 for the type, 335 sets 0x8 for the set index, 274 sets 0x10 for reps, 378 sets
     * 0x20 for weight, 190 sets 0x40 for intensity and 347 sets 0x80 for time. Any other id
     * returns false and causes no rebind.
     */
    private boolean onChangeViewModel(ExerciseSubset viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 353) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 366) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 335) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 274) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 378) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 190) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 347) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void onTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Routes an edit by source id: the reps inputs (1, 3, 4, 6) call onRepsChanged and the
        // weight inputs (2, 5, 7) call onWeightChanged with the field's Editable. The model is
        // read at call time, so an edit made with no model set is dropped.
        ExerciseSubset viewModel;
        boolean viewModelJavaLangObjectNull;



        switch(sourceId) {
            case 6: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRepsChanged(callbackArg_0);
                }
                break;
            }
            case 7: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onWeightChanged(callbackArg_0);
                }
                break;
            }
            case 4: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRepsChanged(callbackArg_0);
                }
                break;
            }
            case 5: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onWeightChanged(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onWeightChanged(callbackArg_0);
                }
                break;
            }
            case 3: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRepsChanged(callbackArg_0);
                }
                break;
            }
            case 1: {
                // viewModel
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRepsChanged(callbackArg_0);
                }
                break;
            }
        }
    }
}
