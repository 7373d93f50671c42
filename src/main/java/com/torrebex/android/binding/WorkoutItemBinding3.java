/*
 * Binds a workout result row to a WorkoutResultsViewModel. It sets duration, distance, pace, speed
 * and distance summaries and a comment line as text, plus the visibility of the left and right
 * buttons, the stats layout and the footer. Model changes reach onFieldChange, which sets one
 * dirty bit per property. executeBindings takes a snapshot of those bits, calls only the getters
 * they need and writes only the matching views. The stats layout depends on three model values
 * read in order within one pass: hasDistance, then getHidden, then isStrengthType, linked by the
 * local bits 0x4000 and 0x400.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public class WorkoutItemBinding3 extends ViewModelButtonsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_wrapper, 12);
    }
    /**
     * Starts at -1, so every bit, including the local ones, is set on the first pass. Bits 0x1 to
     * 0x100 follow the model and its properties, and 0x200 is the full-refresh bit.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout root;
    private final android.widget.TextView paceView;
    private final android.widget.TextView speedSummaryView;
    private final android.widget.TextView durationView;
    private final android.widget.TextView distanceView;
    private final android.widget.LinearLayout statsLayout;
    private final android.widget.TextView distanceDisplayView;
    private final android.widget.TextView distanceSummaryView;
    private final android.widget.LinearLayout footerLayout;

    public WorkoutItemBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private WorkoutItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because the model, tracked as local field 0, is the
        // only observed object.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[1]
            );
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.paceView = (android.widget.TextView) bindings[10];
        this.paceView.setTag(null);
        this.speedSummaryView = (android.widget.TextView) bindings[11];
        this.speedSummaryView.setTag(null);
        this.durationView = (android.widget.TextView) bindings[3];
        this.durationView.setTag(null);
        this.distanceView = (android.widget.TextView) bindings[4];
        this.distanceView.setTag(null);
        this.statsLayout = (android.widget.LinearLayout) bindings[5];
        this.statsLayout.setTag(null);
        this.distanceDisplayView = (android.widget.TextView) bindings[6];
        this.distanceDisplayView.setTag(null);
        this.distanceSummaryView = (android.widget.TextView) bindings[8];
        this.distanceSummaryView.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[9];
        this.footerLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only variable id 376 stores the model; any other id stores nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (376 == variableId) {
            setViewModel((WorkoutResultsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the model as local field 0 so its property events reach onFieldChange, and sets
     * 0x1, which every mask in executeBindings includes, so the next pass rereads everything.
     */
    @Override
    public void setViewModel(WorkoutResultsViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a change that arrives mid-pass sets fresh
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WorkoutResultsViewModel viewModel = this.viewModel;
        // stats layout visibility used when the workout has no distance
        int statsLayoutNoDistanceVisibility = android.view.View.VISIBLE;
        java.lang.Boolean viewModelShowMainTitle = null;
        boolean showMainTitle;
        boolean viewModelHasDistance;
        java.lang.String viewModelDisplayDuration;
        java.lang.String viewModelDisplayDistanceWithUnits;
        java.lang.String viewModelPace;
        java.lang.String viewModelDisplayDistance;
        java.lang.String viewModelSpeedSummary;
        java.lang.String viewModelSubTitle;
        java.lang.String viewModelDistanceSummary;
        int leftButtonVisibility;
        int rightButtonVisibility;
        int footerLayoutVisibility;

        // 0x3ff covers all property bits plus the full-refresh bit. Each view's mask pairs its
        // property bit with 0x1 and 0x200; for example, 0x205 is the duration mask, hit by a
        // change to property 361 (bit 0x4).
        if ((dirtyFlags & 0x3ffL) != 0) {
            viewModelDisplayDuration = (dirtyFlags & 0x205L) != 0 && viewModel != null ? viewModel.getDurationText() : null;
            viewModelDisplayDistanceWithUnits = (dirtyFlags & 0x209L) != 0 && viewModel != null ? viewModel.getDistanceText() : null;
            // The right button defaults to GONE and becomes VISIBLE only when isEditable() unboxes
            // to true; safeUnbox turns a null Boolean, or a missing model, into false.
            rightButtonVisibility = android.view.View.GONE;
            // getHidden() true makes the left button GONE, while false or null makes it VISIBLE.
            // The 0 in the else branch is never applied, because the setter is guarded by the same
            // 0x221 mask.
            if ((dirtyFlags & 0x221L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showMainTitle
                    viewModelShowMainTitle = viewModel.getHidden();
                }
                showMainTitle = safeUnbox(viewModelShowMainTitle);
                if ((dirtyFlags & 0x4000L) != 0) {
                    if (showMainTitle) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x221L) != 0) {
                    if (showMainTitle) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                leftButtonVisibility = showMainTitle ? android.view.View.GONE : android.view.View.VISIBLE;
            } else {
                showMainTitle = false;
                leftButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x201L) != 0) {
                java.lang.Boolean viewModelHasOptionRight;
                if (viewModel != null) {
                    viewModelHasOptionRight = viewModel.isEditable();
                    viewModelSpeedSummary = viewModel.getSpeedOrPaceSummary();
                    viewModelDistanceSummary = viewModel.getDistanceSummary();
                } else {
                    viewModelHasOptionRight = null;
                    viewModelSpeedSummary = null;
                    viewModelDistanceSummary = null;
                }
                boolean hasOptionRight = safeUnbox(viewModelHasOptionRight);
                if ((dirtyFlags & 0x201L) != 0) {
                    dirtyFlags |= hasOptionRight ? 0x2000L : 0x1000L;
                }
                if (hasOptionRight) {
                    rightButtonVisibility = android.view.View.VISIBLE;
                }
            } else {
                viewModelSpeedSummary = null;
                viewModelDistanceSummary = null;
                rightButtonVisibility = 0;
            }
            viewModelDisplayDistance = (dirtyFlags & 0x281L) != 0 && viewModel != null ? viewModel.getDistanceDisplay() : null;
            viewModelSubTitle = (dirtyFlags & 0x203L) != 0 && viewModel != null ? viewModel.getComment() : null;
            // hasDistance feeds both the footer and the stats layout. Without distance, the footer
            // becomes INVISIBLE and bit 0x4000 is raised so the title flag is read again below;
            // with distance, the footer gets 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x271L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasDistance
                    viewModelHasDistance = viewModel.hasDistance();
                } else {
                    viewModelHasDistance = false;
                }
                if ((dirtyFlags & 0x271L) != 0) {
                    if (viewModelHasDistance) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x211L) != 0) {
                    dirtyFlags |= viewModelHasDistance ? 0x20000L : 0x10000L;
                }
                if ((dirtyFlags & 0x211L) != 0 && !viewModelHasDistance) {
                    footerLayoutVisibility = android.view.View.INVISIBLE;
                } else {
                    footerLayoutVisibility = 0;
                }
            } else {
                viewModelHasDistance = false;
                footerLayoutVisibility = 0;
            }
            viewModelPace = (dirtyFlags & 0x301L) != 0 && viewModel != null ? viewModel.getPaceText() : null;
        } else {
            viewModelSpeedSummary = null;
            viewModelDistanceSummary = null;
            viewModelPace = null;
            viewModelDisplayDuration = null;
            viewModelDisplayDistanceWithUnits = null;
            viewModelDisplayDistance = null;
            viewModelSubTitle = null;
            rightButtonVisibility = 0;
            leftButtonVisibility = 0;
            showMainTitle = false;
            viewModelHasDistance = false;
            footerLayoutVisibility = 0;
        }
        // Runs when the row has no distance, and on the first pass, when every bit starts set. It
        // rereads getHidden so the stats decision has a current value even when the 0x221 block
        // was skipped, as after a change to property 216 alone, and it raises 0x400 when the value
        // is false.
        if ((dirtyFlags & 0x4000L) != 0) {
            showMainTitle = safeUnbox(viewModel != null ? viewModel.getHidden() : viewModelShowMainTitle);
            if ((dirtyFlags & 0x4000L) != 0) {
                if (showMainTitle) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (showMainTitle) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        int statsHiddenVisibility;
        // isStrengthType() true gives INVISIBLE; false, or a missing model, gives 0, which is
        // VISIBLE.
        if ((dirtyFlags & 0x400L) != 0) {
            boolean viewModelStatsHidden;
            if (viewModel != null) {
                viewModelStatsHidden = viewModel.isStrengthType();
            } else {
                viewModelStatsHidden = false;
            }
            if ((dirtyFlags & 0x400L) != 0) {
                dirtyFlags |= viewModelStatsHidden ? 0x200000L : 0x100000L;
            }
            statsHiddenVisibility = viewModelStatsHidden ? android.view.View.INVISIBLE : 0;
        } else {
            statsHiddenVisibility = 0;
        }
        // Example: with no distance, getHidden false and isStrengthType true, the result is
        // INVISIBLE. With no distance and getHidden true, the initial VISIBLE is kept.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (!showMainTitle) {
                statsLayoutNoDistanceVisibility = statsHiddenVisibility;
            }
        } else {
            statsLayoutNoDistanceVisibility = 0;
        }
        // Uses the same 0x271 mask as the hasDistance read, so the stats layout is written only in
        // a pass that read hasDistance. Whenever hasDistance is true, the layout is VISIBLE
        // whatever the title and type flags say.
        long statsLayoutFlags = dirtyFlags & 0x271L;
        int statsLayoutVisibility = statsLayoutFlags != 0 ? (!viewModelHasDistance ? statsLayoutNoDistanceVisibility : 0) : 0;
        if ((dirtyFlags & 0x221L) != 0) {

            this.leftButton.setVisibility(leftButtonVisibility);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            this.rightButton.setVisibility(rightButtonVisibility);
            TextViewBindingAdapter.setText(this.speedSummaryView, viewModelSpeedSummary);
            TextViewBindingAdapter.setText(this.distanceSummaryView, viewModelDistanceSummary);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.paceView, viewModelPace);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.durationView, viewModelDisplayDuration);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.distanceView, viewModelDisplayDistanceWithUnits);
        }
        if (statsLayoutFlags != 0) {

            this.statsLayout.setVisibility(statsLayoutVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.distanceDisplayView, viewModelDisplayDistance);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.footerLayout.setVisibility(footerLayoutVisibility);
        }
        // titleText shows getComment(), refreshed by bit 0x2, which property 392 sets.
        if ((dirtyFlags & 0x203L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelSubTitle);
        }
    }

    /**
     * True while any bit is set, including from construction until the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Overwrites the mask with 0x200, which every mask includes; the local bits are then raised
     * only by the values read during the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the registered model, is handled; a true result makes the framework
     * schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((WorkoutResultsViewModel) object, fieldId);
    }

    /**
     * Maps property ids to bits: 0 sets 0x1, 392 sets 0x2 (comment), 361 sets 0x4 (duration), 356
     * sets 0x8 (distance text), 154 sets 0x10 (footer and stats), 212 sets 0x20 (left button and
     * stats), 216 sets 0x40 (stats only), 357 sets 0x80 (distance display) and 29 sets 0x100
     * (pace). Any other id returns false and causes no rebind.
     */
    private boolean onChangeViewModel(WorkoutResultsViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 392) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 361) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 356) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 154) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 212) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 216) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 357) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 29) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
}
