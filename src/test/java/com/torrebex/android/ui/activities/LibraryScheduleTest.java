package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.torrebex.android.TestHost;
import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.ui.viewmodels.CalendarViewModel;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Getting catalogue items into My Workouts and scheduling them, against the backend stand-in. The
 * layouts' buttons name no click handler yet, so a tap goes to the screen's handler itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryScheduleTest {

    private Application app;
    private DeviceCalendar deviceCalendar;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        deviceCalendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));
    }

    /** A catalogue item's detail screen, opened with the item as Home opens a card's plan. */
    private WorkoutReviewActivity openDetail(String sku) throws Exception {
        JSONObject[] item = new JSONObject[1];
        PEARAPIManager.getInstance().getPlan(sku, json -> item[0] = json, null);
        TestHost.idleUntil(() -> item[0] != null);
        // the detail screen shows the item's description_html, which the stand-in's catalogue lacks (issue 22)
        Intent intent = new Intent(app, WorkoutReviewActivity.class)
                .putExtra("WorkoutReviewPlanStoreKey", (Serializable) JsonFileHelper.parseJsonMap(item[0].toString()));
        return Robolectric.buildActivity(WorkoutReviewActivity.class, intent).setup().get();
    }

    /** The one action button the detail screen shows. */
    private static Button shownButton(Activity screen) {
        List<Button> found = new ArrayList<>();
        shownButtons(screen.getWindow().getDecorView(), found);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void shownButtons(View view, List<Button> found) {
        if (view.isShown() && view instanceof Button && !(view instanceof CompoundButton)) {
            found.add((Button) view);
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownButtons(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The item in My Workouts (as Get puts it there) with its workouts downloaded (as My Workouts does). */
    private void inLibrary(String sku, String... workoutIds) throws Exception {
        PlanManager.getInstance().fulfillLibrary(sku, null, null);
        TestHost.idleUntil(() -> PlanManager.getInstance().hasPlan(sku));
        for (String id : workoutIds) {
            WorkoutStartHelper.downloadWorkoutIfNeeded(id, sku, null);
            TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout(id) != null);
        }
    }

    /** A schedule screen for the item, opened as its detail screen opens it. */
    private <T extends Activity> T open(Class<T> screen, String sku) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("sku", sku)).setup().get();
    }

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The day some days after the given one, as scheduled() shows it. */
    private static String plus(Calendar day, int days) {
        Calendar later = (Calendar) day.clone();
        later.add(Calendar.DAY_OF_MONTH, days);
        return DAY.format(later.getTime());
    }

    /** A day some weeks ahead on the given weekday (Calendar.TUESDAY...), at the time it is now. */
    private static Calendar ahead(int weeks, int weekday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.WEEK_OF_YEAR, weeks);
        while (day.get(Calendar.DAY_OF_WEEK) != weekday) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    /** Picks the day in the date picker the screen opened. */
    private static void pick(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "title day-of-year" of each scheduled workout of the next months. */
    private static List<String> scheduled() {
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, 3);
        List<String> entries = new ArrayList<>();
        for (Workout2 entry : ScheduleManager.getInstance().getScheduledWorkouts(until.getTime())) {
            entries.add(entry.getString("title") + " " + DAY.format(entry.getScheduledAt()));
        }
        return entries;
    }

    /** The device's calendar provider: keeps what is written to it, as "title alarm" or "reminder minutes". */
    public static class DeviceCalendar extends ContentProvider {
        final List<String> written = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().equals(CalendarContract.Events.CONTENT_URI.getPath())) {
                written.add(values.getAsString(CalendarContract.Events.TITLE) + " " + values.getAsInteger(CalendarContract.Events.HAS_ALARM));
            } else if (uri.getPath().equals(CalendarContract.Reminders.CONTENT_URI.getPath())) {
                written.add("reminder " + values.getAsInteger(CalendarContract.Reminders.MINUTES));
            }
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), written.size() + 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            written.clear();
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void getPutsACatalogueWorkoutInMyWorkoutsAndDownloadsIt() throws Exception {
        WorkoutReviewActivity detail = openDetail("yoga-flow");
        detail.onClickButtonGetWorkout(shownButton(detail));
        TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout("w-yoga") != null);
        assertEquals("Morning Yoga Flow", PlanManager.getInstance().getPlan("yoga-flow").getString("title"));
        assertEquals("Sun Salutations", PlanManager.getInstance().getWorkout("w-yoga").getString("title"));
        TestHost.idleUntil(() -> ((WorkoutItemViewModel2) detail.getViewModel()).getStartWorkoutVisibility() == View.VISIBLE);
    }

    @Test
    public void aSingleWorkoutScheduledWithAReminderIsOnTheCalendarOnTheDayChosen() throws Exception {
        inLibrary("yoga-flow", "w-yoga");
        WorkoutScheduleActivity screen = open(WorkoutScheduleActivity.class, "yoga-flow");
        Calendar tuesday = ahead(1, Calendar.TUESDAY);
        screen.onClickButtonScheduleDate(null);
        pick(tuesday);
        screen.onClickReminderCheckbox(null);
        screen.onClickButtonScheduleWorkout(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Sun Salutations " + plus(tuesday, 0)), scheduled());
        assertEquals(Arrays.asList("Sun Salutations 1", "reminder 30"), deviceCalendar.written);
    }

    @Test
    public void aPlanScheduledOnItsDaysCarriesItsTitlesAndItsNextWorkoutMovesToTheDayChosen() throws Exception {
        inLibrary("run-5k-starter", "w-run-intervals", "w-run-easy");
        SchedulePlanActivity plan = open(SchedulePlanActivity.class, "run-5k-starter");
        Calendar monday = ahead(1, Calendar.MONDAY);
        plan.onClickButtonCustomStartDate(null);
        pick(monday);
        plan.onClickButtonWednesday(null);
        plan.onClickButtonFriday(null);
        plan.onClickButtonSchedulePlan(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Walk-Run Intervals " + plus(monday, 2), "Easy 20 " + plus(monday, 4)), scheduled());
        assertEquals(Arrays.asList("Walk-Run Intervals 0", "Easy 20 0"), deviceCalendar.written);

        CalendarViewModel calendar = new CalendarViewModel(plan, null);
        if (!plus(monday, 2).startsWith(plus(Calendar.getInstance(), 0).substring(0, 7))) {
            calendar.nextMonth(null);
        }
        List<String> month = new ArrayList<>();
        for (CalendarViewModel.CalendarDay day : calendar.getMonthDays()) {
            for (int i = 0; i < day.getItemCount(); i++) {
                month.add(day.getItem(i).getName());
            }
        }
        assertTrue(month.contains("Walk-Run Intervals") && !month.contains(null));

        // the next workout on a Tuesday chosen on the workout's schedule screen, the next on Wednesday
        WorkoutScheduleActivity screen = open(WorkoutScheduleActivity.class, "run-5k-starter");
        Calendar tuesday = ahead(2, Calendar.TUESDAY);
        screen.onClickButtonScheduleDate(null);
        pick(tuesday);
        screen.onClickButtonScheduleWorkout(null);
        assertEquals(Arrays.asList("Walk-Run Intervals " + plus(tuesday, 0), "Easy 20 " + plus(tuesday, 1)), scheduled());
    }
}
