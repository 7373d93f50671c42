/*
 * Tests the plan scheduling view model: choosing weekdays from a start date sets the end date, the
 * duration text and whether saving is allowed, and saving with no weekday chosen reports failure.
 */
package com.torrebex.android.ui.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torrebex.android.model.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchedulePlanViewModelTest {

    /**
     * Builds a Program from a map shaped like its JSON: sku plan-1 and a workouts list of the
     * given length, with ids w0, w1 and so on.
     */
    private static Program plan(int workouts) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < workouts; i++) {
            Map<String, Object> workout = new HashMap<>();
            workout.put("plan_workout_id", "w" + i);
            list.add(workout);
        }
        Map<String, Object> json = new HashMap<>();
        json.put("sku", "plan-1");
        json.put("workouts", list);
        return new Program(json);
    }

    /** Three workouts on Mondays and Wednesdays from Monday 1 January 2024 end on Monday the 8th. */
    @Test
    public void planEndsOnTheLastChosenWeekdayItNeeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SchedulePlanViewModel viewModel = new SchedulePlanViewModel(activity, plan(3));
        viewModel.setDate(2024, Calendar.JANUARY, 1);
        // Saving stays disabled while no weekday is chosen.
        assertFalse(viewModel.isSaveEnabled());

        // The assertions below read toggles 1 and 4 as Monday and Wednesday.
        viewModel.toggleDay(1);
        viewModel.toggleDay(4);

        // The three workouts fall on Monday the 1st, Wednesday the 3rd and Monday the 8th, so the
        // end is the 8th and the plan spans two weeks.
        Calendar end = Calendar.getInstance();
        end.setTime(viewModel.getEndDate());
        assertEquals(8, end.get(Calendar.DAY_OF_MONTH));
        assertTrue(viewModel.isMondaySelected() && viewModel.isWednesdaySelected() && viewModel.isSaveEnabled());
        assertEquals("2 weeks", viewModel.getDurationText());
    }

    @Test
    public void savingWithoutAWeekdayFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A one-slot array lets the anonymous callback record the failure; it is checked right
        // after save returns, so the failure must be reported before then.
        final boolean[] failed = {false};
        new SchedulePlanViewModel(activity, plan(2)).save(new SchedulePlanViewModel.SuccessCallback() {
            @Override
            public void onSuccess() {
            }
        }, new SchedulePlanViewModel.FailureCallback() {
            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
    }
}
