/*
 * Shows the workout exercise view models received in the launching intent, either as one fragment
 * or as a swipeable pager. onCreate reads the list from the extras under "exercise_array_key" and
 * gives it to the overview fragment. When there is more than one exercise, or the only one is
 * hidden, it sets up the pager, and rebuildPages creates one WorkoutItemFragment per exercise. The
 * inner adapter puts the overview at page 0 and exercise i at page i + 1, and forces every page to
 * be rebuilt on each data change. A single visible exercise is instead added to the master frame
 * by showMasterFragment.
 */
package com.torrebex.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.binding.WorkoutPagerBinding;
import com.torrebex.android.ui.fragments.WorkoutDropSetFragment;
import com.torrebex.android.ui.fragments.WorkoutItemFragment;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;

import java.util.ArrayList;
import java.util.Random;

import member.android.trxshop.R;

public class WorkoutDetailActivity extends PEARBaseActivity<WorkoutItemViewModel>
{
    /**
     * Fragment placed in the master frame when one visible exercise is shown; the pager does not
     * use it.
     */
    private WorkoutItemFragment masterFragment;
    /**
     * One fragment per exercise, in the same order as exercises; the adapter reads index - 1 from
     * it, so it has to be rebuilt whenever exercises changes.
     */
    private ArrayList<WorkoutItemFragment> exerciseFragments = new ArrayList<>();
    private WorkoutDropSetFragment overviewFragment;
    private WorkoutDetailPagerAdapter pagerAdapter;
    /**
     * Exercise view models from the intent; null when the extras lack the list key, in which case
     * no page or fragment is built.
     */
    private ArrayList<WorkoutItemViewModel> exercises;
    private ViewPager pager;

    /**
     * Rebuilds the exercise fragments from exercises and asks the adapter to refresh. It is
     * synchronized on the activity so two rebuilds cannot interleave their clear and add steps. A
     * null list leaves no exercise fragments, which matches getCount returning 0.
     */
    private synchronized void rebuildPages() {

        exerciseFragments.clear();

        if (exercises != null) {

            for (int i = 0; i < exercises.size(); i++) {
                WorkoutItemFragment fragment = new WorkoutItemFragment();
                fragment.setViewModel(exercises.get(i));
                exerciseFragments.add(fragment);
            }

        }
        pagerAdapter.notifyDataSetChanged();

    }

    private void setupPager()
    {
        pagerAdapter = new WorkoutDetailPagerAdapter(this.getFragmentManager());

        pager = findViewById(R.id.pager);
        pager.setAdapter(new WorkoutDetailPagerAdapter(this.getFragmentManager()));

        // With clipToPadding off, the 48 px side padding and the negative 100 px margin let the
        // neighbouring pages show at the edges and overlap the current one.
        int pad = 48;
        pager.setClipToPadding(false);
        int pageMargin = -100;
        pager.setPageMargin(pageMargin);
        pager.setPadding(pad,8,pad,8);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
    }

    @Override
    public void onBackPressed()
    {
        // Closes with the same fade as the close button; overridePendingTransition follows finish
        // so it applies to this exit.
        finish();
        overridePendingTransition(R.anim.fade_in_faster, R.anim.fade_out_faster);
    }

    public void onClickButtonClose(View v)
    {
        finish();
        overridePendingTransition(R.anim.fade_in_faster, R.anim.fade_out_faster);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workout_detail);

        WorkoutPagerBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_workout_detail);

        // Starts empty so exercises is non-null when there are no extras; an extras bundle
        // replaces it, with null if the key is missing.
        exercises = new ArrayList<WorkoutItemViewModel>();

        masterFragment = new WorkoutItemFragment();
        overviewFragment = new WorkoutDropSetFragment();

        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null)
        {
            exercises = bundle.getParcelableArrayList("exercise_array_key");
        }

        // The overview page gets the whole list, hidden exercises included.
        overviewFragment.setWorkouts(exercises);

        if (this.exercises != null)
        {
            // Example: two exercises give a three-page pager, the overview plus two; a single
            // hidden exercise still uses the pager, giving two pages.
            if (this.exercises.size() > 1)
            {
                setupPager();
                rebuildPages();
            }
            else
            {
                if (this.exercises.get(0).isHidden())
                {
                    setupPager();
                    rebuildPages();
                }
                else
                {
                    // One visible exercise: the master frame is shown with a single fragment and
                    // no pager is set up.
                    FrameLayout masterFrame = findViewById(R.id.master_list_fragment);
                    masterFrame.setVisibility(View.VISIBLE);
                    showMasterFragment(this.exercises.get(0));
                }
            }
        }
    }

    /**
     * Puts a fragment for masterVM into the master frame, adding masterFragment only when the
     * frame does not already hold a WorkoutItemFragment.
     */
    private void showMasterFragment(WorkoutItemViewModel masterVM)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // After a re-creation the restored fragment is kept and given its view model again.
        Fragment restored = fragmentManager.findFragmentById(R.id.master_list_fragment);
        if (restored instanceof WorkoutItemFragment) {
            ((WorkoutItemFragment) restored).setViewModel(masterVM);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        masterFragment.setViewModel(masterVM);
        fragmentTransaction.add(R.id.master_list_fragment, masterFragment);
        fragmentTransaction.commit();
        // Runs the add at once so the fragment is attached before onCreate returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Adapter behind the pager; its count, items and ids all come from the activity's exercises,
     * overviewFragment and exerciseFragments fields.
     */
    private class WorkoutDetailPagerAdapter extends FragmentPagerAdapter
    {

        /**
         * Offset added to every item id, redrawn on each data change so that new ids usually
         * differ from the previous ones.
         */
        private int itemIdBase = 0;

        public WorkoutDetailPagerAdapter(FragmentManager supportFragmentManager)
        {
            super(supportFragmentManager);
        }

        @Override
        public int getCount()
        {
            // One overview page plus one per exercise, e.g. 3 exercises give 4 pages; none when
            // the list is null.
            return (exercises != null) ? exercises.size() + 1 : 0;
        }

        @Override
        public void notifyDataSetChanged() {
            // FragmentPagerAdapter finds existing fragments by item id, so a fresh random base
            // makes it treat each page as new and call getItem instead of reattaching old
            // fragments.
            itemIdBase = new Random().nextInt();
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int index)
        {
            // Page 0 is the overview; page n maps to exerciseFragments index n - 1, e.g. page 2
            // shows the second exercise.
            return (index == 0) ? overviewFragment : exerciseFragments.get(index - 1);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone after a data change, so the pager destroys and re-creates
            // all of them.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // The sum is computed in int, so it wraps on overflow before widening to long;
            // example: base 1000 and position 2 give id 1002.
            return itemIdBase + position;
        }
    }
}
