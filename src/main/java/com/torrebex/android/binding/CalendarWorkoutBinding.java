/*
 * Binds one calendar workout row to three plain values (title, duration, subtitle) and an
 * observable CalendarItem view model. Setters and view-model property callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, calls only the getters whose bits are set, turns null checks and booleans into
 * visibilities, and writes only to views whose masks match. Bit 0x80000 is the full-refresh bit
 * set by invalidateAll, and every view write is guarded by a mask that includes it. Three reusable
 * click-listener holders forward clicks to whichever item is currently bound.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.CalendarViewModel;

import member.android.trxshop.R;

/**
 * Extends WorkoutItemBinding2, which holds the shared views passed to super and the mTitle,
 * mDuration, mSubtitle and mViewModel fields that the setters fill.
 */
public class CalendarWorkoutBinding extends WorkoutItemBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 22 is the calendar_workout_info view, which the private constructor passes to the
        // base class as its fifth view.
        sViewsWithIds.put(R.id.calendar_workout_info, 22);
    }
    /**
     * Listener holders are created lazily on the first bind with a non-null view model and then
     * reused, with only their target item replaced.
     */
    private ViewModelClickListenerC mListenerC;
    private ViewModelClickListenerA mListenerA;
    private ViewModelClickListenerB mListenerB;
    // one bit per variable or view model property whose bindings are stale
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    private final LinearLayout mInfoContainer;
    @NonNull
    private final TextView mTitleText;
    @NonNull
    private final TextView mSubtitleText;
    @NonNull
    private final TextView mCountText;
    @NonNull
    private final ImageView mWatchIcon;
    @NonNull
    private final TextView mNameText;
    @NonNull
    private final ProgressBar mProgressBar;
    @NonNull
    private final TextView mDescriptionText;
    @NonNull
    private final RelativeLayout mImageContainer;
    @NonNull
    private final LinearLayout mDetailsContainer;
    @NonNull
    private final TextView mDetailText;
    @NonNull
    private final TextView mStatusText;

    public CalendarWorkoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root and its tagged views into a 23-slot array, covering slots
        // 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CalendarWorkoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; the only one is the view model, registered in
        // slot 0 by setViewModel.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[13]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[5]
            );
        // Each bound view's tag is cleared once it has been captured from the bindings array.
        this.container.setTag(null);
        this.closeButton.setTag(null);
        this.confirmLayout.setTag(null);
        this.okButton.setTag(null);
        this.titleText.setTag(null);
        this.progress.setTag(null);
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mInfoContainer = (android.widget.LinearLayout) bindings[1];
        this.mInfoContainer.setTag(null);
        this.mTitleText = (android.widget.TextView) bindings[10];
        this.mTitleText.setTag(null);
        this.mSubtitleText = (android.widget.TextView) bindings[11];
        this.mSubtitleText.setTag(null);
        this.mCountText = (android.widget.TextView) bindings[16];
        this.mCountText.setTag(null);
        this.mWatchIcon = (android.widget.ImageView) bindings[17];
        this.mWatchIcon.setTag(null);
        this.mNameText = (android.widget.TextView) bindings[2];
        this.mNameText.setTag(null);
        this.mProgressBar = (android.widget.ProgressBar) bindings[21];
        this.mProgressBar.setTag(null);
        this.mDescriptionText = (android.widget.TextView) bindings[3];
        this.mDescriptionText.setTag(null);
        this.mImageContainer = (android.widget.RelativeLayout) bindings[4];
        this.mImageContainer.setTag(null);
        this.mDetailsContainer = (android.widget.LinearLayout) bindings[6];
        this.mDetailsContainer.setTag(null);
        this.mDetailText = (android.widget.TextView) bindings[7];
        this.mDetailText.setTag(null);
        this.mStatusText = (android.widget.TextView) bindings[9];
        this.mStatusText.setTag(null);
        this.closeIconButton.setTag(null);
        this.footer.setTag(null);
        this.iconView.setTag(null);
        // Links this binding to the root view, then marks everything dirty so the first
        // executeBindings fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the full-refresh bit; earlier bits are not needed,
                // because every view write below also fires on 0x80000.
                mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or property change until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false so the caller can tell the variable was not handled. A value
        // of the wrong type throws ClassCastException, and a null duration fails on unboxing to
        // int.
        switch(variableId) {
            case 88 :
                setTitle((String) variable);
                return true;
            case 89 :
                setDuration((Integer) variable);
                return true;
            case 87 :
                setSubtitle((String) variable);
                return true;
            case 286 :
                setViewModel((CalendarViewModel.CalendarItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is read only by the mNameText text write, so a title change touches no other view.
     */
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    /**
     * Bit 0x4 feeds only the mInfoContainer write, which uses the duration directly as a
     * visibility value.
     */
    public void setDuration(int Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives only the mDescriptionText text.
     */
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setViewModel(@Nullable CalendarViewModel.CalendarItem ViewModel) {
        // Moves observation in slot 0 to the new item, so its property changes reach onFieldChange
        // and the old item's changes no longer do.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 appears in every view-model mask, so replacing the item recomputes
            // everything that depends on it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(286);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them under the same lock the setters use. A change that
        // arrives during binding sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the snapshot, so each pass uses at least the values whose bits it
        // consumed.
        String title = this.mTitle;
        int duration = this.mDuration;
        String subtitle = this.mSubtitle;
        CalendarViewModel.CalendarItem viewModel = this.mViewModel;
        String viewModelImageUrl = null;
        boolean viewModelTitleTextNotNull;
        String viewModelName;
        ViewModelClickListenerC viewModelRemoveListener;
        ViewModelClickListenerB viewModelSyncListener;
        boolean viewModelNotNull;
        ViewModelClickListenerA viewModelRetryListener;
        boolean viewModelCoachNameNotNull;
        String viewModelTitleText;
        Drawable watchIconDrawable;
        int onWatchIndicatorVisibility;
        int imageContainerVisibility;
        int progressBarVisibility;
        int countTextVisibility;
        String viewModelTinyDescription;
        int detailsContainerVisibility;
        String viewModelSubtitleText;
        int subtitleTextVisibility;
        String viewModelSecondaryButtonText;
        boolean detailsLayoutClickable;
        int viewModelProgress;
        int detailsLayoutVisibility;
        int viewModelPrimaryButtonVisibility;
        String viewModelCoachName;

        // 0xffff1 joins the view-model bit, the per-property bits 0x10 to 0x40000 and the
        // full-refresh bit. When none is set, the else branch fills defaults that no guarded write
        // below will use.
        if ((dirtyFlags & 0xffff1L) != 0) {
            // The title text is recomputed for the view-model bit or property bits 0x100 and
            // 0x200. Its nullness is also recorded in the local flags as 0x200000 or 0x100000.
            if ((dirtyFlags & 0x80301L) != 0) {
                if (viewModel != null) {
                    viewModelTitleText = viewModel.getTitleText();
                } else {
                    viewModelTitleText = null;
                }
                viewModelTitleTextNotNull = viewModelTitleText != null;
                if(viewModelTitleTextNotNull) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            } else {
                viewModelTitleText = null;
                viewModelTitleTextNotNull = false;
            }
            // Watched state picks both the icon and the count visibility. For example, isWatched
            // true gives countTextVisibility 8 (GONE) and the selected watch drawable, while false
            // gives 0 (VISIBLE) and the plain icon.
            if ((dirtyFlags & 0x90001L) != 0) {
                boolean viewModelWatched;
                if (viewModel != null) {
                    viewModelWatched = viewModel.isWatched();
                } else {
                    viewModelWatched = false;
                }
                if(viewModelWatched) {
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x10000000000L;
                }
                countTextVisibility = ((viewModelWatched) ? (8) : (0));
                watchIconDrawable = getDrawableFromResource(mWatchIcon, viewModelWatched ? R.drawable.icon_watch_selected : R.drawable.icon_watch);
            } else {
                watchIconDrawable = null;
                countTextVisibility = 0;
            }
            // The name feeds both the title text and the icon's content description further down.
            if ((dirtyFlags & 0x80021L) != 0 && viewModel != null) {
                viewModelName = viewModel.getName();
            } else {
                viewModelName = null;
            }
            if ((dirtyFlags & 0xc0001L) != 0) {
                // With no view model the ternary yields a null Boolean, which safeUnbox turns into
                // false, so the progress bar becomes GONE.
                boolean viewModelLoading = safeUnbox(viewModel != null ? viewModel.isLoading() : null);
                if(viewModelLoading) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
                progressBarVisibility = ((viewModelLoading) ? (0) : (8));
            } else {
                progressBarVisibility = 0;
            }
            // The details container is shown only while the tiny description is non-null. A null
            // description gives visibility 8 and empty detail text.
            if ((dirtyFlags & 0x80041L) != 0) {
                if (viewModel != null) {
                    viewModelTinyDescription = viewModel.getTinyDescription();
                } else {
                    viewModelTinyDescription = null;
                }
                boolean viewModelTinyDescriptionNotNull = viewModelTinyDescription != null;
                if(viewModelTinyDescriptionNotNull) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
                detailsContainerVisibility = ((viewModelTinyDescriptionNotNull) ? (0) : (8));
            } else {
                viewModelTinyDescription = null;
                detailsContainerVisibility = 0;
            }
            // The subtitle text and its visibility come from the same value: null hides
            // mSubtitleText, and non-null shows it with that text.
            if ((dirtyFlags & 0x80401L) != 0) {
                if (viewModel != null) {
                    viewModelSubtitleText = viewModel.getSubtitleText();
                } else {
                    viewModelSubtitleText = null;
                }
                boolean viewModelSubtitleTextNotNull = viewModelSubtitleText != null;
                if(viewModelSubtitleTextNotNull) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
                subtitleTextVisibility = ((viewModelSubtitleTextNotNull) ? (0) : (8));
            } else {
                viewModelSubtitleText = null;
                subtitleTextVisibility = 0;
            }
            // setValue returns the holder itself here because viewModel is known to be non-null.
            // Both listeners are replaced together since they share one mask.
            if ((dirtyFlags & 0x80001L) != 0 && viewModel != null) {
                ViewModelClickListenerC listenerC = mListenerC;
                if (listenerC == null) {
                    listenerC = new ViewModelClickListenerC();
                    mListenerC = listenerC;
                }
                viewModelRemoveListener = listenerC.setValue(viewModel);
                ViewModelClickListenerB listenerB = mListenerB;
                if (listenerB == null) {
                    listenerB = new ViewModelClickListenerB();
                    mListenerB = listenerB;
                }
                viewModelSyncListener = listenerB.setValue(viewModel);
            } else {
                viewModelRemoveListener = null;
                viewModelSyncListener = null;
            }
            if ((dirtyFlags & 0x81001L) != 0 && viewModel != null) {
                viewModelSecondaryButtonText = viewModel.getSecondaryButtonText();
            } else {
                viewModelSecondaryButtonText = null;
            }
            // Records non-null as local bit 0x8000000, which later allows getContainerVisibility
            // to be called.
            if ((dirtyFlags & 0x80801L) != 0) {
                viewModelNotNull = viewModel != null;
                if(viewModelNotNull) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            } else {
                viewModelNotNull = false;
            }
            // On-watch state controls three things: listener A is bound, confirmLayout is
            // clickable only when not on watch, and the footer is VISIBLE only when on watch.
            if ((dirtyFlags & 0x84001L) != 0) {
                boolean viewModelOnWatch;
                if (viewModel != null) {
                    ViewModelClickListenerA listenerA = mListenerA;
                    if (listenerA == null) {
                        listenerA = new ViewModelClickListenerA();
                        mListenerA = listenerA;
                    }
                    viewModelRetryListener = listenerA.setValue(viewModel);
                    viewModelOnWatch = viewModel.isOnWatch();
                } else {
                    viewModelRetryListener = null;
                    viewModelOnWatch = false;
                }
                if(viewModelOnWatch) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
                detailsLayoutClickable = !viewModelOnWatch;
                onWatchIndicatorVisibility = ((viewModelOnWatch) ? (0) : (8));
            } else {
                viewModelRetryListener = null;
                onWatchIndicatorVisibility = 0;
                detailsLayoutClickable = false;
            }
            // Progress depends on the view-model bit and property bit 0x20000. A null view model
            // gives progress 0.
            if ((dirtyFlags & 0xa0001L) != 0 && viewModel != null) {
                viewModelProgress = viewModel.getProgress();
            } else {
                viewModelProgress = 0;
            }
            if ((dirtyFlags & 0x88001L) != 0) {
                boolean viewModelHasDetails;
                if (viewModel != null) {
                    viewModelHasDetails = viewModel.hasDetails();
                } else {
                    viewModelHasDetails = false;
                }
                if(viewModelHasDetails) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
                // hasDetails true gives 0 (VISIBLE) for confirmLayout, and false gives 8 (GONE).
                detailsLayoutVisibility = ((viewModelHasDetails) ? (0) : (8));
            } else {
                detailsLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x82001L) != 0 && viewModel != null) {
                viewModelPrimaryButtonVisibility = viewModel.getPrimaryButtonVisibility();
            } else {
                viewModelPrimaryButtonVisibility = 0;
            }
            // Coach name is recomputed for bits 0x80 and 0x100, because its nullness decides the
            // mStatusText visibility as well as its text.
            if ((dirtyFlags & 0x80181L) != 0) {
                if (viewModel != null) {
                    viewModelCoachName = viewModel.getCoachName();
                } else {
                    viewModelCoachName = null;
                }
                viewModelCoachNameNotNull = viewModelCoachName != null;
                if(viewModelCoachNameNotNull) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            } else {
                viewModelCoachName = null;
                viewModelCoachNameNotNull = false;
            }
            // No else branch is needed for a null view model, because viewModelImageUrl already
            // starts as null. A null URL then hides the image container.
            if ((dirtyFlags & 0x80011L) != 0) {
                if (viewModel != null) {
                    viewModelImageUrl = viewModel.getImageUrl();
                }
                boolean viewModelImageUrlNotNull = viewModelImageUrl != null;
                if(viewModelImageUrlNotNull) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
                imageContainerVisibility = ((viewModelImageUrlNotNull) ? (0) : (8));
            } else {
                viewModelImageUrl = null;
                imageContainerVisibility = 0;
            }
        } else {
            // With nothing dirty every value is a default, and no guarded write below fires, so
            // these values are never applied.
            viewModelSecondaryButtonText = null;
            viewModelName = null;
            viewModelRemoveListener = null;
            viewModelSyncListener = null;
            viewModelRetryListener = null;
            viewModelTitleText = null;
            viewModelSubtitleText = null;
            watchIconDrawable = null;
            viewModelImageUrl = null;
            viewModelTinyDescription = null;
            viewModelCoachName = null;
            onWatchIndicatorVisibility = 0;
            viewModelTitleTextNotNull = false;
            viewModelNotNull = false;
            viewModelCoachNameNotNull = false;
            imageContainerVisibility = 0;
            progressBarVisibility = 0;
            countTextVisibility = 0;
            detailsContainerVisibility = 0;
            subtitleTextVisibility = 0;
            detailsLayoutClickable = false;
            viewModelProgress = 0;
            detailsLayoutVisibility = 0;
            viewModelPrimaryButtonVisibility = 0;
        }
        int viewModelTextVisibility;
        // Text visibility is fetched only if the title (local bit 0x200000) or coach name
        // (0x20000000) is non-null, since only then is it used.
        if ((dirtyFlags & 0x20200000L) != 0 && viewModel != null) {
            viewModelTextVisibility = viewModel.getTextVisibility();
        } else {
            viewModelTextVisibility = 0;
        }
        int viewModelContainerVisibility = ((dirtyFlags & 0x8000000L) != 0 && viewModel != null) ? viewModel.getContainerVisibility() : 0;
        long titleTextDirty = dirtyFlags & 0x80301L;
        // For example, a non-null title gives the view model's text visibility, a null title gives
        // 8 (GONE), and a clean title mask leaves 0 unused.
        int titleTextVisibility = titleTextDirty != 0 ? (viewModelTitleTextNotNull ? viewModelTextVisibility : 8) : 0;
        long containerDirty = dirtyFlags & 0x80801L;
        // A null view model forces the container to 8 (GONE). Otherwise the value fetched through
        // bit 0x8000000 stands.
        if (containerDirty != 0) {
            if (!viewModelNotNull) {
                viewModelContainerVisibility = 8;
            }
        } else {
            viewModelContainerVisibility = 0;
        }
        long coachNameDirty = dirtyFlags & 0x80181L;
        int statusTextVisibility = coachNameDirty != 0 ? (viewModelCoachNameNotNull ? viewModelTextVisibility : 8) : 0;
        // batch finished
        if (containerDirty != 0) {
            this.container.setVisibility(viewModelContainerVisibility);
        }
        // With a null view model both listeners are null here, which removes the click handlers
        // from the previous item.
        if ((dirtyFlags & 0x80001L) != 0) {
            this.closeButton.setOnClickListener(viewModelSyncListener);
            this.closeIconButton.setOnClickListener(viewModelRemoveListener);
        }
        if ((dirtyFlags & 0x82001L) != 0) {
            this.closeButton.setVisibility(viewModelPrimaryButtonVisibility);
        }
        if ((dirtyFlags & 0x88001L) != 0) {
            this.confirmLayout.setVisibility(detailsLayoutVisibility);
        }
        if ((dirtyFlags & 0x84001L) != 0) {
            // ViewBindingAdapter sets the listener and then the clickable flag, so confirmLayout
            // ignores taps while the item is on watch, even though a listener is attached.
            ViewBindingAdapter.setOnClick(this.confirmLayout, viewModelRetryListener, detailsLayoutClickable);
            this.footer.setVisibility(onWatchIndicatorVisibility);
        }
        if ((dirtyFlags & 0x81001L) != 0) {
            TextViewBindingAdapter.setText(this.okButton, viewModelSecondaryButtonText);
        }
        if ((dirtyFlags & 0x80021L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelName);
            // The content description is written only on platform versions at or above this level.
            if(getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription(viewModelName);
            }
        }
        if ((dirtyFlags & 0xa0001L) != 0) {
            this.progress.setProgress(viewModelProgress);
        }
        if ((dirtyFlags & 0x80004L) != 0) {
            // The duration value is passed straight to setVisibility, so callers must supply
            // View.VISIBLE, INVISIBLE or GONE.
            this.mInfoContainer.setVisibility(duration);
        }
        // The text changes only with bit 0x200, but its visibility (next block) also follows bit
        // 0x100, since visibility depends on the text's nullness.
        if ((dirtyFlags & 0x80201L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, viewModelTitleText);
        }
        if (titleTextDirty != 0) {
            this.mTitleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x80401L) != 0) {
            TextViewBindingAdapter.setText(this.mSubtitleText, viewModelSubtitleText);
            this.mSubtitleText.setVisibility(subtitleTextVisibility);
        }
        if ((dirtyFlags & 0x90001L) != 0) {
            this.mCountText.setVisibility(countTextVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.mWatchIcon, watchIconDrawable);
        }
        if ((dirtyFlags & 0x80002L) != 0) {
            TextViewBindingAdapter.setText(this.mNameText, title);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {
            this.mProgressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x80008L) != 0) {
            TextViewBindingAdapter.setText(this.mDescriptionText, subtitle);
        }
        // Image container visibility and image loading share one mask, so a null URL both hides
        // the container and is passed to ImageLoader.
        if ((dirtyFlags & 0x80011L) != 0) {
            this.mImageContainer.setVisibility(imageContainerVisibility);
            ImageLoader.loadImage(this.iconView, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x80041L) != 0) {
            this.mDetailsContainer.setVisibility(detailsContainerVisibility);
            TextViewBindingAdapter.setText(this.mDetailText, viewModelTinyDescription);
        }
        // The status text follows bit 0x80 alone, while its visibility below also reacts to bit
        // 0x100.
        if ((dirtyFlags & 0x80081L) != 0) {
            TextViewBindingAdapter.setText(this.mStatusText, viewModelCoachName);
        }
        if (coachNameDirty != 0) {
            this.mStatusText.setVisibility(statusTextVisibility);
        }
    }
    /**
     * Holds the current item so that one listener instance can serve many rebinds. setValue
     * returns null for a null item, which clears the view's listener, and each click calls
     * onSyncClicked on the held item.
     */
    public static class ViewModelClickListenerB implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem value;
        public ViewModelClickListenerB setValue(com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSyncClicked(arg0);
        }
    }
    /**
     * Same holder pattern, forwarding clicks to onRetryClicked. It is attached to confirmLayout
     * only through the on-watch mask.
     */
    public static class ViewModelClickListenerA implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem value;
        public ViewModelClickListenerA setValue(com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClicked(arg0);
        }
    }
    /**
     * Same holder pattern, forwarding clicks to onRemoveClicked on the closeIconButton.
     */
    public static class ViewModelClickListenerC implements android.view.View.OnClickListener{
        private com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem value;
        public ViewModelClickListenerC setValue(com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRemoveClicked(arg0);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means all properties changed, so it marks bit 0x1, which every view-model mask
     * includes. Every other listed id marks one property bit, and an unlisted id returns false and
     * causes no rebind.
     */
    private boolean onViewModelChanged(CalendarViewModel.CalendarItem viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 182: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 353: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 352: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 57: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 97: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 92: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 290: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 330: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 272: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 324: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 322: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 222: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 364: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 199: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
        }
        return false;
    }
}
