/*
 * Shows plan search results in a fragment and opens the chosen plan's review screen. onCreate
 * reads the filters, header data and an optional raw parameter map from the intent extras, sets
 * the fragment's header and requests page 0. loadResults sends either the raw map or the enum
 * filters to the view model, and searchCallback turns the returned plans into list rows. Each
 * request sets the searching flag and each callback clears it, and paging from the fragment only
 * starts a new request while it is false. Tapping a bundle plan first fetches the full plan by SKU
 * before navigating.
 */
package com.torrebex.android.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.torrebex.android.binding.LabelBinding;
import com.torrebex.android.model.CoachModel;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.ui.fragments.SearchResultFragment;
import com.torrebex.android.ui.viewmodels.SearchViewModel;
import com.torrebex.android.ui.viewmodels.listview.ListItemViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

import org.json.JSONObject;

public class SearchResultActivity extends PEARBaseActivity<SearchViewModel> {

    /**
     * Found in onCreate before the first request; onResults writes the built rows into it.
     */
    private SearchResultFragment resultFragment;

    /**
     * Free-text filter, sent to the view model only when no raw parameter map was given.
     */
    private String keywords = null;

    /**
     * Picks the header in onCreate: a coach header when set, otherwise description and banner. It
     * is filled from the parameter map's coach_id and then from the dedicated extra, which wins
     * when both exist.
     */
    private String coachId = null;
    private String description = null;
    private String banner = null;
    /**
     * When present, loadResults sends this map as it is, and the enum filters, keywords and coach
     * id play no part in the query.
     */
    HashMap <String, String> searchParameters = null;

    /**
     * Defaults used when the matching extra is absent; each one is overwritten from the extra
     * keyed by its enum's state key.
     */
    private SearchViewModel.SearchType workoutType = SearchViewModel.SearchType.TYPE_WORKOUT;
    private SearchViewModel.ActivityType activityType = SearchViewModel.ActivityType.ACTIVITY_TYPE_ANY;
    private SearchViewModel.Duration duration = SearchViewModel.Duration.DURATION_ANY;
    private SearchViewModel.UserLevel userLevel = SearchViewModel.UserLevel.USER_LEVEL_ANY;
    private SearchViewModel.Location location = SearchViewModel.Location.LOCATION_ANY;
    private SearchViewModel.PlanGoal planGoal = SearchViewModel.PlanGoal.PLAN_GOAL_ALL;

    /**
     * True from loadResults until a callback arrives; onLoadMore skips paging while it is set, so
     * only one page request is outstanding at a time.
     */
    private boolean searching;

    // manages the search results from the view model
    private SearchViewModel.SearchCallback searchCallback = new SearchViewModel.SearchCallback() {
        @Override
        public void onResults(List<PlanCatalog> items) {
            // Cleared first so the next scroll can request another page.
            searching = false;
            // An empty list on any page shows the no-results dialog, whose OK button closes the
            // activity.
            if (items.size() == 0) {
                showNoResults();
            } else {
                // convert plan array to list items
                List<ListItemViewModel> list = new ArrayList<>();
                // Each plan's coach_id is resolved to a coach name through the shared data manager
                // so the row can show it.
                for (PlanCatalog item : items) {
                    try {
                        // get the coach name
                        String coachName = AppDataManager
                                .getInstance()
                                .getCoach(item.getString("coach_id"))
                                .getString("name");
                        // create the list item VM and add it
                        list.add(new ListItemViewModel(item, coachName));
                    } catch (Exception e) {
                        // items whose coach cannot be resolved are skipped
                        e.printStackTrace();
                    }
                }
                resultFragment.setItems(list);
            }
        }

        @Override
        public void onEndReached() {
            searching = false;
            // there are no more results to load
            SearchResultFragment resultFragment = (SearchResultFragment) getFragmentManager().findFragmentById(R.id.search_result_fragment);
            if (resultFragment != null) {
                resultFragment.setLoading(false);
            }
        }

        @Override
        public void onError() {
            // Errors lead to the same dialog as an empty result, so the user can only confirm and
            // leave.
            Logger.debug(logTag, "Could not find activities");
            showNoResults();
        }
    };

    /**
     * Shared by empty results and errors; it also clears searching so a later load is not blocked.
     */
    private void showNoResults() {
        searching = false;
        // The dialog is skipped when the activity is already closing, since its window is going
        // away.
        if (!isFinishing()) {
            final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.search_no_results);
            dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is finished before the dialog is dismissed, so confirming
                    // always leaves the search screen.
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Row taps and paging requests from the fragment arrive here; onCreate registers it.
     */
    private final SearchResultFragment.SearchResultListener resultClickListener = new SearchResultFragment.SearchResultListener<PlanCatalog>() {
        @Override
        // callback when an item in the list is clicked
        public void onItemSelected(PlanCatalog item) {
            // Null selections are ignored.
            if (item != null) {
                onPlanClicked(item);
            }
        }

        @Override
        public void onLoadMore(int page) {
            // Locking on the activity keeps the check of searching and the start of loadResults
            // together; loadResults sets searching before it returns.
            synchronized(SearchResultActivity.this) {
                if (!searching) {
                    loadResults(page);
                }
            }
        }
    };

    public void onClickButtonSearchCancel(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new SearchViewModel(this);
        setLogTag("SearchResultActivity");
        Logger.debug(logTag, "onCreate");

        // sets up binding
        LabelBinding binding = DataBindingUtil.setContentView(this, R.layout.search_results_activity);

        // get intent data
        Bundle extras = getIntent().getExtras();
        // Every extra is optional and only keys that are present override the defaults; the title
        // reaches the layout binding only when given.
        if (extras.containsKey("search_result_title_key")) {
            String title = extras.getString("search_result_title_key");
            binding.setVariable(302, title);
        }
        if (extras.containsKey("search_result_banner_key")) {
            banner = extras.getString("search_result_banner_key");
        }
        if (extras.containsKey("search_result_description_key")) {
            description = extras.getString("search_result_description_key");
        }

        if (extras.containsKey("search_result_parameters_key"))
        {
            // The parameters extra must hold a serializable HashMap of strings; its coach_id also
            // seeds coachId.
            searchParameters = (HashMap<String, String>) extras.getSerializable("search_result_parameters_key");
            coachId = searchParameters.get("coach_id");
        }

        if (extras.containsKey(SearchViewModel.PlanGoal.getStateKey()))
        {
            planGoal = (SearchViewModel.PlanGoal) extras.getSerializable(SearchViewModel.PlanGoal.getStateKey());
        }
        // Read after the parameter map, so this coach id replaces one taken from the map.
        if (extras.containsKey("SearchViewModel_Coach_Id")) {
            coachId = (String)extras.getSerializable("SearchViewModel_Coach_Id");
        }

        if (extras.containsKey(SearchViewModel.SearchType.getStateKey()))
        {
            workoutType = (SearchViewModel.SearchType)extras.getSerializable(SearchViewModel.SearchType.getStateKey());
        }

        if (extras.containsKey(SearchViewModel.ActivityType.getStateKey()))
        {
            activityType = (SearchViewModel.ActivityType)extras.getSerializable(SearchViewModel.ActivityType.getStateKey());
        }

        if (extras.containsKey(SearchViewModel.Duration.getStateKey()))
        {
            duration = (SearchViewModel.Duration)extras.getSerializable(SearchViewModel.Duration.getStateKey());
        }

        if (extras.containsKey(SearchViewModel.UserLevel.getStateKey()))
        {
            userLevel = (SearchViewModel.UserLevel)extras.getSerializable(SearchViewModel.UserLevel.getStateKey());
        }
            
        if (extras.containsKey(SearchViewModel.Location.getStateKey()))
        {
            location = (SearchViewModel.Location)extras.getSerializable(SearchViewModel.Location.getStateKey());
        }

        if (extras.containsKey("SearchViewModel_Keywords"))
        {
            keywords = extras.getString("SearchViewModel_Keywords");
        }

        // get a reference to the result fragment
        resultFragment = (SearchResultFragment) getFragmentManager().findFragmentById(R.id.search_result_fragment);
        // A coach id selects the coach header; without one, the description and banner from the
        // extras, possibly null, are shown.
        if (coachId != null) {
            // set the coach as the custom header
            CoachModel coach = AppDataManager.getInstance().getCoach(coachId);
            resultFragment.showQuery(coach);
        } else {
            // set the title and description as the custom header
            resultFragment.showSearch(description, banner);
        }
        // instruct the fragment to call us when we click an item in the list
        resultFragment.setResultListener(resultClickListener);

        // The first page is requested directly, without the searching check that onLoadMore
        // applies.
        loadResults(0);
    }

    /**
     * Sends the plan's attribute map and this class's simple name as the origin, so the review
     * screen receives plain data rather than the PlanCatalog object.
     */
    private void openWorkoutReview(PlanCatalog planStore) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkoutReviewPlanStoreKey", planStore.getAttributes());
        bundle.putString("WorkoutReviewOriginKey", SearchResultActivity.class.getSimpleName());
        navigateTo(WorkoutReviewActivity.class, bundle);
    }

    private void loadResults(int page) {
        // Set before the request so onLoadMore ignores further paging until a callback clears it.
        searching = true;
        if (resultFragment != null) {
            resultFragment.setLoading(true);
        }
        // Page 0 leaves the view model's offset as it is; later pages pass the page number as the
        // offset. Example: onLoadMore(2) calls setOffset(2) and then searches again.
        if (page > 0) {
            // we are loading - set up the offset
            viewModel.setOffset(page);
        }

        if (searchParameters != null)
        {
            viewModel.executeSearch(searchParameters, searchCallback);
        }
        else
        {
            viewModel.search(workoutType, planGoal, activityType, duration, userLevel, location, coachId, keywords, searchCallback);
        }
    }

    // callback when plan is clicked on for more details
    private void onPlanClicked(PlanCatalog planStore) {
        // Bundle entries are fetched in full from the API by SKU before review; other plans are
        // passed on as they are.
        if (planStore.isBundle()) {
            // on bundle, request full plan from api

            showProgressDialog(null, "");

            PEARAPIManager.getInstance().getPlan(planStore.getString("sku"), new PEARAPIManager.SuccessCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    // The progress dialog is dismissed first on both the success and the error
                    // path.
                    dismissProgressDialog();
                    // The JSON response is turned into a map through its string form and wrapped
                    // in a new PlanCatalog, which then goes to review like a non-bundle plan.
                    Map planMap = JsonFileHelper.parseJsonMap(data.toString());
                    PlanCatalog planStore = new PlanCatalog(planMap);
                    openWorkoutReview(planStore);
                }
            }, new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    dismissProgressDialog();
                    Logger.error(logTag, "Error getting plan.");
                    // On failure the user only sees an error message and no navigation happens.
                    showMessage(R.string.error, R.string.alert_store_access);
                }
            });
        } else {
            // otherwise open workout review directly with plan catalog
            openWorkoutReview(planStore);
        }
    }

}
