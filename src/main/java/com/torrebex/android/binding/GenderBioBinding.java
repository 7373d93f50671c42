/*
 * Binds a sign-up biometrics form to an AccountSetupViewModel and to a SignUpBiometricsFragment
 * that handles its clicks. setViewModel registers the model as observable slot 0, so its property
 * changes reach onChangeViewModel, which turns each field id into one dirty bit; setListener marks
 * bit 0x2. executeBindings then reads from the model only the values whose bits are set and pushes
 * them into the birthday, weight and height texts, the two radio buttons and the visibility of
 * containerLayout. Five small listener classes forward view clicks to the fragment's methods.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.SignUpBiometricsFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class GenderBioBinding extends FormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id go into slots 8 to 11; slots 0 to 7 hold the other bound views cast in
        // the private constructor.
        sViewsWithIds.put(R.id.app_logo, 8);
        sViewsWithIds.put(R.id.samsung_health_connect_placeholder, 9);
        sViewsWithIds.put(R.id.gender_radio_group, 10);
        sViewsWithIds.put(R.id.bioTextFields, 11);
    }
    private final LinearLayout rootLayout;
    private final LinearLayout containerLayout;
    private final RadioButton firstRadio;
    private final RadioButton secondRadio;
    private WeightClickListener weightClickListener;
    private GenderBioBinding.HeightClickListener heightClickListener;
    private GenderClickListener genderClickListener;
    private BirthdayClickListener birthdayClickListener;
    private NextClickListener nextClickListener;

    /**
     * Bits: 0x1 whole model, 0x2 listener, 0x4 isSamsungDevice, 0x8 isSignedInAndLoaded, 0x10
     * isPendingSignUp, 0x20 weight text, 0x40 height text, 0x80 birth date text, 0x100 full
     * rebind. Each display mask in executeBindings is 0x101 plus one property bit, e.g. 0x121 for
     * weight.
     */
    private long dirtyFlags = -1;
    public GenderBioBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GenderBioBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[11]
            , (RadioGroup) bindings[10]
            , (FrameLayout) bindings[9]
            , (Button) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.firstRadio = (RadioButton) bindings[2];
        this.firstRadio.setTag(null);
        this.secondRadio = (RadioButton) bindings[3];
        this.secondRadio.setTag(null);
        this.button.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 135 is the listener's variable id and 253 the view model's; any other id returns false.
        if (135 == variableId) {
            setListener((SignUpBiometricsFragment) variable);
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
    public void setListener(SignUpBiometricsFragment Listener) {
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(AccountSetupViewModel ViewModel) {
        // Moves the slot-0 observation to the new model before storing it, so property changes
        // from a replaced model stop reaching onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.torrebex.android.ui.fragments.onboarding.SignUpBiometricsFragment listener = this.listener;
        com.torrebex.android.ui.viewmodels.AccountSetupViewModel viewModel = this.viewModel;
        WeightClickListener listenerWeightClick = null;
        GenderBioBinding.HeightClickListener listenerHeightClick = null;
        GenderClickListener listenerGenderChanged = null;
        BirthdayClickListener listenerBirthdayClick = null;
        NextClickListener listenerNextClick = null;
        java.lang.String birthDateTextFormatVMGetValue = null;
        Boolean samsungDeviceViewModelGetValue = null;
        boolean tvbindingFakesignedInVMGetValue = false;
        java.lang.String heightTextFormatVMGetValue = null;
        java.lang.String bindingFakeweightTextFormatVMGetValue = null;
        int containerLayoutVISIBLEViewGONE = 0;
        boolean samsungDeviceViewModelGetValueViewGONEView = false;
        Boolean bindingFakesignedInVMGetValue = null;
        Boolean pendingSignUp = null;

        // 0x102 is listener or full rebind. If the listener is null, every listenerX local stays
        // null and the setOnClickListener calls below clear the handlers from all six views.
        if ((dirtyFlags & 0x102L) != 0 && listener != null) {
            // the click listener wrappers are created once and rebound to the current listener
            if (weightClickListener == null) {
                weightClickListener = new WeightClickListener();
            }
            listenerWeightClick = weightClickListener.init(listener);
            if (heightClickListener == null) {
                heightClickListener = new GenderBioBinding.HeightClickListener();
            }
            listenerHeightClick = heightClickListener.init(listener);
            if (genderClickListener == null) {
                genderClickListener = new GenderClickListener();
            }
            listenerGenderChanged = genderClickListener.init(listener);
            if (birthdayClickListener == null) {
                birthdayClickListener = new BirthdayClickListener();
            }
            listenerBirthdayClick = birthdayClickListener.init(listener);
            if (nextClickListener == null) {
                nextClickListener = new NextClickListener();
            }
            listenerNextClick = nextClickListener.init(listener);
        }
        // 0x1fd is every bit except the listener bit 0x2, so a listener-only change skips all view
        // model reads. With a null model each read yields null, which later unboxes to false.
        if ((dirtyFlags & 0x1fdL) != 0) {


                if ((dirtyFlags & 0x121L) != 0) {
                    // read vm.getWeightString()

                    bindingFakeweightTextFormatVMGetValue = ((viewModel) != (null)) ? viewModel.getWeightString() : null;
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    // read vm.getBirthDateTextFormat()

                    birthDateTextFormatVMGetValue = ((viewModel) != (null)) ? viewModel.getBirthDateTextFormat() : null;
                }
                // safeUnbox turns a null Boolean into false, so a missing model or value makes
                // containerLayout GONE instead of throwing.
                if ((dirtyFlags & 0x105L) != 0) {
                    // read vm.isSamsungDevice()
                    samsungDeviceViewModelGetValue = ((viewModel) != (null)) ? viewModel.isSamsungDevice() : null;
                    // read vm.isSamsungDevice().equals(true)
                    samsungDeviceViewModelGetValueViewGONEView = androidx.databinding.ViewDataBinding.safeUnbox(samsungDeviceViewModelGetValue);
                    if((dirtyFlags & 0x105L) != 0) {
                        if(samsungDeviceViewModelGetValueViewGONEView) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read vm.isSamsungDevice().equals(true) ? View.VISIBLE : View.GONE
                        containerLayoutVISIBLEViewGONE = samsungDeviceViewModelGetValueViewGONEView ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x141L) != 0) {
                    // read vm.getHeightTextFormat()

                    heightTextFormatVMGetValue = ((viewModel) != (null)) ? viewModel.getHeightTextFormat() : null;
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    // read vm.isSignedInAndLoaded()
                    bindingFakesignedInVMGetValue = ((viewModel) != (null)) ? viewModel.isSignedInAndLoaded() : null;
                    // read vm.isSignedInAndLoaded().equals(true)
                    tvbindingFakesignedInVMGetValue = androidx.databinding.ViewDataBinding.safeUnbox(bindingFakesignedInVMGetValue);
                }
                // The local first used for the Samsung check is reused to hold isPendingSignUp;
                // containerLayoutVISIBLEViewGONE was already derived from it above, so this
                // overwrite does not change the container's visibility. Example: a model whose
                // isPendingSignUp is null unboxes to false and unchecks secondRadio.
                if ((dirtyFlags & 0x111L) != 0) {

                        if (viewModel != null) {
                            // read vm.isPendingSignUp()
                            pendingSignUp = viewModel.isPendingSignUp();
                        }
                    // read vm.isPendingSignUp().equals(true)
                    samsungDeviceViewModelGetValueViewGONEView = androidx.databinding.ViewDataBinding.safeUnbox(pendingSignUp);
                }
        }
        if ((dirtyFlags & 0x105L) != 0) {
            this.containerLayout.setVisibility(containerLayoutVISIBLEViewGONE);
        }
        // Both radio buttons share one listener and reach onGenderChanged with the clicked view as
        // argument; titleText, subtitleText and detailText forward to the birthday, weight and
        // height handlers.
        if ((dirtyFlags & 0x102L) != 0) {
            this.firstRadio.setOnClickListener(listenerGenderChanged);
            this.secondRadio.setOnClickListener(listenerGenderChanged);
            this.button.setOnClickListener(listenerNextClick);
            this.titleText.setOnClickListener(listenerBirthdayClick);
            this.subtitleText.setOnClickListener(listenerWeightClick);
            this.detailText.setOnClickListener(listenerHeightClick);
        }
        // firstRadio's checked state follows isSignedInAndLoaded and secondRadio's follows
        // isPendingSignUp, each updated only when its own bit, the model bit or the full-rebind
        // bit is pending.
        if ((dirtyFlags & 0x109L) != 0) {
            this.firstRadio.setChecked(tvbindingFakesignedInVMGetValue);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.secondRadio.setChecked(samsungDeviceViewModelGetValueViewGONEView);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, birthDateTextFormatVMGetValue);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, bindingFakeweightTextFormatVMGetValue);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, heightTextFormatVMGetValue);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 alone triggers every read and write, since all masks in executeBindings
            // include it.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the view model registered in setViewModel; no other slot is used.
            case 0 :
                return onChangeViewModel((AccountSetupViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(AccountSetupViewModel ViewModel, int fieldId) {
        // Field id 0 means every property changed and sets 0x1, which all model masks include; the
        // other ids map one property each: 214 Samsung, 205 signed-in, 202 pending sign-up, 169
        // weight, 379 height, 32 birth date. Returning true makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 214) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 205) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 379) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        // Unknown field ids return false and leave the views untouched.
        return false;
    }
    /**
     * init returns null for a null fragment, so the caller then installs no click listener rather
     * than one that would fail in onClick.
     */
    public static class BirthdayClickListener implements android.view.View.OnClickListener{
        private SignUpBiometricsFragment value;
        public BirthdayClickListener init(SignUpBiometricsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is the fragment stored by the last init; executeBindings calls init only with
            // a non-null listener, so a wrapper that is installed holds a fragment.
            this.value.onBirthdayClick(arg0); 
        }
    }
    /**
     * Forwards clicks on detailText to onHeightClick, with the same init contract as
     * BirthdayClickListener.
     */
    public static class HeightClickListener implements android.view.View.OnClickListener{
        private SignUpBiometricsFragment value;
        public GenderBioBinding.HeightClickListener init(SignUpBiometricsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeightClick(arg0); 
        }
    }
    /**
     * Forwards clicks on subtitleText to onWeightClick, with the same init contract.
     */
    public static class WeightClickListener implements android.view.View.OnClickListener{
        private SignUpBiometricsFragment value;
        public WeightClickListener init(SignUpBiometricsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWeightClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the form's button to onNextClick, with the same init contract.
     */
    public static class NextClickListener implements android.view.View.OnClickListener{
        private SignUpBiometricsFragment value;
        public NextClickListener init(SignUpBiometricsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNextClick(arg0); 
        }
    }
    /**
     * Installed on both radio buttons and forwards either click to onGenderChanged.
     */
    public static class GenderClickListener implements android.view.View.OnClickListener{
        private SignUpBiometricsFragment value;
        public GenderClickListener init(SignUpBiometricsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onGenderChanged(arg0); 
        }
    }
}
