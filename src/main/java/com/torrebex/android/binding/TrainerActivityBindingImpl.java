/*
 * Fills a gym or trainer header from a GymViewModel and shows or hides three rows according to the
 * model's state. setViewModel registers the model for change events, and onViewModelChanged maps
 * each observed field id to its own dirty bit. executeBindings snapshots and clears the bits under
 * the lock, reads only the values whose bits are set, and then writes the title, texts, icon and
 * row visibilities. A null model counts as not admin, with no members, no trainers and no gym id.
 * In that case the icon and all three rows are hidden. The two coach texts are written only after
 * a full invalidate.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.h.adapters.TextBinder;
import com.torrebex.android.ui.viewmodels.GymViewModel;
import com.torrebex.android.ui.viewmodels.listview.DynamicViewPager;

import java.util.List;

import member.android.trxshop.R;

public class TrainerActivityBindingImpl extends TabPagerBinding
{
    /**
     * Null: this layout passes no included layouts to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views found by id rather than by tag to slots 10 to 15 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit set of bindings that still need to be re-evaluated
    private long dirtyFlags;
    private final RelativeLayout rootLayout;
    private final TextView titleView;
    private final ImageView iconView;
    private final TextView subtitleView;
    private final TextView actionView;
    private final TextView coachesTitleView;
    private final TextView coachesSubtitleView;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.trainer_activity_close, 10);
        TrainerActivityBindingImpl.sViewsWithIds.put(R.id.trainer_activity_title_container, 11);
        TrainerActivityBindingImpl.sViewsWithIds.put(R.id.trainer_coach_view_pager, 12);
        TrainerActivityBindingImpl.sViewsWithIds.put(R.id.trainer_coach_page_indicator, 13);
        TrainerActivityBindingImpl.sViewsWithIds.put(R.id.trainer_campaign_recycler_view, 14);
        TrainerActivityBindingImpl.sViewsWithIds.put(R.id.trainer_activity_campaign_cancel, 15);
    }
    
    public TrainerActivityBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Collects 16 views: slots 0 to 9 hold tagged views and slots 10 to 15 the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, TrainerActivityBindingImpl.sIncludes, TrainerActivityBindingImpl.sViewsWithIds));
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Only variable id 149 is accepted; any other id returns false.
        if (149 == variableId) {
            this.setViewModel((GymViewModel)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    protected void executeBindings() {
        long dirtyFlags;
        String titleViewTitle = null;
        String gymAddress = null;
        String gymName = null;
        String gymId = null;
        // The visibility locals start at 0 (View.VISIBLE) and become 8 (View.GONE) only when their
        // condition fails.
        int membersVisibility = 0;
        int adminVisibility = 0;
        int gymIdVisibility = 0;
        int trainersVisibility = 0;
        // Snapshot and clear under the lock, so a bit set by a setter after this block survives
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final GymViewModel item = this.viewModel;
        // 0x7F covers all seven bits. Each value below is read only when its own bit, 0x1 (whole
        // model) or 0x40 (invalidateAll) is set.
        if ((dirtyFlags & 0x7FL) != 0x0L) {
            if ((dirtyFlags & 0x61L) != 0x0L) {
                // A null model counts as having no members, so leftRow is hidden.
                final boolean hasMembers = (item != null) ? item.hasMembers() : false;
                dirtyFlags |= (hasMembers ? 1024L : 512L);
                if (!hasMembers) {
                    membersVisibility = 8;
                }
            }
            // Example: isAdmin true gives the title trainer_gym_title and leaves rightRow visible.
            // False, or a null model, gives trainer_trainer_title and hides rightRow with 8.
            if ((dirtyFlags & 0x43L) != 0x0L) {
                final boolean isAdmin = (item != null) ? item.isAdmin() : false;
                dirtyFlags |= (isAdmin ? (0x100L | 16384L) : (0x80L | 8192L));
                titleViewTitle = this.titleView.getResources().getString(isAdmin ? R.string.trainer_gym_title : R.string.trainer_trainer_title);
                if (!isAdmin) {
                    adminVisibility = 8;
                }
            }
            gymAddress = ((dirtyFlags & 0x51L) != 0x0L && item != null) ? item.getGymAddress() : null;
            if ((dirtyFlags & 0x49L) != 0x0L) {
                gymId = (item != null) ? item.getGymId() : null;
                // Only null hides the icon; an empty gym id still counts as present and is passed
                // to the image loader.
                final boolean hasGymId = gymId != null;
                dirtyFlags |= (hasGymId ? 4096L : 2048L);
                if (!hasGymId) {
                    gymIdVisibility = 8;
                }
            }
            if ((dirtyFlags & 0x41L) != 0x0L) {
                // The trainers list has no field bit of its own (mask 0x41), so it is re-read only
                // on a whole-model change or invalidateAll.
                final List<GymViewModel.TrainerItem> trainers = (item != null) ? item.getTrainers() : null;
                // Example: a list of two trainers has size 2 > 0, so centerRow is shown. A null or
                // empty list hides it.
                final boolean hasTrainers = (trainers != null ? trainers.size() : 0) > 0;
                dirtyFlags |= (hasTrainers ? 65536L : 32768L);
                if (!hasTrainers) {
                    trainersVisibility = 8;
                }
            }
            gymName = ((dirtyFlags & 0x45L) != 0x0L && item != null) ? item.getGymName() : null;
        }
        // Title text and rightRow visibility are both driven by isAdmin, so they share mask 0x43.
        if ((dirtyFlags & 0x43L) != 0x0L) {
            TextBinder.bindText(this.titleView, titleViewTitle);
            this.rightRow.setVisibility(adminVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0x0L) {
            // The icon's content description follows the gym name; the call is made only when the
            // build SDK level is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription((CharSequence)gymName);
            }
            TextViewBindingAdapter.setText(this.subtitleView, (CharSequence)gymName);
        }
        if ((dirtyFlags & 0x49L) != 0x0L) {
            // The gym id is the image source, and the same null test decides the icon's
            // visibility.
            ImageLoader.loadImage(this.iconView, gymId);
            this.iconView.setVisibility(gymIdVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0x0L) {
            TextViewBindingAdapter.setText(this.actionView, (CharSequence)gymAddress);
        }
        // Mask 0x40 alone: these fixed resource strings are set after invalidateAll, never on a
        // model change.
        if ((dirtyFlags & 0x40L) != 0x0L) {
            TextBinder.bindText(this.coachesTitleView, this.coachesTitleView.getResources().getString(R.string.trainer_coaches_title));
            TextBinder.bindText(this.coachesSubtitleView, this.coachesSubtitleView.getResources().getString(R.string.trainer_coaches_subtitle));
        }
        if ((dirtyFlags & 0x61L) != 0x0L) {
            this.leftRow.setVisibility(membersVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0x0L) {
            this.centerRow.setVisibility(trainersVisibility);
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
        // Replaces pending bits with 0x40. Every mask in executeBindings includes it, so the whole
        // header is written.
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }
    
    private TrainerActivityBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The superclass receives the views it exposes, including leftRow, centerRow and rightRow,
        // whose visibility executeBindings sets; their tags are cleared below with the local
        // views.
        super(bindingComponent, root, 1, (Button)bindings[15], (LinearLayout)bindings[9], (Button)bindings[10], (LinearLayout)bindings[6], (LinearLayout)bindings[2], (RelativeLayout)bindings[11], (RecyclerView)bindings[14], (LinearLayout)bindings[13], (DynamicViewPager)bindings[12]);
        // Start with every bit set; invalidateAll at the end of the constructor narrows this to
        // 0x40.
        this.dirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout)bindings[0]).setTag((Object)null);
        (this.titleView = (TextView)bindings[1]).setTag((Object)null);
        (this.iconView = (ImageView)bindings[3]).setTag((Object)null);
        (this.subtitleView = (TextView)bindings[4]).setTag((Object)null);
        (this.actionView = (TextView)bindings[5]).setTag((Object)null);
        (this.coachesTitleView = (TextView)bindings[7]).setTag((Object)null);
        (this.coachesSubtitleView = (TextView)bindings[8]).setTag((Object)null);
        this.leftRow.setTag((Object)null);
        this.centerRow.setTag((Object)null);
        this.rightRow.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public void setViewModel(final GymViewModel viewModel) {
        // Registers the model under local field id 0, so its property changes reach
        // onViewModelChanged.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(149);
        super.requestRebind();
    }
    
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onViewModelChanged((GymViewModel)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field 0 sets 0x1, 157 sets 0x2 (admin), 151 sets 0x4 (gym name), 150 sets 0x8 (gym id), 148
     * sets 0x10 (address) and 153 sets 0x20 (members). Any other id returns false.
     */
    private boolean onViewModelChanged(final GymViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 157) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 151) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 150) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 148) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 153) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
}
