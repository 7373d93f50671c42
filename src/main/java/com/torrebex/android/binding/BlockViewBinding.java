/*
 * Binds a WorkoutSessionViewModel to the block player layout, pushing ten model values into text,
 * progress and visibility views. Property changes on the model reach onFieldChange and then
 * onChangePlayerModel, which turns each property id into one bit of mDirtyFlags. setPlayerModel
 * and invalidateAll set broader bits. A requested rebind leads to executeBindings. That method
 * takes and clears the flags under the lock, calls only the getters whose mask matches, and
 * rewrites only those views. Bits 0x1 (a new model) and 0x800 (invalidate all) are part of every
 * mask, so either one refreshes every view.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class BlockViewBinding extends VideoPlayerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id instead of by tag. Each value is the view's slot in the bindings
     * array, so 11, 12 and 13 must match the indices that the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hr_graph, 11);
        sViewsWithIds.put(R.id.zone_indicator, 12);
        sViewsWithIds.put(R.id.block_video_view, 13);
    }

    // views
    private final RelativeLayout mRoot;
    /**
     * Bound views the superclass does not expose. The private constructor fills them from bindings
     * slots 10, 3 and 5.
     */
    private final TextView mboundView10;
    private final TextView mboundView3;
    private final Button mboundView5;
    /**
     * Starts with every bit set, so hasPendingBindings is true from the start. The constructor's
     * invalidateAll then replaces the value with 0x800.
     */
    private long mDirtyFlags = -1L;


    public BlockViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 14-slot array, indices 0 through 13, and the private constructor
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Any id other than 260 returns false, so callers can tell the variable does not belong to
     * this layout. A value of another type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 260 is the binding variable id of the player model
        if (260 == variableId) {
            setPlayerModel((WorkoutSessionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives while views
        // are being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // playerModel.getCalibrationVisibility()
        int playerModelCalibrationVisibility = 0;
        // playerModel.getNextActivityTitle()
        String playerModelNextActivityTitle = null;
        // playerModel.getNextActivityVisibility()
        Integer playerModelNextActivityVisibility = null;
        // playerModel.getBlockTitle()
        String playerModelBlockTitle = null;
        // playerModel
        WorkoutSessionViewModel playerModel = mPlayerModel;
        // playerModel.getBlockProgress()
        int playerModelBlockProgress = 0;
        // playerModel.getRemainingTime()
        String playerModelRemainingTime = null;
        // playerModel.getWorkoutTitle()
        String playerModelWorkoutTitle = null;
        // playerModel.getStatusTitle()
        String playerModelStatusTitle = null;
        // playerModel.getStatusVisibility()
        Integer playerModelStatusVisibility = null;
        // playerModel.getStatusMessage()
        String playerModelStatusMessage = null;

        // 0xfff spans all twelve flag bits, so any pending change enters the read phase. With a
        // null model every local keeps its default: null text, progress 0 and visibility 0.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each mask is one property bit plus 0x801. For example, field id 248 sets 0x400. Only
            // 0xc01 contains it, so only getNextActivityTitle is called and only speedText is
            // rewritten.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getNextActivityTitle()
                    playerModelNextActivityTitle = playerModel.getNextActivityTitle();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getRemainingTime()
                    playerModelRemainingTime = playerModel.getRemainingTime();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getBlockProgress()
                    playerModelBlockProgress = playerModel.getBlockProgress();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getBlockTitle()
                    playerModelBlockTitle = playerModel.getBlockTitle();
                }
            }
            if ((dirtyFlags & 0x809L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getStatusTitle()
                    playerModelStatusTitle = playerModel.getStatusTitle();
                }
            }
            if ((dirtyFlags & 0x803L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getWorkoutTitle()
                    playerModelWorkoutTitle = playerModel.getWorkoutTitle();
                }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getStatusMessage()
                    playerModelStatusMessage = playerModel.getStatusMessage();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getCalibrationVisibility()
                    playerModelCalibrationVisibility = playerModel.getCalibrationVisibility();
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getNextActivityVisibility()
                    playerModelNextActivityVisibility = playerModel.getNextActivityVisibility();
                }
            }
            if ((dirtyFlags & 0x805L) != 0) {
                if (playerModel != null) {
                    // read playerModel.getStatusVisibility()
                    playerModelStatusVisibility = playerModel.getStatusVisibility();
                }
            }
        }
        // The write phase reuses the read masks, so a view is touched only when its value was read
        // in this same pass.
        if ((dirtyFlags & 0xa01L) != 0) {
            TextViewBindingAdapter.setText(this.elapsedText, playerModelRemainingTime);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.loadingBar.setProgress(playerModelBlockProgress);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.remainingText, playerModelBlockTitle);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            // safeUnbox turns a null Integer into 0, which is View.VISIBLE. The controls therefore
            // show when the model is absent or returns null.
            this.controls.setVisibility(ViewDataBinding.safeUnbox(playerModelStatusVisibility));
        }
        if ((dirtyFlags & 0x809L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, playerModelStatusTitle);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, playerModelStatusMessage);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.mboundView5.setVisibility(playerModelCalibrationVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.speedText, playerModelNextActivityTitle);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, playerModelWorkoutTitle);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            // The overlay gets the same null-to-0 unboxing as the controls.
            this.overlay.setVisibility(ViewDataBinding.safeUnbox(playerModelNextActivityVisibility));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and executeBindings use, so flags set from
        // any thread are seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. The 0x800 bit alone matches every mask, so any other
            // pending bits would add nothing to the next pass.
            mDirtyFlags = 0x800L;
        }
        // requestRebind schedules executeBindings to run later rather than running it here.
        requestRebind();
    }

    private BlockViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observed local fields and matches registration slot 0 in
        // setPlayerModel. Slots 11 to 13 are the id-mapped views; the other slots come from tagged
        // views.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[9]
                , (android.widget.ProgressBar) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (com.torrebex.android.ui.widgets.MutedVideoView) bindings[13]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[12]
        );
        // Each tagged view has its tag reset once mapBindings has located it. The id-mapped views
        // in slots 11 to 13 are left as they are.
        this.elapsedText.setTag(null);
        this.loadingBar.setTag(null);
        this.remainingText.setTag(null);
        this.controls.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.speedText.setTag(null);
        this.statusText.setTag(null);
        this.overlay.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Comes last, so the first pass it schedules finds every view field already assigned.
        invalidateAll();
    }

    @Override
    public void setPlayerModel(@Nullable WorkoutSessionViewModel PlayerModel) {
        // updateRegistration moves slot 0's property listener from the previous model to this one,
        // or drops it for null. Later changes on the model arrive in onFieldChange with
        // localFieldId 0.
        updateRegistration(0, PlayerModel);
        this.mPlayerModel = PlayerModel;
        synchronized (this) {
            // Bit 0x1 is in every mask, so replacing the model refreshes all ten views on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        // The binding is itself observable, and this tells its own observers that variable 260
        // changed.
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. The boolean returned tells the library whether a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangePlayerModel((WorkoutSessionViewModel) object, fieldId);
        }
        return false;
    }

    // maps property ids of the player model to dirty flag bits
    private boolean onChangePlayerModel(WorkoutSessionViewModel PlayerModel, int fieldId) {
        // Field id 0 is the library's signal that every property changed, so it sets the same bit
        // as a new model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Each remaining id sets one bit that reaches exactly one getter and one view. Here 392
        // sets 0x2, which only 0x803 contains, so statusText is rewritten from getWorkoutTitle.
        if (fieldId == 392) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 114) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 179) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 304) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 374) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // 33 sets 0x200, which only 0xa01 contains. getRemainingTime is then read and written into
        // elapsedText.
        if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 248) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // An unknown property id leaves the flags untouched and returns false, so no rebind
        // follows.
        return false;
    }
}
