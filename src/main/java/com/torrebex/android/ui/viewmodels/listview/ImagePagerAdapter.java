/*
 * Supplies ViewPager pages, each inflated from a layout resource id in a list, and lets an
 * optional listener fill a page before it is added to the container. Replacing or clearing the id
 * list notifies the pager. Because getItemPosition returns POSITION_NONE, every existing page is
 * destroyed and rebuilt after each change.
 */
package com.torrebex.android.ui.viewmodels.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private OnPageBindListener listener;
    private ArrayList<Integer> layoutIds = new ArrayList<>();

    public void setListener(OnPageBindListener listener) {
        this.listener = listener;
    }

    public synchronized void setLayoutIds(List<Integer> layoutIds) {
        // Copies the caller's list, so later edits to that list cannot change the page count
        // without a notify.
        this.layoutIds = new ArrayList<>(layoutIds);
        notifyDataSetChanged();
    }

    public synchronized void clearLayouts() {
        layoutIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes layoutIds directly, so the pager must only request positions below
        // getCount().
        View view = LayoutInflater.from(container.getContext()).inflate(layoutIds.get(position), container, false);
        if (listener != null) {
            listener.onPageBind(view, position);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPageBindListener {
        void onPageBind(View pageView, int position);
    }
}
