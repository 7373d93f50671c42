/*
 * Builds the bottom-navigation home screen: a ViewPager over a list of page fragments, kept in
 * step with a BottomNavigationView. The pages are home, calendar, workouts, an optional group page
 * and history, and the group page and its menu item exist only while the account has trainer
 * access. The fragments list is shared state: the pager adapter reads it, and the menu handler and
 * page listener map between menu items and page indexes. The account listener, registered between
 * onStart and onStop, inserts or removes the group page at index 3 when trainer data changes.
 */
package com.torrebex.android.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.model.TrainerList;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.ui.activities.HistoryFragment;

import java.util.ArrayList;

import member.android.trxshop.R;

public class HomeNavigationFragment extends BaseFragment {

    private ViewPager viewPager;
    private BottomNavigationView navigationView;
    private HomeFragment homeFragment;
    /**
     * Page order is home 0, calendar 1, workouts 2, group 3 when present, then history last.
     * History sits at index 4 with the group page and at 3 without it.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    /**
     * True while the group page is out of the list and its menu item is hidden. The page listener
     * uses it to shift page indexes onto menu item indexes.
     */
    private boolean groupTabHidden = false;
    /**
     * Reacts only when access and the list disagree, so repeated events with unchanged access
     * change nothing. Example: the list holds four pages with the group hidden and access arrives;
     * the group page goes in at index 3, history moves to 4, and the adapter is told to reload.
     */
    private ExtrasListener accountListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            boolean hasAccess = hasTrainerAccess();
            boolean shouldNotifyAdapter = false;
            if (hasAccess && groupTabHidden) {
                groupTabHidden = false;
                // Index 3 places the group page just before history.
                fragments.add(3, new CommunicationBaseFragment());
                navigationView.getMenu().findItem(R.id.ic_group).setVisible(true);
                shouldNotifyAdapter = true;
            } else if (!hasAccess && !groupTabHidden) {
                groupTabHidden = true;
                navigationView.getMenu().findItem(R.id.ic_group).setVisible(false);
                // Removal at 3 happens only when the group page is present, that is, with all five
                // pages.
                if (fragments.size() == 5) {
                    fragments.remove(3);
                }
                shouldNotifyAdapter = true;
            }
            if (shouldNotifyAdapter) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter != null) { adapter.notifyDataSetChanged(); }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_navigation_fragment, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.home_navigation_container);
        navigationView = (BottomNavigationView) view.findViewById(R.id.home_navigation);

        // The host activity's intent extras become the calendar page's arguments and also choose
        // the starting tab below.
        Bundle args = getActivity().getIntent().getExtras();

        homeFragment = new HomeFragment();
        fragments.add(homeFragment);

        Fragment calendarFragment = new CalendarFragment();
        calendarFragment.setArguments(args);
        fragments.add(calendarFragment);

        fragments.add(new MyWorkoutsFragment());

        // Access is read once here; later changes arrive through the account listener.
        if (hasTrainerAccess()) {
            fragments.add(new CommunicationBaseFragment());
        } else {
            groupTabHidden = true;
            navigationView.getMenu().findItem(R.id.ic_group).setVisible(false);
        }

        fragments.add(new HistoryFragment());

        int selectedIndex = 0;
        if (!fragments.isEmpty()) {
            if (viewPager != null) {
                if (args != null && args.containsKey("home_tab_select_key")) {
                    String selectedTab = args.getString("home_tab_select_key");
                    if ("home_tab_select_calendar".equalsIgnoreCase(selectedTab)) {
                        selectedIndex = 1;
                    } else if ("home_tab_select_workouts".equalsIgnoreCase(selectedTab)) {
                        selectedIndex = 2;
                    } else if ("home_tab_select_chat".equalsIgnoreCase(selectedTab)) {
                        selectedIndex = 3;
                    } else if ("home_tab_select_history".equalsIgnoreCase(selectedTab)) {
                        // fragments.size() is one past the last index, and ViewPager clamps it to
                        // the last page, which is history whether or not the group page is
                        // present. With five pages, 5 becomes 4.
                        selectedIndex = fragments.size();
                    }
                }

                HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(selectedIndex);
            }
        }

        // Menu items map to fixed page indexes. The group item is hidden while that page is
        // absent, so index 3 is reached through it only while the group page sits there.
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ic_group:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.action_menu_calendar:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.action_menu_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.action_menu_history:
                        viewPager.setCurrentItem(fragments.size());
                        break;
                    case R.id.action_menu_workouts:
                        viewPager.setCurrentItem(2);
                        break;
                }

                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Sensor scanning runs only while the workouts page is shown and is stopped on
                // every other page.
                if (position == 2) {
                    // on "My Workouts" tab
                    SensorDeviceManager.getInstance().startScan();
                } else {
                    SensorDeviceManager.getInstance().stopScan();
                }

                // Menu items keep their indexes when the group item is hidden, so without the
                // group page, page 3 (history) maps to menu item 4.
                if (position == 3 && groupTabHidden) { // when member doesn't have trainer access, group tab is hidden
                    position++;
                }

                // Turn off the checked state
                navigationView.getMenu().getItem(position).setChecked(false);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so the listener does not touch the views
        // after onStop.
        AccountManager.getInstance().registerListener(accountListener,
                AccountManager.AccountEvent.ACCOUNT_LISTENER_TRAINER_UPDATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountManager.getInstance().unregisterListener(accountListener);
    }

    /**
     * Access comes either from a profile with trainer features enabled or from a trainer list with
     * an active trainer. A null profile or null list counts as no access for that check.
     */
    private boolean hasTrainerAccess() {
        UserProfile userProfile = AccountManager.getInstance().getAccount();
        TrainerList trainerList = AccountManager.getInstance().getTrainer();
        return (userProfile != null && userProfile.isTrainerEnabled())
                || (trainerList != null && trainerList.hasActiveTrainer());
    }

    /**
     * Serves pages straight from the fragments list, so changes to the list show up after
     * notifyDataSetChanged.
     */
    private class HomePagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // Pages are known by the fragment, not by the index, since the group page moves the
        // pages after it when it comes or goes.
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        /**
         * A page no longer in the list returns POSITION_NONE, so the pager drops it. Other pages
         * report their current index, which moves when the group page comes or goes.
         */
        @Override
        public int getItemPosition(Object object) {
            int position = fragments.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }
    }
}
