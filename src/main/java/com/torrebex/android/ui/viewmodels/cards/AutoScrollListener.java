/*
 * Steps a ViewPager forward one page every 7000 ms and wraps it around at its edges so that it
 * appears to loop. The constructor schedules the first step. Each time the pager comes to rest,
 * onPageScrollStateChanged moves it off an edge page and schedules the next step, using the index
 * that onPageSelected recorded. Both this listener and the queued task hold the pager only through
 * weak references, so neither keeps it alive.
 */
package com.torrebex.android.ui.viewmodels.cards;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class AutoScrollListener implements ViewPager.OnPageChangeListener {

    private WeakReference<ViewPager> pagerRef;
    private Handler handler = new Handler();
    /**
     * Last page reported by onPageSelected; read when the pager goes idle to decide whether an
     * edge jump is needed.
     */
    private int currentPage;

    public AutoScrollListener(ViewPager pager) {
        this.pagerRef = new WeakReference<>(pager);
        scheduleNext();
    }

    private void scheduleNext() {
        if (handler != null) {
            // Clears every pending task so that at most one step is queued; a manual swipe that
            // ends idle therefore restarts the full 7 s wait.
            handler.removeCallbacksAndMessages(null);
        }
        // The task captures whatever the weak reference holds now; if the pager is already gone it
        // captures null and its run does nothing.
        handler.postDelayed(new AutoScrollTask(pagerRef.get()), 7000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                ViewPager viewPager = pagerRef.get();
                if (viewPager != null) {
                    int pageCount = viewPager.getAdapter().getCount();
                    // With one page or none, no jump is made and nothing is rescheduled, so
                    // auto-scrolling stops after the first step.
                    if (pageCount > 1) {
                        // jump between the duplicated edge pages to loop endlessly
                        if (currentPage == 0) {
                            // With 5 pages, settling on page 0 jumps silently to page 3, and
                            // settling on page 4 jumps to page 1.
                            viewPager.setCurrentItem(pageCount - 2, false);
                        }
                        if (currentPage == pageCount - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        scheduleNext();
                    }
                }
                break;
        }
    }

    private static final class AutoScrollTask implements Runnable {

        private WeakReference<ViewPager> pagerRef;

        AutoScrollTask(ViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            if (pagerRef != null) {
                if (pagerRef.get() != null) {
                    ViewPager pager = pagerRef.get();
                    if (pager != null) {
                        androidx.viewpager.widget.PagerAdapter adapter = pager.getAdapter();
                        if (adapter != null) {
                            // The adapter is refreshed before stepping, and the step is taken only
                            // when the pager has more than one child view, not more than one
                            // adapter page.
                            adapter.notifyDataSetChanged();
                        }
                        if (pager.getChildCount() > 1) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        }
                    }
                }
            }
        }
    }
}
