/*
 * Signs up with e-mail on the onboarding screens, starting each time from a new process and the
 * launcher. The signUp helper taps Sign up, fills email, name and password, and taps the sign-up
 * button; the tap helper clicks a single shown button by its exact text. One test uses a new
 * random address and expects the biometrics page, working gender radios and a working sign-in. The
 * other uses an existing account and expects the login screen and an account-in-use message.
 */
package com.torrebex.android.ui.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrebex.android.TestHost;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.fragments.LoginFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.UUID;

import member.android.trxshop.R;

/** Sign-up with e-mail on the onboarding screens, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the string, ignoring case, so the filter
        // keeps only shown buttons whose text is exactly equal; Sign up and Sign Up thus pick
        // different buttons.
        found.removeIf(v -> !(v instanceof Button) || !v.isShown() || !((Button) v).getText().toString().equals(text));
        // Exactly one button must remain, and the failure message names the text.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new start from the launcher; the user taps Sign up, fills the form and taps Sign Up. */
    private static OnBoardingActivity signUp(Application app, String email) throws Exception {
        TestHost.newProcess(app);
        Intent request = shadowOf(TestHost.launch()).getNextStartedActivity();
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = onboarding.getWindow().getDecorView();
        tap(screen, "Sign up");
        // The fields are filled in form order: email, name, password.
        EditText[] fields = TestHost.editTexts(screen);
        fields[0].setText(email);
        fields[1].setText("Ann Lee");
        fields[2].setText("secret123");
        tap(screen, app.getString(R.string.sign_up_title));
        return onboarding;
    }

    @Test
    public void aNewEmailMakesAnAccountOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A random address so no account already uses it.
        String email = "new-" + UUID.randomUUID() + "@example.com";
        OnBoardingActivity onboarding = signUp(app, email);
        TestHost.idleUntil(() -> onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container)
                instanceof SignUpBiometricsFragment);
        View biometrics = onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container).getView();
        // the gender is read from the tapped radio's label
        AccountSetupViewModel model = (AccountSetupViewModel) onboarding.getViewModel();
        // Each gender radio is tapped by its label and the model must follow.
        tap(biometrics, app.getString(R.string.user_info_gender_male));
        assertTrue(model.isMale());
        tap(biometrics, app.getString(R.string.user_info_gender_female));
        assertFalse(model.isMale());

        JSONObject[] answer = new JSONObject[1];
        // The error callback is null; the wait ends only when the success answer arrives, proving
        // the account exists on the server.
        PEARAPIManager.create(app).signIn(email, "secret123", json -> answer[0] = json, null);
        TestHost.idleUntil(() -> answer[0] != null);
    }

    @Test
    public void anEmailWithAnAccountIsTakenAndTheLoginScreenShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        // The account is made first, so signing up with its e-mail must be refused.
        String email = TestHost.newAccount(app);
        OnBoardingActivity onboarding = signUp(app, email);
        TestHost.idleUntil(() -> onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container)
                instanceof LoginFragment);
        Dialog message = ShadowDialog.getLatestDialog();
        // The message is the account-in-use string formatted with the e-mail.
        assertTrue(TestHost.visibleTexts(message.getWindow().getDecorView())
                .contains(app.getString(R.string.sign_up_error_account_in_use_email, email)));
    }
}
