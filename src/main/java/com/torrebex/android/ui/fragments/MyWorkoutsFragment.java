/*
 * Screen listing workouts and plans, with a header that switches between PLAN_ALACARTE and
 * PLAN_MULTI views and opens search. onCreate creates a PlanWorkoutsViewModel when none exists,
 * starting it in PLAN_ALACARTE with workoutListener attached, and hands the view model to a child
 * MyWorkoutsListFragment that shows the list. Header taps go through toggleListener, which changes
 * the view model's plan type and the selected state of the two header labels. List actions come
 * back through workoutListener, which downloads, starts, reviews or schedules workouts, or asks
 * before deleting a schedule.
 */
package com.torrebex.android.ui.fragments;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.WorkoutsHeaderBinding;
import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.SchedulePlanActivity;
import com.torrebex.android.ui.activities.SearchActivity;
import com.torrebex.android.ui.activities.WorkoutReviewActivity;
import com.torrebex.android.ui.viewmodels.PlanWorkoutsViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;

import member.android.trxshop.R;

public class MyWorkoutsFragment extends BaseFragment<PlanWorkoutsViewModel>
{
    /**
     * Header labels found in onCreateView; updateSelection dereferences them, so it must not run
     * before the view exists.
     */
    TextView workoutSelectText;
    TextView planSelectText;

    /**
     * Click handlers the header layout calls through its listener binding.
     */
    public interface PlanToggleListener
    {
        void onMultiPlanClick(View v);
        void onAlaCarteClick(View v);
        void onClickImageButtonSearch(View v);
    }

    private PlanToggleListener toggleListener = new PlanToggleListener() {

        public void onMultiPlanClick(View v)
        {
            // The view model's type is set first, then the labels are updated to match it.
            viewModel.setPlanType(PlanWorkoutsViewModel.PlanType.PLAN_MULTI);
            updateSelection(PlanWorkoutsViewModel.PlanType.PLAN_MULTI);
        }

        public void onAlaCarteClick(View v)
        {
            viewModel.setPlanType(PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE);
            updateSelection(PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE);
        }

        public void onClickImageButtonSearch(View v)
        {
            // Determine which search type to open based on current plan tab
            Bundle bundle = new Bundle();
            // PLAN_ALACARTE opens a workout search and any other type, here PLAN_MULTI, opens a
            // plan search; the analytics properties are set after navigation is requested.
            PlanWorkoutsViewModel.PlanType planType = viewModel.getPlanType();
            bundle.putSerializable(SearchActivity.SearchActivityType.getKey(), planType == PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE
                    ? SearchActivity.SearchActivityType.SEARCH_ACTIVITY_TYPE_WORKOUT
                            : SearchActivity.SearchActivityType.SEARCH_ACTIVITY_TYPE_PLAN);
            navigateTo(SearchActivity.class, bundle);

            Analytics.setProperty("Section", "Search");
            Analytics.setProperty("SubSection", "MyWorkouts");
            Analytics.setProperty("Section Position", "-1");
        }

    };

    /**
     * Receives item actions from the view model; each action either works through the host
     * activity cast to PEARBaseActivity or opens another activity with the program's sku in a
     * Bundle.
     */
    private PlanWorkoutsViewModel.WorkoutActionListener workoutListener =  new PlanWorkoutsViewModel.WorkoutActionListener()
    {
        public void onDownloadSku(String sku)
        {
            WorkoutStartHelper.downloadWorkoutIfNeeded(null, sku, (PEARBaseActivity)getActivity());
        }

        public void onStartWorkout(Program program)
        {
            // The plan workout id and sku come from the program, and ScheduleManager's next
            // workout for that sku supplies the workout id, or null when it returns none.
            String planUuid = program.getPlanWorkoutId();
            String sku = program.getString("sku");
            BaseModel workout =  ScheduleManager.getInstance().getNextWorkout(sku);
            WorkoutStartHelper.startWorkoutFlow(planUuid, sku, (workout != null) ? workout.getString("id") : null, (PEARBaseActivity)getActivity());
        }

        public void onOpenWorkout(Program program)
        {
            // Review opens only when the plan's state is Downloaded or the program is a workout
            // product or bundle; any other tap does nothing. The origin passed along is this
            // class's simple name.
            PlanManager.DownloadState downloadState = PlanManager.getInstance().getDownloadState(program.getString("sku"));
            if (downloadState == PlanManager.DownloadState.Downloaded || program.isWorkoutProduct() || program.isBundle())
            {
                Bundle bundle = new Bundle();
                bundle.putString("WorkoutReviewPlanSKUKey", program.getString("sku"));
                bundle.putString("WorkoutReviewOriginKey", MyWorkoutsFragment.class.getSimpleName());
                navigateTo(WorkoutReviewActivity.class, bundle);
            }
        }
        public void onDownloadWorkout(Program program)
        {
            Bundle bundle = new Bundle();
            // The sku goes to SchedulePlanActivity under the key "sku", stored with
            // putSerializable.
            bundle.putSerializable("sku", program.getString("sku"));
            navigateTo(SchedulePlanActivity.class, bundle);
        }

        public void onOpenSku(final String sku)
        {
            // sku, scheduleManager and dialog are final so the button listeners can capture them;
            // Yes deletes the sku's schedule and closes the dialog, while No only closes it.
            final ScheduleManager scheduleManager = ScheduleManager.getInstance();
            final AlertBoxDialog dialog = new AlertBoxDialog(getActivity(), R.string.confirm_unschedule_message);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scheduleManager.deleteSchedule(sku);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    public MyWorkoutsFragment()
    {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Create plan workouts view model
        if( viewModel == null) {
            viewModel = new PlanWorkoutsViewModel(getActivity(), PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE);
            viewModel.setWorkoutListener(workoutListener);
        }

        // Dynamically create list of plans
        FragmentManager fm = getChildFragmentManager();
        // A list fragment restored after recreation is reused; otherwise a new one is added.
        MyWorkoutsListFragment recyclerListFragment = (MyWorkoutsListFragment) fm.findFragmentById(R.id.my_workouts_list_fragment);
        if (recyclerListFragment == null) {
            recyclerListFragment = new MyWorkoutsListFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.my_workouts_list_fragment, recyclerListFragment);
            ft.commit();
        }
        // The view model is handed to the list fragment on every onCreate, whether the list
        // fragment was just added or restored.
        recyclerListFragment.setViewModel(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Logger.debug("MyWorkoutsFragment", "onCreate");
        WorkoutsHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.my_workouts_fragment, container, false);
        binding.setListener(toggleListener);
        View view = binding.getRoot();

        // Both labels must be found before the initial updateSelection, which marks PLAN_ALACARTE,
        // the type a newly created view model starts with.
        workoutSelectText = (TextView)  view.findViewById(R.id.workout_select_text);
        planSelectText = (TextView)  view.findViewById(R.id.plan_select_text);

        // Initial setup
        updateSelection(PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Exactly one label is selected for either type; for example PLAN_MULTI selects planSelectText
     * and clears workoutSelectText.
     */
    private void updateSelection(PlanWorkoutsViewModel.PlanType type)
    {
        workoutSelectText.setSelected( (PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE == type) );
        planSelectText.setSelected((PlanWorkoutsViewModel.PlanType.PLAN_MULTI == type));
    }
}
