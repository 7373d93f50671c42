/*
 * Binds a user profile edit form to a SignUpViewModel and a UserProfileEditFragment. Setting
 * either variable, or a property change on the view model, sets a bit in mDirtyFlags and requests
 * a rebind. executeBindings then takes and clears those bits under the lock and updates only the
 * views whose masks match. Click listeners are small reusable objects that forward each click to a
 * fragment method, and TextWatchers taken from the view model are moved onto three EditTexts. Bit
 * 0 stands for the view model reference, bit 1 for the fragment, bits 2 to 10 for single view
 * model properties, and bit 11 for a full rebind.
 */
package com.torrebex.android.binding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.fragments.UserProfileEditFragment;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;

import member.android.trxshop.R;

public class UserProfileEditBinding2 extends PreferenceFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mRoot;
    /**
     * The eight listener objects are created on the first bind that has a fragment and are reused
     * afterwards. Later binds only replace the fragment each one points at.
     */
    private ChangeAvatarClickListener mChangeAvatarListener;
    private ChangePasswordClickListener mChangePasswordListener;
    private EditBiometricsClickListener mEditBiometricsListener;
    private EditPasswordClickListener mEditPasswordListener;
    private BiometricsClickListener mBiometricsListener;
    private ChangeEmailClickListener mChangeEmailListener;
    private SaveClickListener mSaveListener;
    private GoalsClickListener mGoalsListener;
    /**
     * These are the watchers added on the previous pass. They are kept so the next pass can remove
     * them before it adds new ones.
     */
    private TextWatcher mOldEmailWatcher;
    private TextWatcher mOldLastNameWatcher;
    private TextWatcher mOldFirstNameWatcher;
    /**
     * These pending-work bits are read and cleared in executeBindings. Every write happens inside
     * synchronized(this), so a setter that marks a bit while a bind is running does not lose it.
     */
    private long mDirtyFlags;

    public UserProfileEditBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 18-slot array. Slot 0 holds the root, slots 1 to 12 hold the views
        // found by the layout's binding tags, and slots 13 to 17 hold the ids listed in the static
        // block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 135 is the fragment and id 1 is the view model; any other id returns false.
        // A value of the wrong type throws ClassCastException at the cast.
        if(135 == variableId) {
            this.setFragment( (UserProfileEditFragment) variable);
        } else if(1 == variableId) {
            this.setViewModel( (SignUpViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and schedules another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TextWatcher emailWatcherGet = null;
        TextWatcher lastNameWatcherGet = null;
        TextWatcher firstNameWatcherGet = null;
        // Both fields are read once into locals, so the whole pass works from a single view model
        // and a single fragment even if a setter runs meanwhile.
        UserProfileEditFragment fragmentGet = this.fragment;
        SignUpViewModel viewModelGet = this.viewModel;
        boolean maleRadioIsM = false;
        boolean maleRadioIsM1 = false;
        String viewModelFormattedDateLong = null;
        String viewModelAvatarUrl = null;
        String viewModelEmail = null;
        ChangeAvatarClickListener fragmentOnClickWeightFragmentOnClWeight = null;
        ChangePasswordClickListener fragmentOnClickBirthdayFragmentOnCBirthdayViewVie = null;
        ChangeEmailClickListener fragmentOnClickFemaleFragmentOnClFemaleViewView = null;
        EditBiometricsClickListener fragmentOnClickMetricUnitsFragmentOnMtViewView = null;
        SaveClickListener fragmentOnClickButtonSaveFragmentOnBtnViewView = null;
        EditPasswordClickListener fragmentOnClickHeightFragmentOnClHeightViewView = null;
        BiometricsClickListener fragmentOnClickEnglishUnitsFragmentOnEnsViewViewVi = null;
        GoalsClickListener fragmentOnClickMaleFragmentOnClMaleViewView = null;
        String viewModelFirstName = null;
        String viewModelFormattedWeight = null;
        String viewModelLastName = null;
        String viewModelFormattedHeight = null;
        boolean maleRadioGetViewModelMaleGetVi = false;
        boolean maleRadioGetViewModelMaleGetVi1 = false;

        ChangeAvatarClickListener fragmentOnClickWeightFragmentOnClWeightR2 = null;
        ChangePasswordClickListener fragmentOnClickBirthdayFragmentOnCBirthdayR2 = null;
        ChangeEmailClickListener fragmentOnClickFemaleFragmentOnClFemaleR2 = null;
        EditBiometricsClickListener fragmentOnClickMetricUnitsFragmentOnMtR2 = null;
        SaveClickListener fragmentOnClickButtonSaveFragmentOnBtnR2 = null;
        EditPasswordClickListener fragmentOnClickHeightFragmentOnClHeightR2 = null;
        BiometricsClickListener fragmentOnClickEnglishUnitsFragmentOnEnR2 = null;
        GoalsClickListener fragmentOnClickMaleFragmentOnClMaleR2 = null;

        // 0x802 combines the fragment bit with the full-rebind bit. With a null fragment this
        // block is skipped and the listener locals stay null, so the views further down have their
        // click listeners cleared.
        long dirtyFlags1 = dirtyFlags & 0x802L;
        if(dirtyFlags1 != 0L && fragmentGet != null) {
            if(this.mChangeAvatarListener == null) {
                fragmentOnClickWeightFragmentOnClWeight = new ChangeAvatarClickListener();
                this.mChangeAvatarListener = fragmentOnClickWeightFragmentOnClWeight;
            } else {
                fragmentOnClickWeightFragmentOnClWeight = this.mChangeAvatarListener;
            }

            // setFragment returns the listener itself, or null when it is given null, so its
            // result can go straight into setOnClickListener.
            fragmentOnClickWeightFragmentOnClWeightR2 = fragmentOnClickWeightFragmentOnClWeight.setFragment(fragmentGet);
            if(this.mChangePasswordListener == null) {
                fragmentOnClickBirthdayFragmentOnCBirthdayViewVie = new ChangePasswordClickListener();
                this.mChangePasswordListener = fragmentOnClickBirthdayFragmentOnCBirthdayViewVie;
            } else {
                fragmentOnClickBirthdayFragmentOnCBirthdayViewVie = this.mChangePasswordListener;
            }

            fragmentOnClickBirthdayFragmentOnCBirthdayR2 = fragmentOnClickBirthdayFragmentOnCBirthdayViewVie.setFragment(fragmentGet);
            if(this.mChangeEmailListener == null) {
                fragmentOnClickFemaleFragmentOnClFemaleViewView = new ChangeEmailClickListener();
                this.mChangeEmailListener = fragmentOnClickFemaleFragmentOnClFemaleViewView;
            } else {
                fragmentOnClickFemaleFragmentOnClFemaleViewView = this.mChangeEmailListener;
            }

            fragmentOnClickFemaleFragmentOnClFemaleR2 = fragmentOnClickFemaleFragmentOnClFemaleViewView.setFragment(fragmentGet);
            if(this.mEditBiometricsListener == null) {
                fragmentOnClickMetricUnitsFragmentOnMtViewView = new EditBiometricsClickListener();
                this.mEditBiometricsListener = fragmentOnClickMetricUnitsFragmentOnMtViewView;
            } else {
                fragmentOnClickMetricUnitsFragmentOnMtViewView = this.mEditBiometricsListener;
            }

            fragmentOnClickMetricUnitsFragmentOnMtR2 = fragmentOnClickMetricUnitsFragmentOnMtViewView.setFragment(fragmentGet);
            if(this.mSaveListener == null) {
                fragmentOnClickButtonSaveFragmentOnBtnViewView = new SaveClickListener();
                this.mSaveListener = fragmentOnClickButtonSaveFragmentOnBtnViewView;
            } else {
                fragmentOnClickButtonSaveFragmentOnBtnViewView = this.mSaveListener;
            }

            fragmentOnClickButtonSaveFragmentOnBtnR2 = fragmentOnClickButtonSaveFragmentOnBtnViewView.setFragment(fragmentGet);
            if(this.mEditPasswordListener == null) {
                fragmentOnClickHeightFragmentOnClHeightViewView = new EditPasswordClickListener();
                this.mEditPasswordListener = fragmentOnClickHeightFragmentOnClHeightViewView;
            } else {
                fragmentOnClickHeightFragmentOnClHeightViewView = this.mEditPasswordListener;
            }

            fragmentOnClickHeightFragmentOnClHeightR2 = fragmentOnClickHeightFragmentOnClHeightViewView.setFragment(fragmentGet);
            if(this.mBiometricsListener == null) {
                fragmentOnClickEnglishUnitsFragmentOnEnsViewViewVi = new BiometricsClickListener();
                this.mBiometricsListener = fragmentOnClickEnglishUnitsFragmentOnEnsViewViewVi;
            } else {
                fragmentOnClickEnglishUnitsFragmentOnEnsViewViewVi = this.mBiometricsListener;
            }

            fragmentOnClickEnglishUnitsFragmentOnEnR2 = fragmentOnClickEnglishUnitsFragmentOnEnsViewViewVi.setFragment(fragmentGet);
            if(this.mGoalsListener == null) {
                fragmentOnClickMaleFragmentOnClMaleViewView = new GoalsClickListener();
                this.mGoalsListener = fragmentOnClickMaleFragmentOnClMaleViewView;
            } else {
                fragmentOnClickMaleFragmentOnClMaleViewView = this.mGoalsListener;
            }

            fragmentOnClickMaleFragmentOnClMaleR2 = fragmentOnClickMaleFragmentOnClMaleViewView.setFragment(fragmentGet);
        }

        // 0xffd covers every bit from 0 to 11 except the fragment bit. A change to the fragment
        // alone therefore skips all view model reads.
        long dirtyFlags2 = dirtyFlags & 0xffdL;
        if(dirtyFlags2 != 0L) {
            // Each check masks bit 0 (view model replaced), bit 11 (full rebind) and one property
            // bit. For example, field 227 sets 0x10, and 0x10 & 0x811 is non-zero, so getLastName
            // is the only property read on that pass.
            if((dirtyFlags & 0x801L) != 0L && viewModelGet != null) {
                emailWatcherGet = viewModelGet.emailWatcher;
                firstNameWatcherGet = viewModelGet.firstNameWatcher;
                lastNameWatcherGet = viewModelGet.lastNameWatcher;
            }

            if((dirtyFlags & 0x809L) != 0L && viewModelGet != null) {
                viewModelFirstName = viewModelGet.getFirstName();
            }

            if((dirtyFlags & 0xc01L) != 0L) {
                // safeUnbox turns a null Boolean into false. With no view model, maleRadioIsM is
                // false and maleRadioIsM1 is true.
                maleRadioIsM = ViewDataBinding.safeUnbox(viewModelGet != null ? viewModelGet.isMetric() : null);
                maleRadioIsM1 = ViewDataBinding.safeUnbox(Boolean.valueOf(!maleRadioIsM));
            }
            if((dirtyFlags & 0x901L) != 0L && viewModelGet != null) {
                viewModelFormattedHeight = viewModelGet.getFormattedHeight();
            }
            if((dirtyFlags & 0x841L) != 0L) {
                // With no view model, maleRadioGetViewModelMaleGetVi1 stays false and its inverse
                // is true. That is why mFemaleRadio ends up checked further down.
                if(viewModelGet != null) {
                    maleRadioGetViewModelMaleGetVi1 = viewModelGet.isMale();
                }
                maleRadioGetViewModelMaleGetVi = !maleRadioGetViewModelMaleGetVi1;
            }

            if((dirtyFlags & 0x821L) != 0L && viewModelGet != null) {
                viewModelEmail = viewModelGet.getEmail();
            }

            if((dirtyFlags & 0xa01L) != 0L && viewModelGet != null) {
                viewModelFormattedDateLong = viewModelGet.getFormattedDateLong();
            }

            if((dirtyFlags & 0x805L) != 0L && viewModelGet != null) {
                viewModelAvatarUrl = viewModelGet.getAvatarUrl();
            }

            if((dirtyFlags & 0x881L) != 0L && viewModelGet != null) {
                viewModelFormattedWeight = viewModelGet.getFormattedWeight();
            }

            if((dirtyFlags & 0x811L) != 0L && viewModelGet != null) {
                viewModelLastName = viewModelGet.getLastName();
            }
        }

        // Bit 2 is set by field id 25. This mask also fires when the view model changes or on a
        // full rebind, and in that case a null URL is passed when there is no view model. The same
        // placeholder drawable is given for both drawable arguments.
        if((dirtyFlags & 0x805L) != 0L) {
            ImageLoader.loadImageWithOptions(this.mImageView,
                    viewModelAvatarUrl,
                    ViewDataBinding.getDrawableFromResource(this.mImageView, R.drawable
                            .common_ph_profile_picture),
                    ViewDataBinding.getDrawableFromResource(this.mImageView, R.drawable
                            .common_ph_profile_picture),
                    Boolean.valueOf(true),
                    Boolean.valueOf(true));
        }

        // All eight click listeners are set or cleared together, because each listener local is
        // null unless the fragment block above ran. For example, mBackButton gets
        // ChangeAvatarClickListener, which calls onClickWeight, and mSaveButton gets
        // ChangePasswordClickListener, which calls onClickBirthday.
        if((dirtyFlags & 0x802L) != 0L) {
            this.mSaveButton.setOnClickListener(fragmentOnClickBirthdayFragmentOnCBirthdayR2);
            this.mMaleRadio.setOnClickListener(fragmentOnClickEnglishUnitsFragmentOnEnR2);
            this.mFemaleRadio.setOnClickListener(fragmentOnClickFemaleFragmentOnClFemaleR2);
            this.mCancelButton.setOnClickListener(fragmentOnClickHeightFragmentOnClHeightR2);
            this.mOtherRadio.setOnClickListener(fragmentOnClickMaleFragmentOnClMaleR2);
            this.mUnspecifiedRadio.setOnClickListener(fragmentOnClickMetricUnitsFragmentOnMtR2);
            this.mNextButton.setOnClickListener(fragmentOnClickButtonSaveFragmentOnBtnR2);
            this.mBackButton.setOnClickListener(fragmentOnClickWeightFragmentOnClWeightR2);
        }

        if((dirtyFlags & 0xa01L) != 0L) {
            // mSaveButton shows the long formatted date. The mask 0xa01 is bit 9 (field id 32)
            // together with the view model and full-rebind bits.
            TextViewBindingAdapter.setText(mSaveButton, viewModelFormattedDateLong);
        }
        // Runs again each time the view model reference changes or a full rebind happens, and
        // replaces the earlier watchers, adding none when there is no view model.
        if((dirtyFlags & 0x801L) != 0L) {
            // The watchers are swapped before the setText calls below. The new watchers therefore
            // also see any text change that this same pass makes on mNameInput, mAgeInput and
            // mNotesInput.
            swapWatcher(this.mNameInput, this.mOldEmailWatcher, emailWatcherGet);
            this.mOldEmailWatcher = emailWatcherGet;
            swapWatcher(this.mAgeInput, this.mOldLastNameWatcher, lastNameWatcherGet);
            this.mOldLastNameWatcher = lastNameWatcherGet;
            swapWatcher(this.mNotesInput, this.mOldFirstNameWatcher, firstNameWatcherGet);
            this.mOldFirstNameWatcher = firstNameWatcherGet;
        }
        if((dirtyFlags & 0x821L) != 0L) {
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one. A rebind caused by the user's own typing therefore does not reset
            // the field.
            TextViewBindingAdapter.setText(this.mNameInput, viewModelEmail);
        }
        if((dirtyFlags & 0xc01L) != 0L) {
            // mMaleRadio and mUnspecifiedRadio take opposite states from isMetric(). When metric
            // is true, mUnspecifiedRadio is checked and mMaleRadio is unchecked.
            this.mMaleRadio.setChecked(maleRadioIsM1);
            this.mUnspecifiedRadio.setChecked(maleRadioIsM);
        }
        if((dirtyFlags & 0x841L) != 0L) {
            // In the same way, isMale() true checks mOtherRadio and unchecks mFemaleRadio.
            this.mFemaleRadio.setChecked(maleRadioGetViewModelMaleGetVi);
            this.mOtherRadio.setChecked(maleRadioGetViewModelMaleGetVi1);
        }
        if((dirtyFlags & 0x901L) != 0L) {
            // mCancelButton shows the formatted height, which is refreshed by property id 169
            // through bit 8 (0x100).
            TextViewBindingAdapter.setText(this.mCancelButton, viewModelFormattedHeight);
        }
        if((dirtyFlags & 0x811L) != 0L) {
            TextViewBindingAdapter.setText(mAgeInput, viewModelLastName);
        }
        if((dirtyFlags & 0x809L) != 0L) {
            TextViewBindingAdapter.setText(mNotesInput, viewModelFirstName);
        }

        if((dirtyFlags & 0x881L) != 0L) {
            // mBackButton shows the formatted weight, which is refreshed by property id 379
            // through bit 7 (0x80).
            TextViewBindingAdapter.setText(mBackButton, viewModelFormattedWeight);
        }

    }

    /**
     * The previous watcher is removed before the new one is added, so one view does not collect
     * watchers across passes. Either argument may be null. Passing the same watcher for both
     * removes it and adds it back.
     */
    private static void swapWatcher(TextView view, TextWatcher oldWatcher, TextWatcher newWatcher) {
        if (oldWatcher != null) {
            view.removeTextChangedListener(oldWatcher);
        }
        if (newWatcher != null) {
            view.addTextChangedListener(newWatcher);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2048L;
        }

        this.requestRebind();
    }

    @Override
    public void setFragment(@Nullable UserProfileEditFragment fragment) {

        // The fragment is not registered for change events. Only bit 1 is set, and that refreshes
        // the click listeners and nothing else.
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SignUpViewModel viewModel) {

        // updateRegistration(0, ...) ties the view model to local field 0, so its property events
        // come back through onFieldChange with localFieldId 0. Passing null drops the old
        // registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, since the constructor passes a localFieldCount of 1, and only
        // setViewModel registers it.
        return (localFieldId) == 0 && (onChangeViewModel(
                (SignUpViewModel) object,
                fieldId));
    }

    private boolean onChangeViewModel(SignUpViewModel viewModel, int fieldId) {

        // Each property id maps to one dirty bit. Id 0 (all properties) sets bit 0. Ids 25, 126,
        // 227, 112, 217, 379, 169, 32 and 207 set bits 2 to 10 in that order. An unknown id
        // returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 227) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 112) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 217) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 379) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 169) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 207) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    static  {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views are looked up by id only and are not touched in executeBindings. They fill
        // slots 13 to 17, after the twelve tagged views.
        sViewsWithIds.put(R.id.personal_info_wrapper, 13);
        sViewsWithIds.put(R.id.user_profile_edit_password_edittext, 14);
        sViewsWithIds.put(R.id.user_profile_edit_biometrics_container, 15);
        sViewsWithIds.put(R.id.user_profile_edit_checkbox_group_mygoals, 16);
        sViewsWithIds.put(R.id.checkbox_group, 17);

    }

    private UserProfileEditBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 gives one observable slot, used for the view model. Each array
        // slot is cast to the type the superclass constructor expects, in its parameter order.
        super(bindingComponent, root, 1,

                (RadioGroup) bindings[17],
                (LinearLayout) bindings[13],
                (ImageView)bindings[1],
                (LinearLayout) bindings[15],
                (Button)bindings[9],
                (RadioGroup) bindings[16],
                (EditText)bindings[4],
                (RadioButton) bindings[10],
                (RadioButton) bindings[6],
                (Button)bindings[8],
                (EditText)bindings[3],
                (RadioButton) bindings[5],
                (RadioButton) bindings[11],
                (EditText) bindings[2],
                (EditText) bindings[14],
                (Button)bindings[12],
                (Button)bindings[7]);

        // All bits are set first. invalidateAll below replaces them with bit 11 and requests the
        // first bind.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mRoot = (LinearLayout)bindings[0];
        // This clears the binding tags that mapBindings read from the root and the tagged views.
        this.mRoot.setTag((Object)null);
        this.mImageView.setTag((Object)null);
        this.mSaveButton.setTag((Object)null);
        this.mNameInput.setTag((Object)null);
        this.mMaleRadio.setTag((Object)null);
        this.mFemaleRadio.setTag((Object)null);
        this.mCancelButton.setTag((Object)null);
        this.mAgeInput.setTag((Object)null);
        this.mOtherRadio.setTag((Object)null);
        this.mUnspecifiedRadio.setTag((Object)null);
        this.mNotesInput.setTag((Object)null);
        this.mNextButton.setTag((Object)null);
        this.mBackButton.setTag((Object)null);
        // This stores the binding on the root view so the binding can be found again from that
        // view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Forwards clicks to the fragment's onClickEnglishUnits and is attached to mMaleRadio. For a
     * null fragment, setFragment returns null, so the view is left with no listener at all.
     */
    public static class BiometricsClickListener implements View.OnClickListener  {
        private UserProfileEditFragment fragment;

        public BiometricsClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickEnglishUnits(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickWeight and is attached to mBackButton.
     */
    public static class ChangeAvatarClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public ChangeAvatarClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickWeight(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickBirthday and is attached to mSaveButton.
     */
    public static class ChangePasswordClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public ChangePasswordClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickBirthday(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickFemale and is attached to mFemaleRadio.
     */
    public static class ChangeEmailClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public ChangeEmailClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickFemale(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickMetricUnits and is attached to mUnspecifiedRadio.
     */
    public static class EditBiometricsClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public EditBiometricsClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickMetricUnits(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickHeight and is attached to mCancelButton.
     */
    public static class EditPasswordClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public EditPasswordClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickHeight(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickMale and is attached to mOtherRadio.
     */
    public static class GoalsClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public GoalsClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickMale(arg0);
        }
    }

    /**
     * Forwards clicks to the fragment's onClickButtonSave and is attached to mNextButton.
     */
    public static class SaveClickListener implements View.OnClickListener {
        private UserProfileEditFragment fragment;

        public SaveClickListener setFragment(UserProfileEditFragment value) {
            this.fragment = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onClickButtonSave(arg0);
        }
    }


}
