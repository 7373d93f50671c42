/*
 * Builds search requests for workouts or plans from a set of filter enums and pages through the
 * results. Each enum turns its constant into the string the request uses, and the ANY constants of
 * the activity, duration, level and location filters drop that filter. search assembles a
 * parameter map and passes it to executeSearch, which sends it through PEARAPIManager and turns
 * each hit into a PlanCatalog for the SearchCallback. Paging relies on two fields: the caller sets
 * offset, and each response with hits updates total; once offset is positive and not below total,
 * no request is made. loadSuggestions is a separate request that yields Program objects.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchViewModel extends BaseViewModel {

    /**
     * Difficulty filter; USER_LEVEL_ANY sends no difficulty parameter.
     */
    public enum UserLevel {
        USER_LEVEL_ANY,
        USER_LEVEL_BEGINNER,
        USER_LEVEL_INTERMEDIATE,
        USER_LEVEL_ADVANCED;

        /**
         * Fixed key string for this enum, distinct from the keys of the other filter enums.
         */
        public static String getStateKey() {
            return "SearchViewModel_UserLevel";
        }

        /**
         * Maps a level to the "difficulty" value; USER_LEVEL_ANY has no case and yields an empty
         * string.
         */
        public String getDifficultyValue() {
            String value = "";
            switch (this) {
                case USER_LEVEL_BEGINNER:
                    value = "easy";
                    break;
                case USER_LEVEL_INTERMEDIATE:
                    value = "moderate";
                    break;
                case USER_LEVEL_ADVANCED:
                    value = "hard";
                    break;
            }
            return value;
        }
    }

    /**
     * Chooses workouts or plans; both go out under the same "type" key, and only TYPE_PLAN adds a
     * plan-goal parameter.
     */
    public enum SearchType {

        TYPE_WORKOUT,
        TYPE_PLAN;

        public static String getStateKey() {
            return "SearchViewModel_Type";
        }

        public String getParamKey() { return "type"; }

        /**
         * Value sent under "type", e.g. TYPE_WORKOUT gives "workouts".
         */
        public String getPathSegment() {
            String value = "";
            switch (this) {
                case TYPE_WORKOUT:
                    value = "workouts";
                    break;
                case TYPE_PLAN:
                    value = "plans";
                    break;

            }
            return value;
        }
    }

    /**
     * Activity filter. getValue and fromQuery use the same strings, so fromQuery(getValue())
     * returns the same constant for every value, ACTIVITY_TYPE_ANY included, whose value is empty.
     */
    public enum ActivityType {

        ACTIVITY_TYPE_WALKING,
        ACTIVITY_TYPE_RUNNING,
        ACTIVITY_TYPE_CYCLING,
        ACTIVITY_TYPE_STRETCHING,
        ACTIVITY_TYPE_STRENGTH,
        ACTIVITY_TYPE_HI_INTENSITY,
        ACTIVITY_TYPE_FLEXIBILITY,
        ACTIVITY_TYPE_SUSPENSION,
        ACTIVITY_TYPE_FUNCTIONAL,
        ACTIVITY_TYPE_MEDITATION,
        ACTIVITY_TYPE_ANY;

        public static String getStateKey() { return "SearchViewModel_ActivityType"; }

        /**
         * Tests substrings in a fixed order and returns the first hit, so the order settles
         * overlaps: "trail run and yoga" contains "run" and gives ACTIVITY_TYPE_RUNNING, not
         * stretching. "core" also maps to strength and "yoga" to stretching. Matching is
         * case-sensitive, text with no known term gives ACTIVITY_TYPE_ANY, and a null query throws
         * NullPointerException.
         */
        public static ActivityType fromQuery(String query) {
            ActivityType type = ACTIVITY_TYPE_ANY;
            if (query.contains("run")) {
                type = ACTIVITY_TYPE_RUNNING;
            } else if (query.contains("walking")) {
                type = ACTIVITY_TYPE_WALKING;
            } else if (query.contains("bike")) {
                type = ACTIVITY_TYPE_CYCLING;
            } else if (query.contains("hiit")) {
                type = ACTIVITY_TYPE_HI_INTENSITY;
            } else if (query.contains("strength") || query.contains("core")) {
                type = ACTIVITY_TYPE_STRENGTH;
            } else if (query.contains("stretching") || query.contains("yoga")) {
                type = ACTIVITY_TYPE_STRETCHING;
            } else if (query.contains("flexibility")) {
                type = ACTIVITY_TYPE_FLEXIBILITY;
            } else if (query.contains("susp training")) {
                type = ACTIVITY_TYPE_SUSPENSION;
            } else if (query.contains("fxl training")) {
                type = ACTIVITY_TYPE_FUNCTIONAL;
            } else if (query.contains("meditation")) {
                type = ACTIVITY_TYPE_MEDITATION;
            }
            return type;
        }

        /**
         * ACTIVITY_TYPE_ANY has no case and keeps the run icon set first; stretching and
         * flexibility share one icon.
         */
        public int getIconRes() {
            int iconRes = R.drawable.activity_icon_run;
            switch (this) {
                case ACTIVITY_TYPE_CYCLING:
                    iconRes = R.drawable.activity_icon_bike;
                    break;
                case ACTIVITY_TYPE_STRENGTH:
                    iconRes = R.drawable.activity_icon_core;
                    break;
                case ACTIVITY_TYPE_STRETCHING:
                case ACTIVITY_TYPE_FLEXIBILITY:
                    iconRes = R.drawable.activity_icon_flex;
                    break;
                case ACTIVITY_TYPE_HI_INTENSITY:
                    iconRes = R.drawable.activity_icon_hiit;
                    break;
                case ACTIVITY_TYPE_RUNNING:
                    iconRes = R.drawable.activity_icon_run;
                    break;
                case ACTIVITY_TYPE_WALKING:
                    iconRes = R.drawable.activity_icon_walk;
                    break;
                case ACTIVITY_TYPE_SUSPENSION:
                    iconRes = R.drawable.activity_icon_suspension;
                    break;
                case ACTIVITY_TYPE_FUNCTIONAL:
                    iconRes = R.drawable.activity_icon_functional_training;
                    break;
                case ACTIVITY_TYPE_MEDITATION:
                    iconRes = R.drawable.activity_icon_meditation;
                    break;

            }
            return iconRes;
        }

        /**
         * As with icons, ACTIVITY_TYPE_ANY keeps the running title, and stretching and flexibility
         * share one title.
         */
        public int getTitleRes() {
            int titleRes = R.string.search_running;
            switch (this) {
                case ACTIVITY_TYPE_CYCLING:
                    titleRes = R.string.search_cycling;
                    break;
                case ACTIVITY_TYPE_STRENGTH:
                    titleRes = R.string.search_strength;
                    break;
                case ACTIVITY_TYPE_STRETCHING:
                case ACTIVITY_TYPE_FLEXIBILITY:
                    titleRes = R.string.search_flex;
                    break;
                case ACTIVITY_TYPE_HI_INTENSITY:
                    titleRes = R.string.search_hit;
                    break;
                case ACTIVITY_TYPE_RUNNING:
                    titleRes = R.string.search_running;
                    break;
                case ACTIVITY_TYPE_WALKING:
                    titleRes = R.string.search_walking;
                    break;
                case ACTIVITY_TYPE_SUSPENSION:
                    titleRes = R.string.search_suspension;
                    break;
                case ACTIVITY_TYPE_FUNCTIONAL:
                    titleRes = R.string.search_functional;
                    break;
                case ACTIVITY_TYPE_MEDITATION:
                    titleRes = R.string.search_meditation;
                    break;

            }
            return titleRes;
        }


        /**
         * Value sent as the "activity" parameter; stretching sends two comma-separated terms, and
         * ACTIVITY_TYPE_ANY an empty string, though search never sends that one.
         */
        public String getValue() {
            String value = "";
            switch (this) {
                case ACTIVITY_TYPE_RUNNING:
                    value = "run";
                    break;
                case ACTIVITY_TYPE_WALKING:
                    value = "walking";
                    break;
                case ACTIVITY_TYPE_CYCLING:
                    value = "bike";
                    break;
                case ACTIVITY_TYPE_STRENGTH:
                    value = "strength";
                    break;
                case ACTIVITY_TYPE_STRETCHING:
                    value = "stretching,yoga";
                    break;
                case ACTIVITY_TYPE_HI_INTENSITY:
                    value = "hiit";
                    break;
                case ACTIVITY_TYPE_FLEXIBILITY:
                    value = "flexibility";
                    break;
                case ACTIVITY_TYPE_SUSPENSION:
                    value = "susp training";
                    break;
                case ACTIVITY_TYPE_FUNCTIONAL:
                    value = "fxl training";
                    break;
                case ACTIVITY_TYPE_MEDITATION:
                    value = "meditation";
                    break;
            }
            return value;
        }

    }

    /**
     * Plan-search goal; its category and label become one parameter, as key and value.
     */
    public enum PlanGoal {
        PLAN_GOAL_ALL,
        PLAN_GOAL_WEIGHT_LOSS,
        PLAN_GOAL_BEGIN_RUN,
        PLAN_GOAL_5K,
        PLAN_GOAL_10K,
        PLAN_GOAL_HALF;

        public static String getStateKey() {
            return "SearchViewModel_PlanGoal";
        }

        /**
         * PLAN_GOAL_ALL has no case and yields an empty label.
         */
        public String getLabel() {
            String label = "";
            switch (this) {
                case PLAN_GOAL_WEIGHT_LOSS:
                    label = "weight loss";
                    break;
                case PLAN_GOAL_BEGIN_RUN:
                    label = "start running";
                    break;
                case PLAN_GOAL_5K:
                    label = "5k";
                    break;
                case PLAN_GOAL_10K:
                    label = "10k";
                    break;
                case PLAN_GOAL_HALF:
                    label = "half marathon";
                    break;
            }
            return label;
        }

        /**
         * Gives the parameter key for the label: the first two goals use "goal" and the distance
         * goals "event", so PLAN_GOAL_10K is sent as event=10k. PLAN_GOAL_ALL yields an empty key.
         */
        public String getCategoryValue() {
            String value = "";
            switch (this) {
                case PLAN_GOAL_BEGIN_RUN:
                case PLAN_GOAL_WEIGHT_LOSS: {
                    value = "goal";
                    break;
                }
                case PLAN_GOAL_5K:
                case PLAN_GOAL_HALF:
                case PLAN_GOAL_10K: {
                    value = "event";
                    break;
                }
            }
            return value;
        }
    }

    /**
     * Location filter; LOCATION_ANY sends no location parameter and LOCATION_WATER sends "ocean -
     * lake".
     */
    public enum Location {
        LOCATION_ANY,
        LOCATION_OUTSIDE,
        LOCATION_INDOOR,
        LOCATION_GYM,
        LOCATION_WATER;

        public static String getStateKey() {
            return "SearchViewModel_Location";
        }

        /**
         * LOCATION_ANY has no case and yields an empty string.
         */
        public String getLocationValue() {
            String value = "";
            switch (this) {
                case LOCATION_GYM:
                    value = "gym";
                    break;
                case LOCATION_INDOOR:
                    value = "indoor";
                    break;
                case LOCATION_OUTSIDE:
                    value = "outside";
                    break;
                case LOCATION_WATER:
                    value = "ocean - lake";
                    break;
            }
            return value;

        }
    }

    public enum Intensity {
        INTENSITY_EASY,
        INTENSITY_MODERATE,
        INTENSITY_HARD;
    }

    /**
     * Duration filter; each constant other than DURATION_ANY maps to a range in seconds.
     */
    public enum Duration {
        DURATION_ANY,
        DURATION_0_15,
        DURATION_0_20,
        DURATION_0_30,
        DURATION_15_30,
        DURATION_20_40,
        DURATION_30_60,
        DURATION_30_PLUS,
        DURATION_40_PLUS,
        DURATION_60_PLUS;

        public static String getStateKey() {
            return "SearchViewModel_Duration";
        }

        /**
         * Ranges are lower..upper in seconds, so DURATION_20_40 gives 1200..2400 (20 × 60 to 40 ×
         * 60); the open-ended constants use * as the upper end.
         */
        public String getDurationRange() {
            String range = "";
            switch (this) {
                case DURATION_0_15:
                    range = "0..900";
                    break;
                case DURATION_0_20:
                    range = "0..1200";
                    break;
                case DURATION_0_30:
                    range = "0..1800";
                    break;
                case DURATION_15_30:
                    range = "900..1800";
                    break;
                case DURATION_20_40:
                    range = "1200..2400";
                    break;
                case DURATION_30_60:
                    range = "1800..3600";
                    break;
                case DURATION_30_PLUS:
                    range = "1800..*";
                    break;
                case DURATION_40_PLUS:
                    range = "2400..*";
                    break;
                case DURATION_60_PLUS:
                    range = "3600..*";
                    break;
            }
            return range;
        }
    }

    /**
     * Hit total from the latest response that had hits; it starts at 0, so a positive offset set
     * before any such response ends paging at once.
     */
    private int total;
    /**
     * Start index for the next request; only setOffset changes it, so the caller must advance it
     * between pages.
     */
    private int offset;

    public SearchViewModel(Context context) {
        super(context);
    }

    /**
     * Set before each search; search and executeSearch only read the value.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * onResults receives each page, possibly empty; onEndReached replaces the request once paging
     * is done; onError follows a failed request.
     */
    public interface SearchCallback {
        void onResults(List<PlanCatalog> results);
        void onEndReached();
        void onError();
    }

    /**
     * onLoaded receives the parsed suggestions, possibly empty; onFailure follows a failed
     * request.
     */
    public interface SuggestionsCallback {
        void onLoaded(List<Program> suggestions);
        void onFailure();
    }

    /**
     * Turns the filters into query parameters and hands them to executeSearch. A null callback is
     * allowed and simply receives nothing.
     */
    public void search(SearchType type, PlanGoal planGoal, ActivityType activityType, Duration duration, UserLevel userLevel, Location location, String trainerId, String searchTerms, SearchCallback callback) {

        Map<String, String> parameters = new HashMap<String, String>();
        // Once offset has moved past 0 and reached total, only onEndReached() is called and no
        // request is made.
        if (offset > 0 && offset >= total) {
            if (callback != null) {
                callback.onEndReached();
            }
            return;
        }
        // The first page, offset 0, is sent without an offset parameter.
        if (offset > 0) {
            parameters.put("offset", String.valueOf(offset));
        }

        try {
            // The type always goes out and the plan goal only for TYPE_PLAN, so planGoal is not
            // read for workout searches.
            parameters.put(type.getParamKey(), type.getPathSegment());
            if (type == SearchType.TYPE_PLAN) {
                parameters.put(planGoal.getCategoryValue(), planGoal.getLabel());
            }
            // Each ANY constant leaves its filter out of the request.
            if (activityType != ActivityType.ACTIVITY_TYPE_ANY) {
                parameters.put("activity", activityType.getValue());
            }
            if (duration != Duration.DURATION_ANY) {
                parameters.put("duration", duration.getDurationRange());
            }
            if (userLevel != UserLevel.USER_LEVEL_ANY) {
                parameters.put("difficulty", userLevel.getDifficultyValue());
            }
            if (location != Location.LOCATION_ANY) {
                parameters.put("location", location.getLocationValue());
            }
            // Null or empty trainer id and search terms are left out.
            if (trainerId != null && trainerId.length() > 0) {
                parameters.put("coach_id", trainerId);
            }
            if (searchTerms != null && searchTerms.length() > 0) {
                parameters.put("keyword", searchTerms);
            }
            // Every search asks for 200 hits, whatever the filters.
            parameters.put("count", "200");

        } catch (Exception e) {
            Logger.error("SearchViewModel", "Could not set search parameters for activity");
            e.printStackTrace();
        }

        // Reached even after a failure in the block above.
        executeSearch(parameters, callback);
    }

    /**
     * Sends a prepared parameter map and reports through the callback. It repeats the
     * end-of-results check because it is public and can be called without search; e.g. with total
     * 250, offset 200 sends offset=200 and offset 250 calls onEndReached instead.
     */
    public void executeSearch(Map<String, String> parameters, SearchCallback callback) {
        if (offset > 0) {
            if (offset >= total) {
                if (callback != null) {
                    callback.onEndReached();
                }
                return;
            }
            // Writes into the caller's map, so a map reused across calls carries the latest
            // offset.
            parameters.put("offset", String.valueOf(offset));
        }

        PEARAPIManager.getInstance().search(parameters, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    List<PlanCatalog> results = new ArrayList<>();
                    // count is the number of hits in this page; with 0 the callback still gets an
                    // empty list and total is left as it was.
                    int count = response.getInt("count");
                    if (count > 0) {
                        total = response.getInt("total");
                        JSONArray hits = response.getJSONArray("hits");
                        if (hits != null) {
                            for (int i = 0; i < hits.length(); i++) {
                                JSONObject hit = hits.getJSONObject(i);
                                // Only each hit's nested "fields" object is parsed into the
                                // PlanCatalog.
                                JSONObject fields = hit.getJSONObject("fields");
                                PlanCatalog plan = new PlanCatalog(JsonFileHelper.parseJsonMap(fields.toString()));
                                results.add(plan);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResults(results);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // Paging state is left unchanged on a failed request.
                Logger.warn("SearchViewModel", "Search failure: " + error.getLocalizedMessage());
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Fetches suggestion history, passing 10 to getSuggestHistory, and builds one Program per
     * entry of the response's "data" array. Unlike executeSearch it parses each whole entry, not a
     * nested "fields" object, and it does not touch offset or total.
     */
    public void loadSuggestions(SuggestionsCallback callback) {
        PEARAPIManager.getInstance().getSuggestHistory(10, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    List<Program> results = new ArrayList<>();
                    int count = response.getInt("count");
                    if (count > 0) {
                        JSONArray hits = response.getJSONArray("data");
                        if (hits != null) {
                            for (int i = 0; i < hits.length(); i++) {
                                JSONObject hit = hits.getJSONObject(i);
                                Program program = new Program(JsonFileHelper.parseJsonMap(hit.toString()));
                                results.add(program);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onLoaded(results);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // No failure details are passed on to the caller.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
