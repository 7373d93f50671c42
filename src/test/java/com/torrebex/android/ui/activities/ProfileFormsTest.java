/*
 * Checks that each control on two profile forms works on the value it displays: the sign-up
 * biometrics page and the profile edit screen. setUp gives each test a fresh process with the GPS
 * service bound. The tap helper clicks a control, runs pending main-looper work and returns the
 * latest dialog, so each test can assert which dialog a control opened. Each test compares the
 * displayed text with its view model's formatted value before tapping.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.TestHost;
import com.torrebex.android.binding.FormBinding;
import com.torrebex.android.binding.PreferenceFormBinding;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;
import com.torrebex.android.ui.widgets.dialogs.HeightDialog;
import com.torrebex.android.ui.widgets.dialogs.WeightInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import member.android.trxshop.R;

/** The sign-up biometrics page and profile edit: each control works on the value it shows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormsTest {

    /**
     * Set anew in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        TestHost.bindService(app, GPSService.class);
    }

    /** Taps the control; the dialog it opened, if any. */
    private static Dialog tap(View control) {
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the tap shows no dialog, this returns whatever dialog was shown last, or null when
        // none has been.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onTheBiometricsPageTheWeightOpensTheWeightPickerAndTheHeightTheHeightPicker() throws Exception {
        // a user who left sign-up on the biometrics page starts the app again
        new LocalSettingsManager(app).setInt("currentOnBoardingState",
                AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_BIOMETRICS.ordinal());
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class,
                shadowOf(TestHost.launch()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FormBinding page = DataBindingUtil.getBinding(
                onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container).getView());
        AccountSetupViewModel model = (AccountSetupViewModel) onboarding.getViewModel();
        // The binding's subtitle view shows the weight and its detail view the height, as the view
        // model formats them.
        assertEquals(model.getWeightString(), page.subtitleText.getText().toString());
        assertEquals(model.getHeightTextFormat(), page.detailText.getText().toString());

        assertTrue(tap(page.subtitleText) instanceof WeightInputDialog);
        Dialog height = tap(page.detailText);
        assertTrue(height instanceof HeightDialog);
        // For this fresh user the height dialog's unit label reads In feet.
        assertEquals("In feet", ((TextView) height.findViewById(R.id.dialog_units)).getText().toString());
    }

    @Test
    public void onProfileEditEachControlChangesItsOwnValue() throws Exception {
        TestHost.signInToHome(app, TestHost.newAccount(app));
        UserProfileEditActivity edit = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFormBinding form = DataBindingUtil.getBinding(
                edit.getFragmentManager().findFragmentById(R.id.user_profile_edit_fragment_container).getView());
        SignUpViewModel model = (SignUpViewModel) edit.getViewModel();

        // The first two radios pick the gender: tapping mOtherRadio makes the model male and
        // unchecks mFemaleRadio, and mFemaleRadio reverses it.
        tap(form.mOtherRadio);
        assertTrue(model.isMale() && form.mOtherRadio.isChecked() && !form.mFemaleRadio.isChecked());
        tap(form.mFemaleRadio);
        assertFalse(model.isMale());
        // The other two radios pick the units: mUnspecifiedRadio turns metric on and unchecks
        // mMaleRadio, and mMaleRadio turns it off.
        tap(form.mUnspecifiedRadio);
        assertTrue(model.isMetric() && form.mUnspecifiedRadio.isChecked() && !form.mMaleRadio.isChecked());
        tap(form.mMaleRadio);
        assertFalse(model.isMetric());

        // The binding's back, cancel and save buttons show and edit weight, height and birth date
        // in turn.
        assertEquals(model.getFormattedWeight(), form.mBackButton.getText().toString());
        assertTrue(tap(form.mBackButton) instanceof WeightInputDialog);
        assertEquals(model.getFormattedHeight(), form.mCancelButton.getText().toString());
        assertTrue(tap(form.mCancelButton) instanceof HeightDialog);
        assertEquals(model.getFormattedDateLong(), form.mSaveButton.getText().toString());
        assertTrue(tap(form.mSaveButton) instanceof DatePickerDialog);
    }
}
