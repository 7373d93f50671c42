/*
 * Shows the alert dialog in a started activity and checks the message text and which buttons
 * appear. It also checks how the dividers follow the number of visible buttons, and that a click
 * reaches the listener.
 */
package com.torrebex.android.ui.widgets.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import member.android.trxshop.R;

/** The confirmation box that sign-out, server switch and unsaved-changes prompts open. */
@RunWith(RobolectricTestRunner.class)
public class AlertBoxDialogTest {

    @Test
    public void showsTheMessageAndOnlyButtonsWithAListenerWithDividersByCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertBoxDialog dialog = new AlertBoxDialog(activity, "Sign out?");
        final boolean[] confirmed = {false};
        dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
            }
        });
        // A button set with a null listener stays hidden.
        dialog.setNeutralButton(android.R.string.untitled, null);
        dialog.show();

        assertEquals("Sign out?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        Button positive = (Button) dialog.findViewById(R.id.dialog_positive_button);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_neutral_button).getVisibility());
        // With only the positive button visible, no divider is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.positive_button_divider).getVisibility());

        // Adding a button after show still updates the layout at once: with positive and negative
        // visible, the positive divider appears and the negative one stays gone.
        dialog.setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_negative_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.positive_button_divider).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_button_divider).getVisibility());

        // Clicking the visible positive button runs its listener, which sets the flag.
        positive.performClick();
        assertTrue(confirmed[0]);
    }
}
