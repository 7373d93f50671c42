/*
 * Binds the user profile settings screen by copying a name-edit view model's values into views and
 * pointing click listeners at the fragment. The values go into a name text view, an avatar image
 * and groups of check boxes. Setters and observed view model property changes only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the flags under the
 * lock, recomputes just the values whose masks match, and applies them to views. Bit 0x1 stands
 * for the whole view model, 0x2 for the fragment, 0x4 to 0x800 for single properties, and 0x1000
 * for invalidateAll, which every mask includes.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.model.UserProfile2;
import com.torrebex.android.ui.fragments.UserProfileSettingsFragment;
import com.torrebex.android.ui.viewmodels.NameEditViewModel;
import com.torrebex.android.ui.viewmodels.UserProfileViewModel;

import member.android.trxshop.R;

public class UserProfileSettingsFragmentBinding extends UserProfileSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 28 to 32 of the bindings array are views found by layout id; slots 0 to 27 are the
     * directly bound views, so the array size 0x21 (33) passed to mapBindings covers slot 32.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.user_profile_settings_header, 28);
        sViewsWithIds.put(R.id.user_profile_settings_scroll_view, 29);

        sViewsWithIds.put(R.id.user_profile_settings_activities_container, 30);
        sViewsWithIds.put(R.id.user_profile_settings_duration_container, 31);
        sViewsWithIds.put(R.id.user_profile_settings_shape_container, 32);
    }

    // views
    private final LinearLayout mboundView0;
    /**
     * Bound views kept by slot: even linear layouts 4 to 26 are clickable rows, 2 shows the
     * display name, and check boxes 17, 19, 21 and 23, 25, 27 form two groups of three.
     */
    private final LinearLayout mboundView10;
    private final LinearLayout mboundView12;
    private final LinearLayout mboundView14;
    private final LinearLayout mboundView16;
    private final CheckBox mboundView17;
    private final LinearLayout mboundView18;
    private final CheckBox mboundView19;
    private final TextView mboundView2;
    private final LinearLayout mboundView20;
    private final CheckBox mboundView21;
    private final LinearLayout mboundView22;
    private final CheckBox mboundView23;
    private final LinearLayout mboundView24;
    private final CheckBox mboundView25;
    private final LinearLayout mboundView26;
    private final CheckBox mboundView27;
    private final LinearLayout mboundView4;
    private final LinearLayout mboundView6;
    private final LinearLayout mboundView8;
    // listeners
    private DurationClickListener mFragmentDurationClickAndroidViewViewOnClickListener;
    /**
     * Listener instances are created on the first rebind with a non-null fragment and then reused;
     * each forwards clicks to one fragment method.
     */
    private SaveClickListener mFragmentSaveClickAndroidViewViewOnClickListener;
    private ActivityClickListener mFragmentActivityClickAndroidViewViewOnClickListener;
    private FitnessLevelClickListener mFragmentFitnessLevelClickAndroidViewViewOnClickListener;
    private RowClickListener mFragmentRowClickAndroidViewViewOnClickListener;

    /**
     * Starts as all ones so hasPendingBindings is true before the first pass; the constructor's
     * invalidateAll then replaces it with 0x1000.
     */
    private long mDirtyFlags = -1L;
    public UserProfileSettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 0x21, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 6 is the view model and id 135 the fragment; a value of the wrong type throws
        // ClassCastException from the cast, and an unknown id returns false without changing
        // state.
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((NameEditViewModel) variable);
        }
        else if (135 == variableId) {
            setFragment((UserProfileSettingsFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step keeps bits set by another thread
        // during this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so the whole pass uses one view model and one
        // fragment even if a setter runs meanwhile.
        NameEditViewModel viewModel = mViewModel;
        UserProfileSettingsFragment fragment = mFragment;
        String modelFragmentDisplayName = null;
        String modelFragmentAvatarUrl = null;
        boolean viewModelIsFunctional = false;
        boolean viewModelIsSuspension = false;
        boolean viewModelIsRunning = false;
        boolean viewModelIsFlexibility = false;
        boolean viewModelIsCycling = false;
        boolean viewModelIsHiit = false;
        boolean viewModelCategoryPreferredDurationShortWorkout = false;
        boolean viewModelCategoryPreferredDurationMediumWorkout = false;
        boolean viewModelCategoryPreferredDurationLongWorkout = false;
        boolean viewModelIsFitnessLevelAthletic = false;
        boolean viewModelIsOppFitnessLevel = false;
        boolean viewModelIsFitnessLevel = false;
        DurationClickListener fragmentDurationClickAndroidViewViewOnClickListener = null;
        SaveClickListener fragmentSaveClickAndroidViewViewOnClickListener = null;
        ActivityClickListener fragmentActivityClickAndroidViewViewOnClickListener = null;
        FitnessLevelClickListener fragmentFitnessLevelClickAndroidViewViewOnClickListener = null;
        RowClickListener fragmentRowClickAndroidViewViewOnClickListener = null;

        // 0x1ffd is every bit except the fragment bit 0x2, so a fragment-only change skips all
        // view model reads. Each inner mask pairs one property bit with 0x1 and 0x1000. For
        // example, a display name change sets 0x4, which matches only 0x1005, so only
        // getDisplayName is called.
        if ((dirtyFlags & 0x1ffdL) != 0) {
            if ((dirtyFlags & 0x1201L) != 0) {
                    // With no view model every value keeps its default, false or null, so the
                    // boxes are unchecked and the name text receives null.
                    if (viewModel != null) {
                        viewModelIsFunctional = viewModel.isFunctional();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                    if (viewModel != null) {
                        viewModelIsSuspension = viewModel.isSuspension();
                    }
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                    if (viewModel != null) {
                        modelFragmentDisplayName = viewModel.getDisplayName();
                    }
            }
            if ((dirtyFlags & 0x1009L) != 0) {
                    if (viewModel != null) {
                        modelFragmentAvatarUrl = viewModel.getAvatarUrl();
                    }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                    if (viewModel != null) {
                        viewModelIsRunning = viewModel.isRunning();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                    if (viewModel != null) {
                        viewModelIsFlexibility = viewModel.isFlexibility();
                    }
            }
            // All three duration flags come from one read. A null view model or a null duration
            // leaves all three false, and otherwise at most one is true because they compare
            // against distinct enum constants.
            if ((dirtyFlags & 0x1401L) != 0) {
                        UserProfile2.PreferredDuration viewModelPreferredDurationPreferredDuration = null;
                        if (viewModel != null) {
                            viewModelPreferredDurationPreferredDuration = viewModel.getPreferredDuration();
                        }
                        viewModelCategoryPreferredDurationLongWorkout = viewModelPreferredDurationPreferredDuration == UserProfile2.PreferredDuration.LONG_WORKOUT;
                        viewModelCategoryPreferredDurationShortWorkout = viewModelPreferredDurationPreferredDuration == UserProfile2.PreferredDuration.SHORT_WORKOUT;
                        viewModelCategoryPreferredDurationMediumWorkout = viewModelPreferredDurationPreferredDuration == UserProfile2.PreferredDuration.MEDIUM_WORKOUT;
            }
            // The level string is compared case-insensitively with three fixed words. For example,
            // "Athletic" sets only the athletic flag, so box 27 is checked and 23 and 25 are
            // unchecked. Null or any other string leaves all three false.
            if ((dirtyFlags & 0x1801L) != 0) {
                        String viewModelFitnessLevel = null;
                        if (viewModel != null) {
                            viewModelFitnessLevel = viewModel.getFitnessLevel();
                        }
                        viewModelIsFitnessLevelAthletic = "athletic".equalsIgnoreCase(viewModelFitnessLevel);
                        viewModelIsOppFitnessLevel = "out_of_shape".equalsIgnoreCase(viewModelFitnessLevel);
                        viewModelIsFitnessLevel = "about_average".equalsIgnoreCase(viewModelFitnessLevel);
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                    if (viewModel != null) {
                        viewModelIsCycling = viewModel.isCycling();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                    if (viewModel != null) {
                        viewModelIsHiit = viewModel.isHiit();
                    }
            }
        }

        // Listeners are bound only when the fragment bit or the invalidate bit is set; with a null
        // fragment all five locals stay null and the block below clears every listener.
        if (((dirtyFlags & 0x1002L) != 0) && (fragment != null)) {
                if (mFragmentDurationClickAndroidViewViewOnClickListener == null) {
                    mFragmentDurationClickAndroidViewViewOnClickListener = new DurationClickListener();
                }
            fragmentDurationClickAndroidViewViewOnClickListener = mFragmentDurationClickAndroidViewViewOnClickListener.setFragment(fragment);
                if (mFragmentSaveClickAndroidViewViewOnClickListener == null) {
                    mFragmentSaveClickAndroidViewViewOnClickListener = new SaveClickListener();
                }
            fragmentSaveClickAndroidViewViewOnClickListener = mFragmentSaveClickAndroidViewViewOnClickListener.setFragment(fragment);
                if (mFragmentActivityClickAndroidViewViewOnClickListener == null) {
                    mFragmentActivityClickAndroidViewViewOnClickListener = new ActivityClickListener();
                }
            fragmentActivityClickAndroidViewViewOnClickListener = mFragmentActivityClickAndroidViewViewOnClickListener.setFragment(fragment);
                if (mFragmentFitnessLevelClickAndroidViewViewOnClickListener == null) {
                    mFragmentFitnessLevelClickAndroidViewViewOnClickListener = new FitnessLevelClickListener();
                }
            fragmentFitnessLevelClickAndroidViewViewOnClickListener = mFragmentFitnessLevelClickAndroidViewViewOnClickListener.setFragment(fragment);
                if (mFragmentRowClickAndroidViewViewOnClickListener == null) {
                    mFragmentRowClickAndroidViewViewOnClickListener = new RowClickListener();
                }
            fragmentRowClickAndroidViewViewOnClickListener = mFragmentRowClickAndroidViewViewOnClickListener.setFragment(fragment);
        }
        // Rows, duration boxes, fitness boxes, the six activity boxes and the save button each get
        // their group's listener, and one shared instance serves every view in a group.
        if ((dirtyFlags & 0x1002L) != 0) {
            this.mboundView10.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView12.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView14.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView16.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView17.setOnClickListener(fragmentDurationClickAndroidViewViewOnClickListener);
            this.mboundView18.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView19.setOnClickListener(fragmentDurationClickAndroidViewViewOnClickListener);
            this.mboundView20.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView21.setOnClickListener(fragmentDurationClickAndroidViewViewOnClickListener);
            this.mboundView22.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView23.setOnClickListener(fragmentFitnessLevelClickAndroidViewViewOnClickListener);
            this.mboundView24.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView25.setOnClickListener(fragmentFitnessLevelClickAndroidViewViewOnClickListener);
            this.mboundView26.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView27.setOnClickListener(fragmentFitnessLevelClickAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.mboundView8.setOnClickListener(fragmentRowClickAndroidViewViewOnClickListener);
            this.saveButton.setOnClickListener(fragmentSaveClickAndroidViewViewOnClickListener);
            this.firstCheckBox.setOnClickListener(fragmentActivityClickAndroidViewViewOnClickListener);
            this.secondCheckBox.setOnClickListener(fragmentActivityClickAndroidViewViewOnClickListener);
            this.thirdCheckBox.setOnClickListener(fragmentActivityClickAndroidViewViewOnClickListener);
            this.fourthCheckBox.setOnClickListener(fragmentActivityClickAndroidViewViewOnClickListener);
            this.fifthCheckBox.setOnClickListener(fragmentActivityClickAndroidViewViewOnClickListener);
            this.sixthCheckBox.setOnClickListener(fragmentActivityClickAndroidViewViewOnClickListener);
        }
        // Boxes 17, 19 and 21 mirror short, medium and long; since at most one flag is true, at
        // most one box ends up checked.
        if ((dirtyFlags & 0x1401L) != 0) {
            this.mboundView17.setChecked(viewModelCategoryPreferredDurationShortWorkout);
            this.mboundView19.setChecked(viewModelCategoryPreferredDurationMediumWorkout);
            this.mboundView21.setChecked(viewModelCategoryPreferredDurationLongWorkout);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, modelFragmentDisplayName);
            // The avatar's content description follows the same display name, and is set only when
            // the build SDK is at least 4.
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.avatarView.setContentDescription(modelFragmentDisplayName);
            }
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.mboundView23.setChecked(viewModelIsOppFitnessLevel);
            this.mboundView25.setChecked(viewModelIsFitnessLevel);
            this.mboundView27.setChecked(viewModelIsFitnessLevelAthletic);
        }
        // The avatar is reloaded only when the url bit, the whole-model bit or the invalidate bit
        // is set. The same placeholder drawable fills both drawable arguments, and a null url is
        // passed on as is.
        if ((dirtyFlags & 0x1009L) != 0) {
            ImageLoader.loadImageWithOptions(this.avatarView, modelFragmentAvatarUrl,
                    ViewDataBinding.getDrawableFromResource(this.avatarView, R.drawable.common_ph_profile_picture),
                    ViewDataBinding.getDrawableFromResource(this.avatarView, R.drawable.common_ph_profile_picture),
                    true, true);
        }
        // Each activity box tracks one flag: first hiit, second flexibility, third running, fourth
        // cycling, fifth functional, sixth suspension.
        if ((dirtyFlags & 0x1041L) != 0) {
            this.firstCheckBox.setChecked(viewModelIsHiit);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            this.secondCheckBox.setChecked(viewModelIsFlexibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            this.thirdCheckBox.setChecked(viewModelIsRunning);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.fourthCheckBox.setChecked(viewModelIsCycling);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.fifthCheckBox.setChecked(viewModelIsFunctional);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            this.sixthCheckBox.setChecked(viewModelIsSuspension);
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
                // 0x1000 is part of every mask in executeBindings, so this single bit forces a
                // full refresh of values and listeners.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    private UserProfileSettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views found by layout id and the button, image and activity check boxes in odd slots
        // 1 to 15 are handed to the superclass, which holds them as fields.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ScrollView) bindings[29]
            , (android.widget.LinearLayout) bindings[32]
            );
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.CheckBox) bindings[17];
        // Tags "1" to "3" number each group's boxes in layout order, here for duration and again
        // for fitness below. Because the click listeners pass the clicked view to the fragment,
        // the tag travels with each click.
        this.mboundView17.setTag("1");
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.CheckBox) bindings[19];
        this.mboundView19.setTag("2");
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.CheckBox) bindings[21];
        this.mboundView21.setTag("3");
        this.mboundView22 = (android.widget.LinearLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.CheckBox) bindings[23];
        this.mboundView23.setTag("1");
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.CheckBox) bindings[25];
        this.mboundView25.setTag("2");
        this.mboundView26 = (android.widget.LinearLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.CheckBox) bindings[27];
        this.mboundView27.setTag("3");
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.saveButton.setTag(null);
        // The six activity boxes carry distinct numeric string tags that do not follow slot order;
        // they reach onActivityClick with the clicked view.
        this.firstCheckBox.setTag("9");
        this.secondCheckBox.setTag("4");
        this.thirdCheckBox.setTag("2");
        this.fourthCheckBox.setTag("3");
        this.fifthCheckBox.setTag("8");
        this.sixthCheckBox.setTag("7");
        setRootTag(root);
        // invalidateAll runs last so the first pass sees every view field assigned.
        invalidateAll();
    }
    @Override
    public void setViewModel(NameEditViewModel ViewModel) {
        // Registers the view model as observed local field 0, which routes its property callbacks
        // to onFieldChange case 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every view model mask, so swapping the model refreshes all
            // model-driven views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setFragment(UserProfileSettingsFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x2 matches only mask 0x1002, so a fragment change rebinds the listeners without
            // rereading the view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered view model, is observed; returning true lets the
        // binding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NameEditViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means an unspecified property changed, so it sets 0x1 and refreshes every
     * model-driven view. Each other known id sets one property bit. For example, id 307 sets
     * 0x800, which matches only mask 0x1801, so only the three fitness boxes update.
     */
    private boolean onChangeViewModel(NameEditViewModel ViewModel, int fieldId) {
        // any property
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // display name
        else if (fieldId == 140) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // avatar url
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // suspension
        else if (fieldId == 391) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // running
        else if (fieldId == 387) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // hiit
        else if (fieldId == 384) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // cycling
        else if (fieldId == 380) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // flexibility
        else if (fieldId == 382) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // functional
        else if (fieldId == 383) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // preferred duration
        else if (fieldId == 381) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // fitness level
        else if (fieldId == 307) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Unrecognized property ids return false, so no rebind is scheduled for them.
        return false;
    }

    /**
     * Each listener class holds the fragment and forwards the clicked view to one of its methods.
     * setFragment returns null for a null fragment, so the caller clears the view's listener
     * instead of installing one with no target. This one serves all twelve row layouts.
     */
    public static class RowClickListener implements View.OnClickListener {
        private UserProfileSettingsFragment value;

        public RowClickListener setFragment(UserProfileSettingsFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onRowClick(view);
        }
    }

    /**
     * Serves fitness boxes 23, 25 and 27.
     */
    public static class FitnessLevelClickListener implements View.OnClickListener {
        private UserProfileSettingsFragment value;

        public FitnessLevelClickListener setFragment(UserProfileSettingsFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onFitnessLevelClick(view);
        }
    }

    /**
     * Serves all six activity boxes.
     */
    public static class ActivityClickListener implements View.OnClickListener {
        private UserProfileSettingsFragment value;

        public ActivityClickListener setFragment(UserProfileSettingsFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onActivityClick(view);
        }
    }

    /**
     * Serves only the save button.
     */
    public static class SaveClickListener implements View.OnClickListener {
        private UserProfileSettingsFragment value;

        public SaveClickListener setFragment(UserProfileSettingsFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onSaveClick(view);
        }
    }

    /**
     * Serves duration boxes 17, 19 and 21.
     */
    public static class DurationClickListener implements View.OnClickListener {
        private UserProfileSettingsFragment value;

        public DurationClickListener setFragment(UserProfileSettingsFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onDurationClick(view);
        }
    }
}
