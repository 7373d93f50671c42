package com.torrebex.android.ui.viewmodels;

import com.torrebex.android.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.storage.LibraryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewModelTest {

    private static Map<String, Object> workout(String id, String title) {
        Map<String, Object> workout = new HashMap<>();
        workout.put("plan_workout_id", id);
        workout.put("title", title);
        return workout;
    }

    @Test
    public void monthListsTheScheduledWorkoutsOfThatMonth() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.startWorkManager(app);
        PearManager.createManagers(app);
        AccountManager.getInstance().getAccount().setString("", "user-1");

        // a plan scheduled every day from the 27th of next month: two workouts there, one after
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        start.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
        Map<String, Object> plan = new HashMap<>();
        plan.put("sku", "plan-a");
        plan.put("end_date", DateUtil.formatDate(start.getTime()));
        plan.put("weekdays", new ArrayList<Integer>());
        plan.put("workouts", new ArrayList<>(Arrays.asList(workout("w1", "Run"), workout("w2", "Row"), workout("w3", "Rest"))));
        new LibraryProvider(app).saveJson(LibraryProvider.JsonType.JSON_TYPE_PLAN, "user-1", plan, "plan-a");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarViewModel model = new CalendarViewModel(activity, null);
        model.nextMonth(null);

        List<String> titles = new ArrayList<>();
        for (CalendarViewModel.CalendarDay day : model.getMonthDays()) {
            for (int i = 0; i < day.getItemCount(); i++) {
                Calendar date = Calendar.getInstance();
                date.setTime(day.getDate());
                titles.add(date.get(Calendar.DAY_OF_MONTH) + " " + ((Workout2) day.getItem(i).getItem()).getString("title"));
            }
        }
        int last = start.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(Arrays.asList((last - 1) + " Run", last + " Row"), titles);

        model.previousMonth(null);
        for (CalendarViewModel.CalendarDay day : model.getMonthDays()) {
            assertNull(day.getItem(0));
        }
    }
}
