/*
 * Opens the profile picture source choice from the profile edit activity and checks the two button
 * labels. It also checks that choosing the library closes the dialog and starts a pick activity
 * for a result.
 */
package com.torrebex.android.ui.widgets.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.torrebex.android.ui.activities.UserProfileEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import member.android.trxshop.R;

/** Changing the profile picture: the source choice the edit screen opens and what each choice starts. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorDialogTest {

    @Test
    public void profileEditOffersCameraAndLibraryAndLibraryOpensThePhotoPicker() {
        // The activity is built but not taken through its lifecycle; the click handler is called
        // directly with a null view.
        UserProfileEditActivity activity = Robolectric.buildActivity(UserProfileEditActivity.class).get();

        activity.onClickButtonChangeProfileImage(null);

        // The choice is read as the most recently created dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button camera = (Button) dialog.findViewById(R.id.image_selector_camera_button);
        Button library = (Button) dialog.findViewById(R.id.image_selector_library_button);
        assertEquals("Take Photo", camera.getText().toString());
        assertEquals("Choose from Library", library.getText().toString());

        library.performClick();

        assertFalse(dialog.isShowing());
        // The pick is started for a result, so the chosen image comes back to the activity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started.getAction());
    }
}
