/*
 * Shows the title and description of a WorkoutItemViewModel in a workout item layout. setViewModel
 * registers the model for change events, and onItemChanged maps field 353 to bit 0x2 and field 92
 * to bit 0x4. executeBindings snapshots and clears the bits under the lock. It rewrites only the
 * text whose own bit, the whole-model bit 0x1 or the full-invalidate bit 0x8 is set. The many
 * other views mapped by id go to the superclass and are not bound here.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;

import member.android.trxshop.R;

public class WorkoutItemBindingImpl extends WorkoutItemBinding
{
    /**
     * Null: this layout passes no included layouts to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views found by id rather than by tag to slots 3 to 15 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit set of bindings that still need to be re-evaluated
    private long dirtyFlags;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.info_wrapper, 3);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.title_wrapper, 4);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.relativeLayout1, 5);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.transferCancelButton, 6);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.video_image, 7);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.item_image, 8);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.block_video_view_review, 9);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.scroll_paragraph, 10);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.relative_paragraph, 11);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.trainer_notes_segment, 12);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.trainer_notes, 13);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.audio_segment, 14);
        WorkoutItemBindingImpl.sViewsWithIds.put(R.id.workout_review_audio_button, 15);
    }
    
    public WorkoutItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Collects 16 views: slots 0 to 2 are the tagged root and two text views, and slots 3 to
        // 15 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, WorkoutItemBindingImpl.sIncludes, WorkoutItemBindingImpl.sViewsWithIds));
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Only variable id 376 is accepted; any other id returns false.
        if (376 == variableId) {
            this.setViewModel((WorkoutItemViewModel)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    protected void executeBindings() {
        long dirtyFlags;
        String subtitleViewDescription = null;
        String description = null;
        // Snapshot and clear under the lock, so a bit set by a setter after this block is kept for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final WorkoutItemViewModel item = this.viewModel;
        // 0xF covers all four bits; with a null model both texts are set to null.
        if ((dirtyFlags & 0xFL) != 0x0L) {
            // Example: a change to field 353 sets 0x2. Since 0x2 & 0xB is non-zero, the title is
            // read. Since 0x2 & 0xD is zero, the description stays null and its view is not
            // written.
            final String title = ((dirtyFlags & 0xBL) != 0x0L && item != null) ? item.getTitle() : null;
            description = (((dirtyFlags & 0xDL) != 0x0L && item != null) ? item.getDescription() : null);
            subtitleViewDescription = title;
        }
        if ((dirtyFlags & 0xDL) != 0x0L) {
            // titleView shows the model's description, while subtitleView below shows its title.
            TextViewBindingAdapter.setText(this.titleView, (CharSequence)description);
        }
        if ((dirtyFlags & 0xBL) != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleView, (CharSequence)subtitleViewDescription);
        }
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x8, which both view masks (0xB and 0xD) include, so both
            // texts are written.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    private WorkoutItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // All sixteen views are handed to the superclass by slot; only the root and the two text
        // views are untagged and written by this class.
        super(bindingComponent, root, 1, (LinearLayout)bindings[14], (MutedVideoView)bindings[9], (RelativeLayout)bindings[3], (TextView)bindings[2], (ImageView)bindings[8], (RelativeLayout)bindings[5], (RelativeLayout)bindings[11], (ScrollView)bindings[10], (LinearLayout)bindings[4], (TextView)bindings[13], (LinearLayout)bindings[12], (ImageButton)bindings[6], (LinearLayout)bindings[7], (RelativeLayout)bindings[0], (ImageButton)bindings[15], (TextView)bindings[1]);
        // Start with every bit set; invalidateAll at the end of the constructor narrows this to
        // 0x8.
        this.dirtyFlags = -1L;
        this.titleView.setTag((Object)null);
        this.rootLayout.setTag((Object)null);
        this.subtitleView.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public void setViewModel(final WorkoutItemViewModel viewModel) {
        // Registers the model under local field id 0, so its property changes reach onItemChanged.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(376);
        super.requestRebind();
    }
    
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onItemChanged((WorkoutItemViewModel)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field 0 sets 0x1 (whole model), 353 sets 0x2 (title) and 92 sets 0x4 (description). Any
     * other field id returns false and marks nothing.
     */
    private boolean onItemChanged(final WorkoutItemViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 353) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 92) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}
