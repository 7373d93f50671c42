/*
 * Opens the weight dialog with 65000 grams and the flag false, which shows pounds, then checks the
 * picker values, the unit label and the grams reported on done.
 */
package com.torrebex.android.ui.widgets.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import member.android.trxshop.R;

/** Weight entry: the profile keeps grams, the pickers show pounds or kilograms to a tenth. */
@RunWith(RobolectricTestRunner.class)
public class WeightInputDialogTest {

    @Test
    public void showsGramsInPoundsAndReportsTheEditedValueInGrams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeightInputDialog dialog = new WeightInputDialog(activity, 65000.0, false);
        final double[] reported = {-1};
        // The listener gets the dialog and the value in grams.
        dialog.setListener(new WeightInputDialog.OnWeightChangedListener() {
            @Override
            public void onWeightChanged(Dialog d, double grams) {
                reported[0] = grams;
            }
        });
        dialog.show();

        // Whole units and tenths are separate pickers: 65000 / 453.59237 is 143.30 lbs, giving 143
        // and 3.
        NumberPicker units = (NumberPicker) dialog.findViewById(R.id.ones_picker);
        NumberPicker tenths = (NumberPicker) dialog.findViewById(R.id.thenths_picker);
        // 65000 g is 143.30 lbs
        assertEquals(143, units.getValue());
        assertEquals(3, tenths.getValue());
        assertEquals("In lbs", ((TextView) dialog.findViewById(R.id.dialog_units)).getText().toString());

        // 150.0 lbs should come back as 150 x 453.59237 = 68038.86 grams, within 0.01.
        units.setValue(150);
        tenths.setValue(0);
        dialog.findViewById(R.id.dialog_done_button).performClick();

        assertEquals(150 * 453.59237, reported[0], 0.01);
    }
}
