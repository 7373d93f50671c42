/*
 * Checks that catalogue items reach My Workouts, that single workouts and plans can be scheduled
 * with reminders, and that the results appear in ScheduleManager, the device calendar and Home's
 * week and month views. Each test registers DeviceCalendar under the calendar authority, which
 * records the events and reminders the app writes, in order, then signs a new account in to Home.
 * Helpers either drive the UI (openDetail, tap, next, pick, calendar) or set state directly
 * (inLibrary), and readers reduce results to short strings (scheduled, weekEntries, monthEntries)
 * that tests compare as whole lists, so order and count matter. Days are computed from today, so
 * the weeks and months shown depend on when the test runs.
 */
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
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.binding.PanelBinding;
import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import member.android.trxshop.R;

/**
 * Getting catalogue items into My Workouts, scheduling them and finding them on Home's calendar,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class LibraryScheduleTest {

    private Application app;
    /**
     * A new provider each test, so its written list starts empty.
     */
    private DeviceCalendar deviceCalendar;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registered before the sign-in, so calendar writes made during it are recorded too.
        deviceCalendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        TestHost.newProcess(app);
        home = TestHost.signInToHome(app, TestHost.newAccount(app));
    }

    /** A catalogue item's detail screen, found with the search of Home's My Workouts tab. */
    private WorkoutReviewActivity openDetail(String title) throws Exception {
        // Opens My Workouts; the first child of its header's parent is the entry that starts
        // SearchActivity.
        home.findViewById(R.id.action_menu_workouts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.findViewById(R.id.my_workouts_header).getParent()).getChildAt(0).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        // Searches with no text entered; the wanted title is then looked for among the results.
        search.findViewById(R.id.search_button).performClick();
        SearchResultActivity results = next(search, SearchResultActivity.class);
        RecyclerView found = results.findViewById(R.id.searchResultListView);
        // Results load later, and row only searches rows currently laid out.
        TestHost.idleUntil(() -> row(found, title) != null);
        row(found, title).performClick();
        return next(results, WorkoutReviewActivity.class);
    }

    /** Taps the one shown view of the screen that says the string. */
    private static void tap(Activity screen, int string) {
        TestHost.shown(screen.getWindow().getDecorView(), string, View.FIND_VIEWS_WITH_TEXT).performClick();
        // Idles so the click's posted work, including any screen start that next reads, has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the given one started, as the system starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reads the given activity's own started queue at once, with no wait, so the start must
        // already have happened.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Home's calendar tab in the view its button shows, at the day's month: that view's part of the tab. */
    private View calendar(int button, Calendar day) {
        home.findViewById(R.id.action_menu_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the month is compared and only one step forward is taken: a day in next month, e.g.
        // the 2nd when today is the 28th, moves the grid once; a day two months on or earlier is
        // not reached.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(home, R.string.calendar_next_month);
        }
        // Returns the fragment view for the chosen mode, so readers search only that view's list.
        return home.findViewById(button == R.id.calendar_button_week ? R.id.calendar_week_fragment : R.id.calendar_month_fragment);
    }

    /** The item in My Workouts (as Get puts it there) with its workouts downloaded (as My Workouts does). */
    private void inLibrary(String sku, String... workoutIds) throws Exception {
        PlanManager.getInstance().fulfillLibrary(sku, null, null);
        // hasPlan ends the wait once the library holds the sku; each workout is then downloaded
        // and waited on one at a time.
        TestHost.idleUntil(() -> PlanManager.getInstance().hasPlan(sku));
        for (String id : workoutIds) {
            WorkoutStartHelper.downloadWorkoutIfNeeded(id, sku, null);
            TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout(id) != null);
        }
    }

    /**
     * Locale.US keeps the digits and pattern fixed whatever the device locale.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The day some days after the given one, as scheduled() shows it. */
    private static String plus(Calendar day, int days) {
        // Cloned so the caller's Calendar is not moved.
        Calendar later = (Calendar) day.clone();
        // Adding to the day rolls into the next month: 2 days after the 30th of a 31-day month
        // gives the 1st of the next.
        later.add(Calendar.DAY_OF_MONTH, days);
        return DAY.format(later.getTime());
    }

    /** A day some weeks ahead on the given weekday (Calendar.TUESDAY...), at the time it is now. */
    private static Calendar ahead(int weeks, int weekday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.WEEK_OF_YEAR, weeks);
        // Steps forward at most six days to the weekday: ahead(0, THURSDAY) is today on a Thursday
        // and the next Thursday on a Friday; ahead(1, MONDAY) on a Tuesday gives the Monday 13
        // days later.
        while (day.get(Calendar.DAY_OF_WEEK) != weekday) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    /** Picks the day in the date picker the screen opened. */
    private static void pick(Calendar day) {
        // The cast assumes the date picker is the dialog shown last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePicker both count months from 0, so the month passes straight through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "title day-of-year" of each scheduled workout of the next months. */
    private static List<String> scheduled() {
        Calendar until = Calendar.getInstance();
        // Only workouts scheduled within three months from now are listed.
        until.add(Calendar.MONTH, 3);
        List<String> entries = new ArrayList<>();
        for (Workout2 entry : ScheduleManager.getInstance().getScheduledWorkouts(until.getTime())) {
            // Each entry is the title, a space and the day as DAY formats it, the same form plus()
            // gives.
            entries.add(entry.getString("title") + " " + DAY.format(entry.getScheduledAt()));
        }
        return entries;
    }

    /** The device's calendar provider: keeps what is written to it, as "title alarm" or "reminder minutes". */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Filled in insert order; the tests compare it as a whole list.
         */
        final List<String> written = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Paths are compared, so any query the caller appends to the URI does not stop a
            // match.
            if (uri.getPath().equals(CalendarContract.Events.CONTENT_URI.getPath())) {
                // An event is kept as its title and HAS_ALARM value, e.g. "Sun Salutations 1"; a
                // missing value prints as null.
                written.add(values.getAsString(CalendarContract.Events.TITLE) + " " + values.getAsInteger(CalendarContract.Events.HAS_ALARM));
            } else if (uri.getPath().equals(CalendarContract.Reminders.CONTENT_URI.getPath())) {
                written.add("reminder " + values.getAsInteger(CalendarContract.Reminders.MINUTES));
            }
            // Returns the URI with its query cleared and an id one above the record count, e.g. 2
            // after the first insert; inserts to other paths are not recorded yet still get an id.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), written.size() + 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query the app makes receives a null cursor.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Any delete clears every record whatever the URI or selection, so only writes made
            // after the last delete remain.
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
        WorkoutReviewActivity detail = openDetail("Morning Yoga Flow");
        tap(detail, R.string.workout_review_get);
        // The wait ends once Get has downloaded the item's workout into PlanManager.
        TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout("w-yoga") != null);
        assertEquals("Morning Yoga Flow", PlanManager.getInstance().getPlan("yoga-flow").getString("title"));
        assertEquals("Sun Salutations", PlanManager.getInstance().getWorkout("w-yoga").getString("title"));
        // Waits for the detail's view model to make the start control visible.
        TestHost.idleUntil(() -> ((WorkoutItemViewModel2) detail.getViewModel()).getStartWorkoutVisibility() == View.VISIBLE);
    }

    @Test
    public void aSingleWorkoutScheduledFromItsDetailWithAReminderIsOnTheCalendarOnTheDayChosen() throws Exception {
        // The workout is in the library and downloaded before its detail opens.
        inLibrary("yoga-flow", "w-yoga");
        WorkoutReviewActivity detail = openDetail("Morning Yoga Flow");
        tap(detail, R.string.workout_review_schedule);
        WorkoutScheduleActivity screen = next(detail, WorkoutScheduleActivity.class);
        // Scheduling before a date is chosen must show the failure dialog.
        tap(screen, R.string.schedule_workout_button);
        assertTrue(TestHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.schedule_workout_failure)));

        // The nearest Thursday from today, today included.
        Calendar thursday = ahead(0, Calendar.THURSDAY);
        tap(screen, R.string.schedule_choose_date);
        pick(thursday);
        tap(screen, R.string.schedule_remind_me);
        tap(screen, R.string.schedule_workout_button);
        assertEquals(Arrays.asList("Sun Salutations " + plus(thursday, 0)), scheduled());
        // One event with its alarm flag set, then its 30-minute reminder.
        assertEquals(Arrays.asList("Sun Salutations 1", "reminder 30"), deviceCalendar.written);

        // "EEE d" in the default locale is how a week row begins: abbreviated weekday, then day of
        // month.
        String day = new SimpleDateFormat("EEE d", Locale.getDefault()).format(thursday.getTime());
        // The week view is opened at the current month; the Thursday is expected among its rows.
        assertEquals(Arrays.asList(day + " Sun Salutations"), weekEntries(calendar(R.id.calendar_button_week, Calendar.getInstance())));
        assertEquals(Arrays.asList(thursday.get(Calendar.DAY_OF_MONTH) + " Sun Salutations"),
                monthEntries(calendar(R.id.calendar_button_month, thursday)));
    }

    @Test
    public void aPlanScheduledOnItsDaysWithAReminderCarriesItsTitlesToTheCalendarAndItsNextWorkoutMovesToTheDayChosen() throws Exception {
        // the plan's workouts are not downloaded: their titles come from the plan's catalogue entry
        inLibrary("run-5k-starter");
        home.findViewById(R.id.action_menu_workouts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View myWorkouts = (View) home.findViewById(R.id.my_workouts_header).getParent();
        // Switches My Workouts to its plans list.
        TestHost.shown(myWorkouts, R.string.search_plans, View.FIND_VIEWS_WITH_TEXT).performClick();
        RecyclerView plans = home.findViewById(R.id.my_workouts_list_view);
        TestHost.idleUntil(() -> row(plans, "Couch to 5K") != null);
        row(plans, "Couch to 5K").findViewById(R.id.my_workouts_cell_text).performClick();
        WorkoutReviewActivity detail = next(home, WorkoutReviewActivity.class);
        tap(detail, R.string.workout_review_start_plan);
        SchedulePlanActivity plan = next(detail, SchedulePlanActivity.class);
        Calendar monday = ahead(1, Calendar.MONDAY);
        // The start-date row is found by its text, which shows today's date in the medium format.
        TestHost.find(plan.getWindow().getDecorView(),
                app.getString(R.string.schedule_plan_start_on_msg, DateFormat.getMediumDateFormat(app).format(new Date()))).performClick();
        pick(monday);
        // Wednesday and Friday become the plan's days from the chosen Monday on.
        tap(plan, R.string.schedule_plan_wednesday);
        tap(plan, R.string.schedule_plan_friday);
        tap(plan, R.string.schedule_remind_me);
        tap(plan, R.string.schedule_plan_button_title);
        // The plan's first two workouts land on the first two chosen days: Monday plus 2 is
        // Wednesday, plus 4 is Friday.
        assertEquals(Arrays.asList("Walk-Run Intervals " + plus(monday, 2), "Easy 20 " + plus(monday, 4)), scheduled());
        // Each workout writes its event with the alarm flag, then its 30-minute reminder.
        assertEquals(Arrays.asList("Walk-Run Intervals 1", "reminder 30", "Easy 20 1", "reminder 30"), deviceCalendar.written);
        // Reloaded first, so the reminder check also covers reading the schedule back.
        ScheduleManager.getInstance().reload();
        assertTrue(ScheduleManager.getInstance().hasReminder("run-5k-starter"));

        Calendar wednesday = (Calendar) monday.clone();
        wednesday.add(Calendar.DAY_OF_MONTH, 2);
        // Only the first marked day's entry is checked, which is the Wednesday.
        assertEquals(wednesday.get(Calendar.DAY_OF_MONTH) + " Walk-Run Intervals", monthEntries(calendar(R.id.calendar_button_month, wednesday)).get(0));

        // the next workout on a Tuesday chosen on the workout's schedule screen, the next on Wednesday
        tap(detail, R.string.workout_review_schedule);
        WorkoutScheduleActivity screen = next(detail, WorkoutScheduleActivity.class);
        Calendar tuesday = ahead(2, Calendar.TUESDAY);
        tap(screen, R.string.schedule_choose_date);
        pick(tuesday);
        tap(screen, R.string.schedule_workout_button);
        // Moving the next workout to the Tuesday also moves the one after it, to Wednesday, the
        // day after.
        assertEquals(Arrays.asList("Walk-Run Intervals " + plus(tuesday, 0), "Easy 20 " + plus(tuesday, 1)), scheduled());
    }

    @Test
    public void aMonthWithoutTodayShowsAgainInTheMonthViewAfterTheWeekView() throws Exception {
        home.findViewById(R.id.action_menu_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // two months on, no day of the grid is today
        tap(home, R.string.calendar_next_month);
        tap(home, R.string.calendar_next_month);
        // Switching to week and back must bring the month view back even when no cell of its grid
        // is today.
        home.findViewById(R.id.calendar_button_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.calendar_button_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.calendar_month_fragment).isShown());
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out are searched; null when none shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The week list's rows that show more than their day: "weekday day title". */
    private static List<String> weekEntries(View week) {
        RecyclerView rows = week.findViewById(R.id.calendar_list_view);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = TestHost.visibleTexts(rows.getChildAt(i));
            // Rows with two texts or fewer show only their day and are skipped; the rest keep
            // their first three texts.
            if (texts.size() > 2) {
                entries.add(String.join(" ", texts.subList(0, 3)));
            }
        }
        return entries;
    }

    /** Each day the month grid marks, tapped: "day title" for each workout the list under the grid then shows. */
    private static List<String> monthEntries(View month) {
        GridView grid = month.findViewById(R.id.calendar_calendar_view);
        RecyclerView list = month.findViewById(R.id.calendar_list_view);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            PanelBinding cell = DataBindingUtil.getBinding(grid.getChildAt(i));
            // A cell counts as marked when its bottom view is shown and has a background.
            if (cell.bottomView.isShown() && cell.bottomView.getBackground() != null) {
                // Tapping the cell fills the list under the grid with that day's workouts.
                grid.performItemClick(grid.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int j = 0; j < list.getChildCount(); j++) {
                    // Pairs the cell's day number with each listed row's first text, e.g. "14
                    // Walk-Run Intervals".
                    entries.add(cell.titleView.getText() + " " + TestHost.visibleTexts(list.getChildAt(j)).get(0));
                }
            }
        }
        return entries;
    }
}
