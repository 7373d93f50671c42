/*
 * First onboarding screen: a ViewPager with one page per LandingPage constant, each inflated from
 * that constant's layout, under a circle page indicator. It extends BaseFragment directly rather
 * than the sequence base, so onResume casts getViewModel() to record the landing page.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.viewpagerindicator.CirclePageIndicator;

import member.android.trxshop.R;

public class OnBoardingLandingFragment extends BaseFragment {
    /**
     * Pages appear in declaration order, since the pager adapter indexes values() by position.
     */
    public enum LandingPage {

        LANDING_PAGES_1(
                R.layout.onboarding_landing_fragment_page_1
        );

        private int layoutId;
        LandingPage(int layoutId) {
            this.layoutId = layoutId;
        }


        public int getLayoutId() {
            return layoutId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.onboarding_landing_fragment, container, false);

        ViewPager pager = root.findViewById(R.id.pager_container);

        // Set the view adapter that returns the right layout for the page requested
        pager.setAdapter(new LandingPagerAdapter(getActivity()));

        CirclePageIndicator indicator =
                root.findViewById(R.id.page_indicator);
        indicator.setViewPager(pager);

        // With one constant declared, this branch runs; INVISIBLE keeps the indicator's space in
        // the layout.
        if(LandingPage.values().length <= 1) {
            // Hide the indicator if there is only one page
            indicator.setVisibility(View.INVISIBLE);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AccountSetupViewModel) getViewModel()).save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_LANDING);
    }

    /**
     * Pages are plain views: instantiateItem adds the inflated layout to the container and returns
     * it as the page key, isViewFromObject matches by identity, and destroyItem removes that same
     * view.
     */
    private class LandingPagerAdapter extends PagerAdapter {
        private Context context;

        public LandingPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions run from 0 to getCount() - 1, so every position maps to a constant.
            LandingPage page = LandingPage.values()[position];
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(page.getLayoutId(), container, false);
            container.addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return LandingPage.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
