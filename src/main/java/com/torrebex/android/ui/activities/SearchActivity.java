/*
 * Collects search filters and opens SearchResultActivity with them in a Bundle. The filter fields
 * start at their "any" values. The duration, level and location buttons act as groups in which at
 * most one button is selected, and tapping the selected button clears that filter back to "any".
 * The six activity-type items are built from a string array and bound to the layout, and selecting
 * one deselects the others. Picking a plan goal, or the plans button, opens plan results straight
 * away. Lifting a finger on the background hides the keyboard.
 */
package com.torrebex.android.ui.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.SearchFiltersBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.viewmodels.SearchViewModel;
import com.torrebex.android.ui.viewmodels.SearchViewModel.ActivityType;
import com.torrebex.android.ui.viewmodels.SearchViewModel.Duration;
import com.torrebex.android.ui.viewmodels.SearchViewModel.Location;
import com.torrebex.android.ui.viewmodels.SearchViewModel.PlanGoal;
import com.torrebex.android.ui.viewmodels.SearchViewModel.SearchType;
import com.torrebex.android.ui.viewmodels.SearchViewModel.UserLevel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class SearchActivity extends PEARBaseActivity {

    public enum SearchActivityType {

        SEARCH_ACTIVITY_TYPE_WORKOUT,
        SEARCH_ACTIVITY_TYPE_PLAN;

        public static String getKey(){
            return "SearchActivityType";
        }
    }

    /**
     * Backs one of the six activity-type buttons; onClick flips its own flag first, then
     * onTypeItemSelected clears the other items and updates activityType.
     */
    public class SearchTypeItem extends BaseObservable {

        boolean selected;
        ActivityType type;

        SearchTypeItem(ActivityType type) {
            this.type = type;
        }

        public void onClick(View v) {
            this.selected = !this.selected;
            onTypeItemSelected(v, this);
        }

        public ActivityType getType() {
            return this.type;
        }

        public Drawable getIcon(){
            return getResources().getDrawable(type.getIconRes(), null);
        }

        public int getTitleResId() {return type.getTitleRes();}

    }

    /**
     * The current filter choices; onClickButtonSearch copies them into the Bundle for a workout
     * search.
     */
    private SearchType searchType = SearchType.TYPE_WORKOUT;
    private ActivityType activityType = ActivityType.ACTIVITY_TYPE_ANY;
    private Location location = Location.LOCATION_ANY;
    private Duration duration = Duration.DURATION_ANY;
    private UserLevel userLevel = UserLevel.USER_LEVEL_ANY;


    private ArrayList<SearchTypeItem> typeItems = new ArrayList<>();

    private void hideKeyboard() {
        View view = findViewById(R.id.search_keyword_field);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Clears the flag on every other item, then sets activityType from the clicked item. For
     * example, tapping the same button twice first selects its type and then falls back to
     * ACTIVITY_TYPE_ANY with no button selected.
     */
    public void onTypeItemSelected(View v, SearchTypeItem item) {

        for (SearchTypeItem i : this.typeItems) {
            if (i != item) {
                i.selected = false;
            }
        }

        this.activityType = item.selected ? item.type : ActivityType.ACTIVITY_TYPE_ANY;

        // These ids match the six items built in onCreate. All six views are cleared first, so at
        // most the clicked view ends up selected.
        int[] ids = new int[]{R.id.search_workout_button_1, R.id.search_workout_button_2, R.id.search_workout_button_3, R.id.search_workout_button_4, R.id.search_workout_button_5, R.id.search_workout_button_6};
        deselectAll(ids);

        v.setSelected(item.selected);
    }

    public void onClickButtonSearch(View v) {

        Bundle data = new Bundle();
        data.putSerializable(SearchType.getStateKey(), searchType);
        // A workout search sends all four filters, while any other type sends only the default
        // goal PLAN_GOAL_ALL.
        if (searchType == SearchType.TYPE_WORKOUT) {

            data.putSerializable(ActivityType.getStateKey(), activityType);
            data.putSerializable(Duration.getStateKey(), duration);
            data.putSerializable(UserLevel.getStateKey(), userLevel);
            data.putSerializable(Location.getStateKey(), location);

        }
        else {
            // default
            data.putSerializable(PlanGoal.getStateKey(), PlanGoal.PLAN_GOAL_ALL);
        }

        String keywords = ((EditText) findViewById(R.id.search_keyword_field)).getText().toString();
        // Keywords are added only when non-empty, and only then logged to analytics, after
        // navigation has started.
        if (keywords != null && keywords.length() > 0) {
            data.putString("SearchViewModel_Keywords", keywords);
        }

        navigateTo(SearchResultActivity.class, data);

        if(keywords != null && !keywords.isEmpty()) {
            Analytics.logSearch(keywords);
        }
    }

    public void onClickButtonSearchClose(View v) {
        finish();
    }

    public void onClickButtonSearchDuration(View v) {

        // The old state is read before deselectAll clears it. Example: with 20-40 selected,
        // tapping 0-20 finds it unselected, sets DURATION_0_20 and selects it; tapping 0-20 again
        // sets DURATION_ANY and leaves all three cleared. An id that is not listed leaves duration
        // unchanged.
        boolean isSelected = v.isSelected();

        if (!isSelected) {

            switch (v.getId()) {

                case R.id.search_020: {
                    duration = Duration.DURATION_0_20;
                    break;
                }

                case R.id.search_2040: {
                    duration = Duration.DURATION_20_40;
                    break;
                }

                case R.id.search_40: {
                    duration = Duration.DURATION_40_PLUS;
                    break;
                }
            }
        }
        else {
            duration = Duration.DURATION_ANY;
        }

        int[] ids = new int[]{R.id.search_020, R.id.search_2040, R.id.search_40};
        deselectAll(ids);

        v.setSelected(!isSelected);
    }

    public void onClickButtonSearchIcon(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED with toggleSoftInput shows the keyboard when it is hidden and hides it when
        // it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void onClickButtonSearchLevel(View v) {

        // Follows the same toggle pattern as duration: tapping an unselected button picks its
        // level, and tapping the selected one resets the level to USER_LEVEL_ANY.
        boolean isSelected = v.isSelected();

        if (!isSelected) {

            switch (v.getId()) {

                case R.id.search_beginner: {
                    userLevel = UserLevel.USER_LEVEL_BEGINNER;
                    break;
                }

                case R.id.search_intermediate: {
                    userLevel = UserLevel.USER_LEVEL_INTERMEDIATE;
                    break;
                }


                case R.id.search_advanced: {
                    userLevel = UserLevel.USER_LEVEL_ADVANCED;
                    break;
                }

            }
        }
        else {
            userLevel = UserLevel.USER_LEVEL_ANY;
        }

        int[] ids = new int[]{R.id.search_beginner, R.id.search_intermediate, R.id.search_advanced};
        deselectAll(ids);

        v.setSelected(!isSelected);
    }

    public void onClickButtonSearchLocation(View v) {

        // Follows the same toggle pattern, with LOCATION_ANY as the cleared value.
        boolean isSelected = v.isSelected();

        if (!isSelected) {

            switch (v.getId()) {
                case R.id.search_indoor: {
                    location = Location.LOCATION_INDOOR;
                    break;
                }

                case R.id.search_outdoor: {
                    location = Location.LOCATION_OUTSIDE;
                    break;
                }
            }
        }
        else {
            location = Location.LOCATION_ANY;
        }

        int[] ids = new int[]{R.id.search_indoor, R.id.search_outdoor};
        deselectAll(ids);

        v.setSelected(!isSelected);
    }

    public void onClickButtonSearchType(View v) {

        int id = v.getId();

        // The plans button opens plan results right away with PLAN_GOAL_ALL and without keywords,
        // leaving searchType and the button selection unchanged.
        if (id == R.id.search_plans) {

            Bundle data = new Bundle();
            data.putSerializable(SearchViewModel.SearchType.getStateKey(), SearchViewModel.SearchType.TYPE_PLAN);
            data.putSerializable(SearchViewModel.PlanGoal.getStateKey(), SearchViewModel.PlanGoal.PLAN_GOAL_ALL);
            navigateTo(SearchResultActivity.class, data);

        }
        else {

            switch (v.getId()) {
                case R.id.search_workouts: {
                    searchType = SearchType.TYPE_WORKOUT;
                    // Only one of the two control groups is visible at a time, matching
                    // searchType.
                    findViewById(R.id.workout_controls).setVisibility(View.VISIBLE);
                    findViewById(R.id.plan_controls).setVisibility(View.GONE);
                    break;
                }

                case R.id.search_plans: {
                    searchType = SearchType.TYPE_PLAN;
                    findViewById(R.id.plan_controls).setVisibility(View.VISIBLE);
                    findViewById(R.id.workout_controls).setVisibility(View.GONE);
                    break;
                }
            }

            int[] ids = new int[]{R.id.search_workouts, R.id.search_plans};
            deselectAll(ids);
            v.setSelected(true);
        }
    }

    public void onClickButtonSelectGoal(View v) {

        // An id that is not listed falls back to PLAN_GOAL_ALL.
        SearchViewModel.PlanGoal selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_ALL;

        switch(v.getId()) {

            case R.id.all_plans_button: {
                selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_ALL;
                break;
            }

            case R.id.beginner_button: {
                selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_BEGIN_RUN;
                break;
            }

            case R.id.fivek_button: {
                selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_5K;
                break;
            }

            case R.id.tenk_button: {
                selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_10K;
                break;
            }

            case R.id.half_marathon_button: {
                selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_HALF;
                break;
            }

            case R.id.weight_loss_button: {
                selectedGoal = SearchViewModel.PlanGoal.PLAN_GOAL_WEIGHT_LOSS;
                break;
            }
        }

        Bundle data = new Bundle();
        data.putSerializable(SearchViewModel.SearchType.getStateKey(), SearchViewModel.SearchType.TYPE_PLAN);
        data.putSerializable(SearchViewModel.PlanGoal.getStateKey(), selectedGoal);

        // Adds keywords under the same key and rule as onClickButtonSearch, but does not log an
        // analytics search.
        String keywords = ((EditText) findViewById(R.id.search_keyword_field)).getText().toString();
        if (keywords != null && keywords.length() > 0) {
            data.putString("SearchViewModel_Keywords", keywords);
        }

        navigateTo(SearchResultActivity.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLogTag("SearchActivity");
        Logger.log(logTag, "onCreate");

        String[] list = getResources().getStringArray(R.array.search_workout_buttons);

        // Always builds exactly six items: array entries past six are ignored, and missing ones
        // become ACTIVITY_TYPE_ANY, so an array with four entries gives two ANY items at the end.
        final int MAX_ITEMS = 6;
        for (int i = 0; i < MAX_ITEMS; ++i)
        {
            ActivityType type = ActivityType.ACTIVITY_TYPE_ANY;
            if (i < list.length) {
                type = ActivityType.fromQuery(list[i]);
            }

            SearchTypeItem item = new SearchTypeItem(type);
            this.typeItems.add(item);
        }

        SearchFiltersBinding binding = DataBindingUtil.setContentView(this, R.layout.search_workout);
        // The list is filled before it is bound, so the layout receives all six items at once.
        binding.setSearchResults(typeItems);

        // The starting view state matches the default searchType of TYPE_WORKOUT.
        findViewById(R.id.search_workouts).setSelected(true);
        findViewById(R.id.plan_controls).setVisibility(View.GONE);
        findViewById(R.id.workout_controls).setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // The activity only receives touches that no view consumed, so releasing a finger on empty
        // space hides the keyboard and clears the field's focus.
        if (action == MotionEvent.ACTION_UP) {
            hideKeyboard();
        }

        return super.onTouchEvent(event);
    }

    private void deselectAll(int[] ids) {
        for (int id : ids) {
            // Every id must exist in the current layout, or findViewById returns null here.
            findViewById(id).setSelected(false);
        }
    }
}
