/*
 * Keeps a workout review screen in step with a WorkoutItemViewModel2. Construction maps the
 * inflated tree into a 33-slot array, passes 18 views to DetailScreenBinding, keeps 15 more
 * privately, clears their tags and schedules a bind. setViewModel registers the model in observer
 * slot 0. Each property change reported through onFieldChange then sets one dirty bit.
 * executeBindings takes and clears the flags, calls only the model getters whose bits are set, and
 * pushes the results into visibility, text, progress and image setters. The flags are only touched
 * while synchronized on the binding, while the view updates run outside the lock.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;

public class WorkoutReviewFragmentBinding extends DetailScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // These entries put views found by id at indices 25 to 32 of the bindings array. The
        // constructor relies on that layout, for example casting index 28 to ImageButton and index
        // 29 to ScrollView.
        VIEW_IDS.put(member.android.trxshop.R.id.workout_review_header, 25);
        VIEW_IDS.put(member.android.trxshop.R.id.title_wrapper, 26);
        VIEW_IDS.put(member.android.trxshop.R.id.extraBtns, 27);
        VIEW_IDS.put(member.android.trxshop.R.id.transferCancelButton, 28);
        VIEW_IDS.put(member.android.trxshop.R.id.workout_details_scrollview, 29);
        VIEW_IDS.put(member.android.trxshop.R.id.workout_review_description_container, 30);
        VIEW_IDS.put(member.android.trxshop.R.id.workout_review_fragment, 31);
        VIEW_IDS.put(member.android.trxshop.R.id.workout_review_bottom_bar, 32);
    }

    @NonNull
    private final RelativeLayout rootView;
    /**
     * The private buttons are written only in executeBindings. Each button's visibility follows
     * one model getter, and the eighth also takes its text from the purchase button text.
     */
    @NonNull
    private final Button firstButton;
    @NonNull
    private final Button secondButton;
    @NonNull
    private final Button thirdButton;
    @NonNull
    private final Button fourthButton;
    @NonNull
    private final Button fifthButton;
    @NonNull
    private final Button sixthButton;
    @NonNull
    private final Button seventhButton;
    @NonNull
    private final Button eighthButton;
    /**
     * The divider always gets the same visibility as ninthButton, since both read the subscribe
     * visibility in one block.
     */
    @NonNull
    private final View divider;
    @NonNull
    private final Button ninthButton;
    @NonNull
    private final Button tenthButton;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final TextView watchLabel;
    @NonNull
    private final ImageView watchIcon;
    // Bits 0-22 mark changed view-model properties, bit 23 forces a full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WorkoutReviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 33 is the array length, covering indices 0 to 32 that the constructors cast.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, VIEW_IDS));
    }

    private WorkoutReviewFragmentBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // One local field is used, for the view model in observer slot 0. The 18 casts are
        // positional, so their order must match the DetailScreenBinding constructor's parameters.
        super(bindingComponent, root, 1,
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[3],
                (LinearLayout) bindings[27],
                (ProgressBar) bindings[8],
                (RelativeLayout) bindings[26],
                (ImageButton) bindings[28],
                (LinearLayout) bindings[7],
                (ScrollView) bindings[29],
                (LinearLayout) bindings[32],
                (TextView) bindings[10],
                (TextView) bindings[11],
                (LinearLayout) bindings[30],
                (TextView) bindings[2],
                (FrameLayout) bindings[31],
                (RelativeLayout) bindings[25],
                (ImageView) bindings[1],
                (Button) bindings[12],
                (TextView) bindings[9]);

        // The inherited fields were set by the super call, so their tags can be cleared here
        // alongside the private ones.
        this.headerContainer.setTag(null);
        this.bodyContainer.setTag(null);
        this.loadingBar.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.firstButton = (Button) bindings[13];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[14];
        this.secondButton.setTag(null);
        this.thirdButton = (Button) bindings[15];
        this.thirdButton.setTag(null);
        this.fourthButton = (Button) bindings[16];
        this.fourthButton.setTag(null);
        this.fifthButton = (Button) bindings[17];
        this.fifthButton.setTag(null);
        this.sixthButton = (Button) bindings[18];
        this.sixthButton.setTag(null);
        this.seventhButton = (Button) bindings[19];
        this.seventhButton.setTag(null);
        this.eighthButton = (Button) bindings[20];
        this.eighthButton.setTag(null);
        this.divider = (View) bindings[21];
        this.divider.setTag(null);
        this.ninthButton = (Button) bindings[22];
        this.ninthButton.setTag(null);
        this.tenthButton = (Button) bindings[23];
        this.tenthButton.setTag(null);
        this.progressBar = (ProgressBar) bindings[24];
        this.progressBar.setTag(null);
        this.watchLabel = (TextView) bindings[4];
        this.watchLabel.setTag(null);
        this.watchIcon = (ImageView) bindings[5];
        this.watchIcon.setTag(null);
        this.contentContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statsText.setTag(null);
        this.coverImage.setTag(null);
        this.actionButton.setTag(null);
        this.emptyText.setTag(null);
        // invalidateAll runs last, after every field is set. Its requestRebind leads to a first
        // executeBindings that writes all bound views, even if no model has been set yet.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the one invalidateAll sets, counts as pending until
        // executeBindings zeroes the field.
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
            // Every mask tested in executeBindings contains 0x800000. After this assignment, the
            // next pass calls every getter and applies every view setter.
            mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted. Any other id returns false so that the caller knows
        // it was not handled. setViewModel reports the same id to notifyPropertyChanged.
        if (282 == variableId) {
            // A non-null argument of another type makes this cast throw ClassCastException.
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2 viewModel) {
        // Observer slot 0 moves to the new model, replacing any earlier registration, so later
        // property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0 alone re-reads the whole model, because every read mask in executeBindings
            // includes 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(282);
        // notifyPropertyChanged tells observers of this binding that the variable changed, and
        // requestRebind then schedules executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered observable, so any other local field id is ignored and
            // returns false.
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2) object, fieldId);
        }
        return false;
    }
    /**
     * Each recognised fieldId sets one distinct bit, from 0x1 up to 0x400000. An unrecognised id
     * returns false and schedules nothing. For example, fieldId 186 sets 0x2. Only the 0x800003
     * mask then matches, so only the tile image URL is re-read and coverImage reloaded.
     */
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2 ViewModel, int fieldId) {
        // fieldId 0 is a change to every property, so it sets bit 0, the same bit that
        // setViewModel uses.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 186) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 324) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 322) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 222) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 318) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 364) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 353) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 328) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 329) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 144) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 142) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 139) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 267) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 334) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives while the views
        // are being written sets fresh bits and gets another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one model for the whole pass, even if setViewModel runs on another
        // thread meanwhile.
        com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2 viewModel = this.viewModel;
        // Each local keeps its default when its block is skipped or the model is null. A default
        // reaches a view only when that same mask is dirty.
        Drawable viewModelWatchIcon = null;
        Spanned viewModelDescriptionHtml = null;
        int viewModelFreeTrialVisibility = 0;
        int viewModelTodaysWorkoutVisibility = 0;
        int viewModelGetVisibility = 0;
        int viewModelTabPosition = 0;
        boolean viewModelBundle = false;
        boolean viewModelWorkoutFlagged = false;
        int viewModelBundleVisibility = 0;
        int viewModelWorkoutFlaggedVisibility = 0;
        boolean viewModelCanDownloadProduct = false;
        int viewModelCanDownloadProductVisibility = 0;
        String viewModelBuyButtonText = null;
        int viewModelBuyVisibility = 0;
        int viewModelCalendarVisibility = 0;
        int viewModelDownloadingVisibility = 0;
        boolean viewModelGearWorkoutSynced = false;
        boolean viewModelGearWorkoutNotSynced = false;
        int viewModelGearWorkoutSyncedVisibility = 0;
        int viewModelCloseVisibility = 0;
        String viewModelTitle = null;
        String viewModelCoachedByText = null;
        String viewModelShortDescription = null;
        int viewModelStartPlanVisibility = 0;
        String viewModelTileImageUrl = null;
        int viewModelSubscribeVisibility = 0;
        int viewModelDownloadVisibility = 0;
        boolean viewModelGearTransferPending = false;
        int viewModelGearTransferPendingVisibility = 0;
        int viewModelStartWorkoutVisibility = 0;
        boolean viewModelGearTransferAvailable = false;
        int viewModelGearTransferAvailableVisibility = 0;

        // 0xffffff covers bits 0 to 23, so with none of them set no getter is called. Consider the
        // first pass with no model: texts are null and the plain visibility getters stay 0, which
        // is VISIBLE. headerContainer and contentContainer get 4 (INVISIBLE), bodyContainer gets 8
        // (GONE) but stays clickable, and the watch icon is icon_watch.
        if ((dirtyFlags & 0xffffffL) != 0) {
            if ((dirtyFlags & 0x840001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFreeTrialVisibility()
                    viewModelFreeTrialVisibility = viewModel.getFreeTrialVisibility();
                }
            }
            if ((dirtyFlags & 0x802001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTodaysWorkoutVisibility()
                    viewModelTodaysWorkoutVisibility = viewModel.getTodaysWorkoutVisibility();
                }
            }
            if ((dirtyFlags & 0x810001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getGetVisibility()
                    viewModelGetVisibility = viewModel.getGetVisibility();
                }
            }
            if ((dirtyFlags & 0x800081L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTabPosition()
                    viewModelTabPosition = viewModel.getTabPosition();
                }
            }
            // Bundle and flagged have no bit of their own, so they are re-read only on bit 0 or
            // bit 23. A true value gives 8 (GONE) and a false value gives 0 (VISIBLE).
            if ((dirtyFlags & 0x800001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isBundle()
                        viewModelBundle = viewModel.isBundle();
                        // read viewModel.isWorkoutFlagged()
                        viewModelWorkoutFlagged = viewModel.isWorkoutFlagged();
                    }
                if ((dirtyFlags & 0x800001L) != 0) {
                    if (viewModelBundle) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x800001L) != 0) {
                    if (viewModelWorkoutFlagged) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                // read viewModel.isBundle() ? View.GONE : View.VISIBLE
                viewModelBundleVisibility = viewModelBundle ? 8 : 0;
                // read viewModel.isWorkoutFlagged() ? View.GONE : View.VISIBLE
                viewModelWorkoutFlaggedVisibility = viewModelWorkoutFlagged ? 8 : 0;
            }
            if ((dirtyFlags & 0x800401L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDescriptionHtml()
                    viewModelDescriptionHtml = viewModel.getDescriptionHtml();
                }
            }
            // A true value gives 0 (VISIBLE) and a false value gives 4 (INVISIBLE), which keeps
            // headerContainer's space in the layout.
            if ((dirtyFlags & 0x800041L) != 0) {
                if (viewModel != null) {
                    // read viewModel.canDownloadProduct()
                    viewModelCanDownloadProduct = viewModel.canDownloadProduct();
                }
                if ((dirtyFlags & 0x800041L) != 0) {
                    if (viewModelCanDownloadProduct) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }

                // read viewModel.canDownloadProduct() ? View.VISIBLE : View.INVISIBLE
                viewModelCanDownloadProductVisibility = viewModelCanDownloadProduct ? 0 : 4;
            }
            if ((dirtyFlags & 0x880001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getPurchaseButtonText()
                    viewModelBuyButtonText = viewModel.getPurchaseButtonText();
                }
            }
            if ((dirtyFlags & 0x900001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getBuyVisibility()
                    viewModelBuyVisibility = viewModel.getBuyVisibility();
                }
            }
            if ((dirtyFlags & 0x804001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getCalendarVisibility()
                    viewModelCalendarVisibility = viewModel.getCalendarVisibility();
                }
            }
            if ((dirtyFlags & 0xc00001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDownloadingVisibility()
                    viewModelDownloadingVisibility = viewModel.getDownloadingVisibility();
                }
            }
            if ((dirtyFlags & 0x800009L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGearWorkoutSynced()
                    viewModelGearWorkoutSynced = viewModel.isGearWorkoutSynced();
                }
                if ((dirtyFlags & 0x800009L) != 0) {
                    if (viewModelGearWorkoutSynced) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }

                // The negation makes bodyContainer clickable only while the workout is not synced.
                // contentContainer is VISIBLE when synced and INVISIBLE otherwise.
                viewModelGearWorkoutNotSynced = !viewModelGearWorkoutSynced;
                // read viewModel.isGearWorkoutSynced() ? View.VISIBLE : View.INVISIBLE
                viewModelGearWorkoutSyncedVisibility = viewModelGearWorkoutSynced ? 0 : 4;
            }
            if ((dirtyFlags & 0x820001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getCloseVisibility()
                    viewModelCloseVisibility = viewModel.getCloseVisibility();
                }
            }
            if ((dirtyFlags & 0x800101L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x800201L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getCoachedByText()
                    viewModelCoachedByText = viewModel.getCoachedByText();
                }
            }
            if ((dirtyFlags & 0x800005L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getShortDescription()
                    viewModelShortDescription = viewModel.getShortDescription();
                }
            }
            if ((dirtyFlags & 0x801001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getStartPlanVisibility()
                    viewModelStartPlanVisibility = viewModel.getStartPlanVisibility();
                }
            }
            if ((dirtyFlags & 0x800003L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTileImageUrl()
                    viewModelTileImageUrl = viewModel.getTileImageUrl();
                }
            }
            if ((dirtyFlags & 0xa00001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSubscribeVisibility()
                    viewModelSubscribeVisibility = viewModel.getSubscribeVisibility();
                }
            }
            if ((dirtyFlags & 0x808001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDownloadVisibility()
                    viewModelDownloadVisibility = viewModel.getDownloadVisibility();
                }
            }
            // While a transfer is pending, the selected watch drawable is used and watchLabel is
            // GONE. Otherwise the plain drawable is used and the label is VISIBLE. The drawable is
            // resolved during this pass.
            if ((dirtyFlags & 0x800021L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isGearTransferPending()
                        viewModelGearTransferPending = viewModel.isGearTransferPending();
                    }
                if ((dirtyFlags & 0x800021L) != 0) {
                    if (viewModelGearTransferPending) {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                }


                // read viewModel.isGearTransferPending() ? R.drawable.icon_watch_selected : R.drawable.icon_watch
                viewModelWatchIcon = getDrawableFromResource(this.watchIcon, viewModelGearTransferPending ? member.android.trxshop.R.drawable.icon_watch_selected : member.android.trxshop.R.drawable.icon_watch);
                // read viewModel.isGearTransferPending() ? View.GONE : View.VISIBLE
                viewModelGearTransferPendingVisibility = viewModelGearTransferPending ? 8 : 0;
            }
            if ((dirtyFlags & 0x800801L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getStartWorkoutVisibility()
                    viewModelStartWorkoutVisibility = viewModel.getStartWorkoutVisibility();
                }
            }
            // A true value gives 0 (VISIBLE) and a false value gives 8 (GONE), applied to
            // bodyContainer apart from its clickable state.
            if ((dirtyFlags & 0x800011L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGearTransferAvailable()
                    viewModelGearTransferAvailable = viewModel.isGearTransferAvailable();
                }
                if ((dirtyFlags & 0x800011L) != 0) {
                    if (viewModelGearTransferAvailable) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                // read viewModel.isGearTransferAvailable() ? View.VISIBLE : View.GONE
                viewModelGearTransferAvailableVisibility = viewModelGearTransferAvailable ? 0 : 8;
            }
        }
        // Each setter uses the same mask as the block that computed its value, so a view is
        // written only when its input was just re-read.
        if ((dirtyFlags & 0x800041L) != 0) {
            this.headerContainer.setVisibility(viewModelCanDownloadProductVisibility);
        }
        if ((dirtyFlags & 0x800009L) != 0) {
            this.bodyContainer.setClickable(viewModelGearWorkoutNotSynced);
            this.contentContainer.setVisibility(viewModelGearWorkoutSyncedVisibility);
        }
        if ((dirtyFlags & 0x800011L) != 0) {
            this.bodyContainer.setVisibility(viewModelGearTransferAvailableVisibility);
        }
        if ((dirtyFlags & 0x800081L) != 0) {
            this.loadingBar.setProgress(viewModelTabPosition);
        }
        if ((dirtyFlags & 0x801001L) != 0) {
            this.firstButton.setVisibility(viewModelStartPlanVisibility);
        }
        if ((dirtyFlags & 0x802001L) != 0) {
            this.secondButton.setVisibility(viewModelTodaysWorkoutVisibility);
        }
        if ((dirtyFlags & 0x804001L) != 0) {
            this.thirdButton.setVisibility(viewModelCalendarVisibility);
        }
        if ((dirtyFlags & 0x808001L) != 0) {
            this.fourthButton.setVisibility(viewModelDownloadVisibility);
        }
        if ((dirtyFlags & 0x810001L) != 0) {
            this.fifthButton.setVisibility(viewModelGetVisibility);
        }
        if ((dirtyFlags & 0x820001L) != 0) {
            this.sixthButton.setVisibility(viewModelCloseVisibility);
        }
        if ((dirtyFlags & 0x840001L) != 0) {
            this.seventhButton.setVisibility(viewModelFreeTrialVisibility);
        }
        if ((dirtyFlags & 0x880001L) != 0) {
            // The text and the visibility of eighthButton are updated on separate bits, so either
            // can change without touching the other.
            TextViewBindingAdapter.setText(this.eighthButton, viewModelBuyButtonText);
        }
        if ((dirtyFlags & 0x900001L) != 0) {
            this.eighthButton.setVisibility(viewModelBuyVisibility);
        }
        if ((dirtyFlags & 0xa00001L) != 0) {
            this.divider.setVisibility(viewModelSubscribeVisibility);
            this.ninthButton.setVisibility(viewModelSubscribeVisibility);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {
            this.tenthButton.setVisibility(viewModelDownloadingVisibility);
            this.progressBar.setVisibility(viewModelDownloadingVisibility);
        }
        if ((dirtyFlags & 0x800021L) != 0) {
            this.watchLabel.setVisibility(viewModelGearTransferPendingVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.watchIcon, viewModelWatchIcon);
        }
        if ((dirtyFlags & 0x800201L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelCoachedByText);
        }
        if ((dirtyFlags & 0x800401L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelDescriptionHtml);
        }
        if ((dirtyFlags & 0x800001L) != 0) {
            // subtitleText visibility follows the flagged state, while its text comes from the
            // 0x400 mask. statsText visibility follows the bundle state, while its text comes from
            // the 0x4 mask.
            this.subtitleText.setVisibility(viewModelWorkoutFlaggedVisibility);
            this.statsText.setVisibility(viewModelBundleVisibility);
        }
        if ((dirtyFlags & 0x800005L) != 0) {
            TextViewBindingAdapter.setText(this.statsText, viewModelShortDescription);
        }
        if ((dirtyFlags & 0x800003L) != 0) {
            ImageView view = this.coverImage;
            // Both drawable resources are resolved again on each reload and passed with the URL. A
            // null URL is passed through as it stands.
            ImageLoader.loadImageWithPlaceholders(view, viewModelTileImageUrl, getDrawableFromResource(view, member.android.trxshop.R.drawable.bg_free_format), getDrawableFromResource(this.coverImage, member.android.trxshop.R.drawable.bg_default_ph));

        }
        if ((dirtyFlags & 0x800801L) != 0) {
            this.actionButton.setVisibility(viewModelStartWorkoutVisibility);
        }
        if ((dirtyFlags & 0x800101L) != 0) {
            // emptyText shows the model's title.
            TextViewBindingAdapter.setText(this.emptyText, viewModelTitle);
        }
    }
}
