/*
 * Draws one dot per page inside a container and marks the dot for the page a ViewPager selects.
 * updateCount rebuilds the dots only when the count changes. onPageSelected maps the pager
 * position to a dot, shifting by one in looping mode to allow for the edge copy pages.
 */
package com.torrebex.android.ui.viewmodels.cards;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import member.android.trxshop.R;

public class PageIndicator implements ViewPager.OnPageChangeListener {

    private boolean darkTheme = false;
    private ViewGroup container;
    private boolean looping = false;

    public PageIndicator(ViewGroup container) {
        this.container = container;
    }

    /**
     * Clears the container first; a count of 0 or 1 leaves it empty, so one page shows no dots.
     */
    private void rebuildDots(int count) {
        container.removeAllViews();

        if (count > 1) {
            // Each dot is a 10 dp square with 5 dp margins on either side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, container.getResources().getDisplayMetrics());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, container.getResources().getDisplayMetrics());
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding, 0, padding, 0);
                params.height = size;
                params.width = size;
                View baseLayout = new View(container.getContext());
                // The theme is read only here, so setDarkTheme takes effect on the next rebuild.
                baseLayout.setBackgroundResource(darkTheme ? R.drawable.page_indicator_selector_dark : R.drawable.page_indicator_selector);
                baseLayout.setLayoutParams(params);
                // The first dot starts selected until a page selection arrives.
                if (i == 0) {
                    baseLayout.setSelected(true);
                }
                container.addView(baseLayout);
            }
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public void updateCount(int count) {
        // Because a count of 1 leaves no children, a repeated count of 1 rebuilds each time, which
        // still yields an empty container.
        if (count != container.getChildCount()) {
            rebuildDots(count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            // With 3 dots, pager positions 1, 2 and 3 select dots 0, 1 and 2; position 0 selects
            // the last dot; position 4 exceeds 3 and selects dot 0.
            if (looping) {
                // pages are offset by one because of the duplicated edge pages
                if (i == position - 1) {
                    view.setSelected(true);
                } else if (position == 0 && i == childCount - 1) {
                    view.setSelected(true);
                } else if (position > (childCount) && i == 0) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            } else {
                view.setSelected(i == position);
            }
        }
    }
}
