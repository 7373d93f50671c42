/*
 * Binds the heart-rate graph layout: a root RelativeLayout plus 21 child views located by resource
 * id, handed to the superclass as six zone rows (wrapper, block container, title), the overall
 * wrapper, the plot area and a progress overlay. The layout declares no variables and observes
 * nothing, so the dirty-flag cycle only follows the data-binding lifecycle: invalidateAll marks a
 * pending pass, requestRebind schedules it, and executeBindings just clears the flag because no
 * view values are computed here.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class HrGraphBinding extends ScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array built by mapBindings. Slot 0 is left for the
        // root, so the slots run 1 to 21 and the array size passed to mapBindings is 22.
        // Renumbering a slot here means changing the matching cast in the constructor as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hr_graph_wrapper, 1);
        sViewsWithIds.put(R.id.hr_graph_zone_5_wrapper, 2);
        sViewsWithIds.put(R.id.hr_graph_zone_5_wrapper_title, 3);
        sViewsWithIds.put(R.id.hr_graph_zone_5_wrapper_block_container, 4);
        sViewsWithIds.put(R.id.hr_graph_zone_4_wrapper, 5);
        sViewsWithIds.put(R.id.hr_graph_zone_4_wrapper_title, 6);
        sViewsWithIds.put(R.id.hr_graph_zone_4_wrapper_block_container, 7);
        sViewsWithIds.put(R.id.hr_graph_zone_3_wrapper, 8);
        sViewsWithIds.put(R.id.hr_graph_zone_3_wrapper_title, 9);
        sViewsWithIds.put(R.id.hr_graph_zone_3_wrapper_block_container, 10);
        sViewsWithIds.put(R.id.hr_graph_zone_2_wrapper, 11);
        sViewsWithIds.put(R.id.hr_graph_zone_2_wrapper_title, 12);
        sViewsWithIds.put(R.id.hr_graph_zone_2_wrapper_block_container, 13);
        sViewsWithIds.put(R.id.hr_graph_zone_1_wrapper, 14);
        sViewsWithIds.put(R.id.hr_graph_zone_1_wrapper_title, 15);
        sViewsWithIds.put(R.id.hr_graph_zone_1_wrapper_block_container, 16);
        sViewsWithIds.put(R.id.hr_graph_zone_0_wrapper, 17);
        sViewsWithIds.put(R.id.hr_graph_zone_0_wrapper_title, 18);
        sViewsWithIds.put(R.id.hr_graph_zone_0_wrapper_block_container, 19);
        sViewsWithIds.put(R.id.plot_area, 20);
        sViewsWithIds.put(R.id.hr_progress_overlay, 21);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public HrGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private HrGraphBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken in zone order 0 to 5, each as wrapper, block container and title, so
        // the slot numbers run backwards (17, 19, 18, then 14, 16, 15, and so on). The overlay in
        // slot 21 is passed before the plot area in slot 20.
        super(bindingComponent, root, 0
                        , (LinearLayout) bindings[1]
                        , (LinearLayout) bindings[17]
                        , (RelativeLayout) bindings[19]
                        , (TextView) bindings[18]
                        , (LinearLayout) bindings[14]
                        , (RelativeLayout) bindings[16]
                        , (TextView) bindings[15]
                        , (LinearLayout) bindings[11]
                        , (RelativeLayout) bindings[13]
                        , (TextView) bindings[12]
                        , (LinearLayout) bindings[8]
                        , (RelativeLayout) bindings[10]
                        , (TextView) bindings[9]
                        , (LinearLayout) bindings[5]
                        , (RelativeLayout) bindings[7]
                        , (TextView) bindings[6]
                        , (LinearLayout) bindings[2]
                        , (RelativeLayout) bindings[4]
                        , (TextView) bindings[3]
                        , (View) bindings[21]
                        , (View) bindings[20]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Schedules the first pass, which only clears the flags because there is nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // nothing to do
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting to zero is the whole pass, and hasPendingBindings then reports false until the
        // next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

}
