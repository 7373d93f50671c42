/*
 * Walks a new user from Home's drawer to profile edit, through the profile settings screen,
 * changes the password and starts choosing an avatar. next follows each started intent to a built
 * activity. signsIn and signIn check the new password by signing in against the API, and first
 * finds the avatar as the first image view in the form's tree.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrebex.android.TestHost;
import com.torrebex.android.pear.PEARAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import member.android.trxshop.R;

/** Profile edit from Home: the password change and the avatar control, tapped as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileEditTest {

    /**
     * Each test method runs on a new instance, so this is read afresh for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aUserChangesThePasswordAndPicksAnAvatar() throws Exception {
        TestHost.newProcess(app);
        String email = TestHost.newAccount(app);
        HomeActivity home = TestHost.signInToHome(app, email);
        TestHost.tapDrawerEntry(home, R.string.home_menu_edit_profile);
        UserProfileSettingsActivity settings = next(home, UserProfileSettingsActivity.class);
        // the profile asks for at least one activity before it moves on
        TestHost.find(settings.getWindow().getDecorView(), app.getString(R.string.profile_activities_run)).performClick();
        // The edit button is only reached after an activity was tapped above.
        TestHost.find(settings.getWindow().getDecorView(), app.getString(R.string.profile_edit_button)).performClick();
        UserProfileEditActivity edit = next(settings, UserProfileEditActivity.class);

        // Tapping the password field replaces the container's fragment with the password form,
        // read after idling.
        edit.findViewById(R.id.user_profile_edit_password_edittext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = edit.getFragmentManager().findFragmentById(R.id.user_profile_edit_fragment_container).getView();
        // The first two text fields are taken as the new password and its confirmation, so both
        // get the same value.
        EditText[] fields = TestHost.editTexts(form);
        fields[0].setText("changed99");
        fields[1].setText("changed99");
        TestHost.find(form, app.getString(R.string.profile_edit_save)).performClick();
        assertTrue(signsIn(email, "changed99"));
        // FALSE, not null, means the error callback ran: the old password no longer signs in.
        assertEquals(Boolean.FALSE, signIn(email, "secret1"));

        // Read again because the container shows the profile form once more after saving.
        View profile = edit.getFragmentManager().findFragmentById(R.id.user_profile_edit_fragment_container).getView();
        // The first image view in tree order is taken as the avatar control.
        first(profile, ImageView.class).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        sources.findViewById(R.id.image_selector_library_button).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // Choosing the library starts a pick for images in external media storage.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /**
     * Asserts that the started intent targets the expected class, then builds that activity and
     * idles so its fragments are in place.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The update is sent before the sign-in; Volley may answer them in either order. */
    private boolean signsIn(String email, String password) throws Exception {
        // At most five attempts, each waiting for its own answer; false only if all five fail.
        for (int i = 0; i < 5; i++) {
            if (Boolean.TRUE.equals(signIn(email, password))) {
                return true;
            }
        }
        return false;
    }

    private Boolean signIn(String email, String password) throws Exception {
        // A one-element array lets the callbacks, which must capture effectively final variables,
        // store the answer; null means no callback has run yet.
        Boolean[] ok = new Boolean[1];
        PEARAPIManager.getInstance().signIn(email, password, json -> ok[0] = true, error -> ok[0] = false);
        TestHost.idleUntil(() -> ok[0] != null);
        return ok[0];
    }

    /**
     * Depth-first search in child order returning the first view of the type, or null if the tree
     * holds none; the loop condition checks for a view group before casting.
     */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
