/*
 * Binds one workout list cell to a WorkoutItem view model: texts, images, button visibility and
 * enabled state, progress, and eight click listeners that forward clicks back to the item.
 * setViewModel registers the item as observed local field 0, and handleFieldChange maps each
 * property change the item reports to one dirty bit. invalidateAll sets bit 0x40000 and
 * setViewModel sets 0x1, and every view group's mask includes both. executeBindings takes and
 * clears the bits under the lock, reads from the item only the values whose groups are dirty, then
 * writes only those views. Listener objects are created once per binding and re-pointed at the
 * current item on each pass.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.PlanWorkoutsViewModel.WorkoutItem;
import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class WorkoutCellBinding extends WorkoutBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression; mapBindings places the
     * my_workouts_cell_text view at index 17 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_workouts_cell_text, 17);
    }

    /**
     * Cached listener instances, built lazily in executeBindings the first time an item needs them
     * and afterwards only re-pointed with setViewModel, so a rebind does not allocate new
     * listeners.
     */
    private ExpiredClickListener mExpiredClickListener;
    private TransferClickListener mTransferClickListener;
    private SecondaryClickListener mSecondaryClickListener;
    private WorkoutClickListener mWorkoutClickListener;
    private FavoriteClickListener mFavoriteClickListener;
    private InfoClickListener mInfoClickListener;
    private StopClickListener mStopClickListener;
    private PrimaryClickListener mPrimaryClickListener;
    /**
     * Apart from the initial -1, only bits 0x1 to 0x40000 are stored here: 0x1 for a new item or
     * an all-properties change, 0x2 to 0x20000 one per item property as mapped in
     * handleFieldChange, and 0x40000 for invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRoot;
    /**
     * Views this class fills itself, from bindings indices 10, 12 and 13.
     */
    private final TextView mSubtitle2;
    private final TextView mWatchLabel;
    private final ImageView mWatchIcon;

    public WorkoutCellBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the size of the bindings array; the private constructor reads indices 0 to 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    /**
     * A value that is not a WorkoutItem throws ClassCastException; any other id leaves state
     * unchanged and returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 259: view model variable id
        if (259 == variableId) {
            setViewModel((WorkoutItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The locked swap means a property change arriving mid-pass sets a new bit and triggers
        // another pass, so it is not cleared unseen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works on the same item.
        WorkoutItem viewModel = mViewModel;
        InfoClickListener infoClickListener;
        boolean containerClickable;
        boolean expired;
        TransferClickListener transferClickListener;
        SecondaryClickListener secondaryClickListener;
        WorkoutClickListener workoutClickListener;
        FavoriteClickListener favoriteClickListener;
        StopClickListener stopClickListener;
        boolean notActive;
        String subtitle;
        int saveButtonVisibility;
        String saveButtonText;
        String imageUrl;
        int watchLabelVisibility;
        int subtitle2Visibility;
        Drawable watchDrawable;
        int imageVisibility;
        int footerVisibility;
        boolean primaryButtonEnabled;
        int progress;
        int primaryButtonVisibility;
        Drawable saveButtonBackground;
        int secondaryButtonVisibility;
        String title;
        int handlerVisibility;
        Drawable favoriteDrawable;
        String caption;

        // 0x7ffff covers every stored bit from 0x1 to 0x40000, so this block runs whenever
        // anything is dirty; otherwise the else branch below supplies defaults and no view write
        // further down fires.
        if ((dirtyFlags & 0x7ffffL) != 0L) {
            // GONE is the close button's default; only an active transfer under the 0x42001 group
            // turns it VISIBLE.
            footerVisibility = View.GONE;
            // The 0x44001 group uses isTransferActive to drive the footer and whether the
            // container is clickable; the container's info listener is built in the same step.
            long busyFlags = dirtyFlags & 0x44001L;
            if (busyFlags != 0L) {
                boolean busy;
                if (viewModel != null) {
                    busy = viewModel.isTransferActive();
                    InfoClickListener infoListener = mInfoClickListener;
                    if (infoListener == null) {
                        infoListener = new InfoClickListener();
                        mInfoClickListener = infoListener;
                    }
                    infoClickListener = infoListener.setViewModel(viewModel);
                } else {
                    busy = false;
                    infoClickListener = null;
                }
                if (busyFlags != 0L) {
                    // Branch bits like this one go only into the local dirtyFlags and are never
                    // written back to mDirtyFlags.
                    dirtyFlags |= busy ? 1073741824L : 536870912L;
                }
                // Example: an active transfer gives a VISIBLE footer and a non-clickable
                // container; a null item gives a GONE footer and a clickable container with a null
                // listener.
                handlerVisibility = busy ? View.VISIBLE : View.GONE;
                containerClickable = !busy;
            } else {
                containerClickable = false;
                infoClickListener = null;
                handlerVisibility = 0;
            }
            // A null item yields null here, as it does for every other getter-based text, and the
            // text adapter writes that null as-is.
            if ((dirtyFlags & 0x40041L) != 0L && viewModel != null) {
                subtitle = viewModel.getCoachName();
            } else {
                subtitle = null;
            }
            // The value read here is isPurchased; when it is true, the save button gets the
            // expired pill background and, further down, the expired click listener.
            long expiredFlags = dirtyFlags & 0x40081L;
            if (expiredFlags != 0L) {
                if (viewModel != null) {
                    expired = viewModel.isPurchased();
                } else {
                    expired = false;
                }
                if (expiredFlags != 0L) {
                    if (expired) {
                        // Bit 0x400000000 (true) and bit 0x200000000 (false) are read after this
                        // block to build exactly one of the expired and primary listeners for the
                        // save button.
                        dirtyFlags = dirtyFlags | 0x1000000L | 0x400000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800000L | 0x200000000L;
                    }
                }
                if (expired) {
                    saveButtonBackground = ViewDataBinding.getDrawableFromResource(mSaveButton, R.drawable.button_primary_pill_expired);
                } else {
                    saveButtonBackground = ViewDataBinding.getDrawableFromResource(mSaveButton, R.drawable.button_primary_pill);
                }
            } else {
                saveButtonBackground = null;
                expired = false;
            }
            // Only bits 0x1 and 0x40000 drive these five listeners, since no property bit is in
            // 0x40001, so a single property change never rebuilds them.
            if ((dirtyFlags & 0x40001L) != 0L && viewModel != null) {
                TransferClickListener transferListener = mTransferClickListener;
                if (transferListener == null) {
                    transferListener = new TransferClickListener();
                    mTransferClickListener = transferListener;
                }
                transferClickListener = transferListener.setViewModel(viewModel);
                SecondaryClickListener secondaryListener = mSecondaryClickListener;
                if (secondaryListener == null) {
                    secondaryListener = new SecondaryClickListener();
                    mSecondaryClickListener = secondaryListener;
                }
                secondaryClickListener = secondaryListener.setViewModel(viewModel);
                WorkoutClickListener workoutListener = mWorkoutClickListener;
                if (workoutListener == null) {
                    workoutListener = new WorkoutClickListener();
                    mWorkoutClickListener = workoutListener;
                }
                workoutClickListener = workoutListener.setViewModel(viewModel);
                FavoriteClickListener favoriteListener = mFavoriteClickListener;
                if (favoriteListener == null) {
                    favoriteListener = new FavoriteClickListener();
                    mFavoriteClickListener = favoriteListener;
                }
                favoriteClickListener = favoriteListener.setViewModel(viewModel);
                StopClickListener stopListener = mStopClickListener;
                if (stopListener == null) {
                    stopListener = new StopClickListener();
                    mStopClickListener = stopListener;
                }
                stopClickListener = stopListener.setViewModel(viewModel);
            } else {
                secondaryClickListener = null;
                workoutClickListener = null;
                transferClickListener = null;
                favoriteClickListener = null;
                stopClickListener = null;
            }
            // isAvailable decides the save button's visibility: true gives VISIBLE, while false or
            // a null item gives GONE.
            long saveButtonFlags = dirtyFlags & 0x40201L;
            if (saveButtonFlags != 0L) {
                boolean saveButtonVisible;
                if (viewModel != null) {
                    saveButtonVisible = viewModel.isAvailable();
                } else {
                    saveButtonVisible = false;
                }
                if (saveButtonFlags != 0L) {
                    dirtyFlags |= saveButtonVisible ? 268435456L : 134217728L;
                }
                if (!saveButtonVisible) {
                    saveButtonVisibility = View.GONE;
                } else {
                    saveButtonVisibility = View.VISIBLE;
                }
            } else {
                saveButtonVisibility = 0;
            }
            // canDownload sets the primary button's enabled state; its visibility comes separately
            // from hasAccess below.
            if ((dirtyFlags & 0x40801L) != 0L && viewModel != null) {
                primaryButtonEnabled = viewModel.canDownload();
            } else {
                primaryButtonEnabled = false;
            }
            // The caption is written both as text and as the icon view's content description.
            if ((dirtyFlags & 0x40003L) != 0L && viewModel != null) {
                caption = viewModel.getShortDescription();
            } else {
                caption = null;
            }
            if ((dirtyFlags & 0x40101L) != 0L && viewModel != null) {
                saveButtonText = viewModel.getActionLabel();
            } else {
                saveButtonText = null;
            }
            // isFavorite picks the selected or unselected favorite icon for mImage.
            long favoriteFlags = dirtyFlags & 0x40009L;
            if (favoriteFlags != 0L) {
                boolean favorite;
                if (viewModel != null) {
                    favorite = viewModel.isFavorite();
                } else {
                    favorite = false;
                }
                if (favoriteFlags != 0L) {
                    dirtyFlags |= favorite ? 70368744177664L : 35184372088832L;
                }
                favoriteDrawable = ViewDataBinding.getDrawableFromResource(mImage,
                        favorite ? R.drawable.icon_favorite_selected
                        : R.drawable.icon_favorite_unselected);
            } else {
                favoriteDrawable = null;
            }
            // mImage is shown when isAlaCarte is true and is otherwise INVISIBLE, so it keeps its
            // layout space; the secondary button below goes GONE on the same value.
            long imageVisibleFlags = dirtyFlags & 0x40011L;
            if (imageVisibleFlags != 0L) {
                boolean imageVisible;
                if (viewModel != null) {
                    imageVisible = viewModel.isAlaCarte();
                } else {
                    imageVisible = false;
                }
                if (imageVisibleFlags != 0L) {
                    dirtyFlags |= imageVisible ? 1099511627776L : 549755813888L;
                }
                if (!imageVisible) {
                    imageVisibility = View.INVISIBLE;
                } else {
                    imageVisibility = View.VISIBLE;
                }
            } else {
                imageVisibility = 0;
            }
            if ((dirtyFlags & 0x40005L) != 0L && viewModel != null) {
                imageUrl = viewModel.getImageUrl();
            } else {
                imageUrl = null;
            }
            // A null item sets the bar to 0.
            if ((dirtyFlags & 0x60001L) != 0L && viewModel != null) {
                progress = viewModel.getProgress();
            } else {
                progress = 0;
            }
            // When isTransferPending is true, the watch label is hidden and the selected watch
            // icon is shown; when false, the label is shown with the plain icon.
            long watchFlags = dirtyFlags & 0x50001L;
            if (watchFlags != 0L) {
                boolean onWatch;
                if (viewModel != null) {
                    onWatch = viewModel.isTransferPending();
                } else {
                    onWatch = false;
                }
                if (watchFlags != 0L) {
                    long watchDirtyFlags;
                    long watchDrawableFlag;
                    if (onWatch) {
                        watchDirtyFlags = dirtyFlags | 0x1000000000L;
                        watchDrawableFlag = 4398046511104L;
                    } else {
                        watchDirtyFlags = dirtyFlags | 0x800000000L;
                        watchDrawableFlag = 2199023255552L;
                    }
                    dirtyFlags = watchDirtyFlags | watchDrawableFlag;
                }
                if (onWatch) {
                    watchLabelVisibility = View.GONE;
                } else {
                    watchLabelVisibility = View.VISIBLE;
                }
                watchDrawable = ViewDataBinding.getDrawableFromResource(mWatchIcon,
                        onWatch ? R.drawable.icon_watch_selected
                        : R.drawable.icon_watch);
            } else {
                watchDrawable = null;
                watchLabelVisibility = 0;
            }
            // Title, subtitle and caption come straight from getters, and a null item leaves each
            // one null.
            title = (dirtyFlags & 0x40021L) != 0L && viewModel != null ? viewModel.getTitle() : null;
            long secondaryFlags = dirtyFlags & 0x40401L;
            if (secondaryFlags != 0L) {
                boolean secondaryVisible;
                if (viewModel != null) {
                    secondaryVisible = viewModel.isAlaCarte();
                } else {
                    secondaryVisible = false;
                }
                if (secondaryFlags != 0L) {
                    dirtyFlags |= secondaryVisible ? 4294967296L : 2147483648L;
                }
                if (secondaryVisible) {
                    secondaryButtonVisibility = View.VISIBLE;
                } else {
                    secondaryButtonVisibility = View.GONE;
                }
            } else {
                secondaryButtonVisibility = 0;
            }
            // hasAccess controls the primary button's visibility; false or a null item gives GONE.
            long primaryFlags = dirtyFlags & 0x41001L;
            if (primaryFlags != 0L) {
                boolean primaryVisible;
                if (viewModel != null) {
                    primaryVisible = viewModel.hasAccess();
                } else {
                    primaryVisible = false;
                }
                if (primaryFlags != 0L) {
                    dirtyFlags |= primaryVisible ? 1048576L : 524288L;
                }
                if (!primaryVisible) {
                    primaryButtonVisibility = View.GONE;
                } else {
                    primaryButtonVisibility = View.VISIBLE;
                }
            } else {
                primaryButtonVisibility = 0;
            }
            // isTransferActive is read again for the 0x4a001 group, which spans both the 0x42001
            // views and the container visibility, including bit 0x8000.
            if ((dirtyFlags & 0x4a001L) != 0L) {
                boolean active;
                if (viewModel != null) {
                    active = viewModel.isTransferActive();
                } else {
                    active = false;
                }
                if ((dirtyFlags & 0x42001L) != 0L) {
                    long activeDirtyFlags;
                    long activeFlag;
                    if (active) {
                        activeDirtyFlags = dirtyFlags | 0x4000000L;
                        activeFlag = 274877906944L;
                    } else {
                        activeDirtyFlags = dirtyFlags | 0x2000000L;
                        activeFlag = 137438953472L;
                    }
                    dirtyFlags = activeDirtyFlags | activeFlag;
                }
                // Only the 0x42001 part sets subtitle2 and the close button; when just 0x8000 is
                // dirty, these defaults go unused because both view writes below are gated by
                // 0x42001.
                if ((dirtyFlags & 0x42001L) != 0L) {
                    subtitle2Visibility = active ? View.VISIBLE : View.INVISIBLE;
                    if (active) {
                        footerVisibility = View.VISIBLE;
                    }
                } else {
                    footerVisibility = 0;
                    subtitle2Visibility = 0;
                }
                // notActive feeds the container visibility below, and bit 0x100000000000 marks the
                // inactive case so that canTransfer is queried only then.
                notActive = !active;
                if ((dirtyFlags & 0x4a001L) != 0L) {
                    if (notActive) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
            } else {
                footerVisibility = 0;
                notActive = false;
                subtitle2Visibility = 0;
            }
        } else {
            // With nothing dirty, every mask tested below is 0, so none of these defaults reaches
            // a view.
            primaryButtonEnabled = false;
            handlerVisibility = 0;
            containerClickable = false;
            infoClickListener = null;
            secondaryClickListener = null;
            workoutClickListener = null;
            secondaryButtonVisibility = 0;
            transferClickListener = null;
            favoriteClickListener = null;
            stopClickListener = null;
            favoriteDrawable = null;
            primaryButtonVisibility = 0;
            saveButtonBackground = null;
            title = null;
            watchDrawable = null;
            expired = false;
            footerVisibility = 0;
            progress = 0;
            imageVisibility = 0;
            notActive = false;
            subtitle = null;
            saveButtonVisibility = 0;
            caption = null;
            saveButtonText = null;
            imageUrl = null;
            watchLabelVisibility = 0;
            subtitle2Visibility = 0;
        }
        ExpiredClickListener expiredClickListener;
        // Built only when isPurchased was true in this pass, through the branch bit set above, and
        // only with a non-null item.
        if ((dirtyFlags & 0x400000000L) != 0L && viewModel != null) {
            ExpiredClickListener expiredListener = mExpiredClickListener;
            if (expiredListener == null) {
                expiredListener = new ExpiredClickListener();
                mExpiredClickListener = expiredListener;
            }
            expiredClickListener = expiredListener.setViewModel(viewModel);
        } else {
            expiredClickListener = null;
        }
        boolean containerVisible;
        // canTransfer is consulted only for an inactive transfer; for an active one
        // containerVisible stays false.
        if ((dirtyFlags & 0x100000000000L) != 0L && viewModel != null) {
            containerVisible = viewModel.canTransfer();
        } else {
            containerVisible = false;
        }
        View.OnClickListener saveClickListener;
        // Built only on the isPurchased-false branch; the expired case swaps in the expired
        // listener just below.
        if ((dirtyFlags & 0x200000000L) != 0L && viewModel != null) {
            PrimaryClickListener primaryListener = mPrimaryClickListener;
            if (primaryListener == null) {
                primaryListener = new PrimaryClickListener();
                mPrimaryClickListener = primaryListener;
            }
            saveClickListener = primaryListener.setViewModel(viewModel);
        } else {
            saveClickListener = null;
        }
        // expired items use their own click handler on the save button
        if ((dirtyFlags & 0x40081L) != 0L) {
            if (expired) {
                saveClickListener = expiredClickListener;
            }
        } else {
            // Outside the 0x40081 group the save button's listener is not written, so this null is
            // never applied.
            saveClickListener = null;
        }
        // Container visibility depends on both isTransferActive and canTransfer, so it is
        // recomputed for bits 0x2000 and 0x8000 as well as for 0x1 and 0x40000.
        long containerFlags = dirtyFlags & 0x4a001L;
        int containerVisibility;
        if (containerFlags != 0L) {
            // An active cell always gets an INVISIBLE container, whatever canTransfer
            // returns.
            if (!notActive) {
                containerVisible = false;
            }
            if (containerFlags != 0L) {
                dirtyFlags |= containerVisible ? 4194304L : 2097152L;
            }
            // Example: inactive with canTransfer true gives VISIBLE. Inactive with false,
            // or active with either value, gives INVISIBLE.
            containerVisibility = !containerVisible ? View.INVISIBLE : View.VISIBLE;
        } else {
            containerVisibility = 0;
        }
        if ((dirtyFlags & 0x4a001L) != 0L) {
            this.mContainer.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x44001L) != 0L) {
            // setOnClick sets the listener and the clickable state together; while a transfer is
            // active, the info listener stays attached but the container is not clickable.
            ViewBindingAdapter.setOnClick(this.mContainer, infoClickListener, containerClickable);
            this.mFooter.setVisibility(handlerVisibility);
        }
        // Routes: the primary button to onSecondaryClick, the secondary button to onFavoriteClick,
        // mImage to onTransferClick, the action button to onWorkoutClick and the close button to
        // onStopClick; a null item passes null to each, clearing its listener.
        if ((dirtyFlags & 0x40001L) != 0L) {
            this.mPrimaryButton.setOnClickListener(secondaryClickListener);
            this.mSecondaryButton.setOnClickListener(favoriteClickListener);
            this.mImage.setOnClickListener(transferClickListener);
            this.mActionButton.setOnClickListener(workoutClickListener);
            this.mCloseButton.setOnClickListener(stopClickListener);
        }
        if ((dirtyFlags & 0x40801L) != 0L) {
            this.mPrimaryButton.setEnabled(primaryButtonEnabled);
        }
        if ((dirtyFlags & 0x41001L) != 0L) {
            this.mPrimaryButton.setVisibility(primaryButtonVisibility);
        }
        if ((dirtyFlags & 0x40401L) != 0L) {
            this.mSecondaryButton.setVisibility(secondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x40009L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mImage, favoriteDrawable);
        }
        if ((dirtyFlags & 0x40011L) != 0L) {
            this.mImage.setVisibility(imageVisibility);
        }
        if ((dirtyFlags & 0x60001L) != 0L) {
            this.mProgress.setProgress(progress);
        }
        // Both follow isTransferActive: subtitle2 becomes VISIBLE or INVISIBLE, and the close
        // button VISIBLE or GONE.
        if ((dirtyFlags & 0x42001L) != 0L) {
            this.mSubtitle2.setVisibility(subtitle2Visibility);
            this.mCloseButton.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x50001L) != 0L) {
            this.mWatchLabel.setVisibility(watchLabelVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.mWatchIcon, watchDrawable);
        }
        if ((dirtyFlags & 0x40021L) != 0L) {
            TextViewBindingAdapter.setText(this.mTitle, title);
        }
        if ((dirtyFlags & 0x40041L) != 0L) {
            TextViewBindingAdapter.setText(this.mSubtitle, subtitle);
        }
        if ((dirtyFlags & 0x40003L) != 0L) {
            TextViewBindingAdapter.setText(this.mCaption, caption);
            // The content description is set only when the build SDK level is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.mIconView.setContentDescription(caption);
            }
        }
        if ((dirtyFlags & 0x40005L) != 0L) {
            ImageView iconView = this.mIconView;
            // The two drawables from the resources are passed along with the URL. Their use
            // depends on ImageLoader.loadImageWithPlaceholders.
            ImageLoader.loadImageWithPlaceholders(iconView, imageUrl,
                    ViewDataBinding.getDrawableFromResource(iconView, R.drawable.bg_free_format),
                    ViewDataBinding.getDrawableFromResource(this.mIconView, R.drawable.bg_default_ph));
        }
        // The background and the click listener change together, both chosen by isPurchased.
        if ((dirtyFlags & 0x40081L) != 0L) {
            ViewBindingAdapter.setBackground(this.mSaveButton, saveButtonBackground);
            this.mSaveButton.setOnClickListener(saveClickListener);
        }
        if ((dirtyFlags & 0x40101L) != 0L) {
            TextViewBindingAdapter.setText(this.mSaveButton, saveButtonText);
        }
        if ((dirtyFlags & 0x40201L) != 0L) {
            this.mSaveButton.setVisibility(saveButtonVisibility);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40000 alone is in every group's mask, so all views are
            // rewritten on the next pass.
            mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    private WorkoutCellBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields; the view model is that field, at index 0 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            );
        // Clears each view's tag once mapBindings has located it; setRootTag then ties the root
        // view to this binding.
        this.mContainer.setTag(null);
        this.mPrimaryButton.setTag(null);
        this.mSecondaryButton.setTag(null);
        this.mImage.setTag(null);
        this.mProgress.setTag(null);
        this.mActionButton.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mSubtitle2 = (android.widget.TextView) bindings[10];
        this.mSubtitle2.setTag(null);
        this.mWatchLabel = (android.widget.TextView) bindings[12];
        this.mWatchLabel.setTag(null);
        this.mWatchIcon = (android.widget.ImageView) bindings[13];
        this.mWatchIcon.setTag(null);
        this.mTitle.setTag(null);
        this.mSubtitle.setTag(null);
        this.mCaption.setTag(null);
        this.mIconView.setTag(null);
        this.mSaveButton.setTag(null);
        this.mCloseButton.setTag(null);
        this.mFooter.setTag(null);
        setRootTag(root);
        // Forces a full first pass so every view is written even before a view model is set, in
        // which case the null-item branches apply.
        invalidateAll();
    }

    public void setViewModel(WorkoutItem w) {
        // Registering as local field 0 stops observing the previous item and starts observing this
        // one, so its property changes reach onFieldChange; a null item only unregisters.
        updateRegistration(0, w);
        this.mViewModel = w;
        synchronized (this) {
            // Bit 0x1 is in every group's mask, so a new item rewrites the whole cell.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(259);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return handleFieldChange((WorkoutItem) object, fieldId);
        }
        return false;
    }
    // maps the view model's property ids to dirty flag bits
    private boolean handleFieldChange(WorkoutItem viewModel
            , int fieldId) {
        // Field id 0 marks the whole item changed with the same bit 0x1 that setViewModel uses;
        // each other known id marks one group, for example 353 sets 0x2 for the caption and 364
        // sets 0x20000 for progress.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 353) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 182) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 327) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 323) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 324) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 322) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 222) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 364) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // An unknown property id marks nothing and returns false.
        return false;
    }
    /**
     * Each nested listener holds one WorkoutItem and forwards onClick to one of its methods,
     * passing along the clicked view.
     */
    public static class TransferClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        /**
         * Returning null for a null item lets the result go straight into setOnClickListener,
         * which clears the view's listener rather than attaching one with no item.
         */
        public TransferClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onTransferClick(arg0);
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public SecondaryClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onSecondaryClick(arg0);
        }
    }
    public static class WorkoutClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public WorkoutClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onWorkoutClick(arg0);
        }
    }
    public static class FavoriteClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public FavoriteClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onFavoriteClick(arg0);
        }
    }
    public static class InfoClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public InfoClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onInfoClick(arg0);
        }
    }
    public static class StopClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public StopClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onStopClick(arg0);
        }
    }
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public PrimaryClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onPrimaryClick(arg0);
        }
    }
    public static class ExpiredClickListener implements android.view.View.OnClickListener{
        private WorkoutItem value;
        public ExpiredClickListener setViewModel(WorkoutItem value) {
            this.value = value;            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onExpiredClick(arg0);
        }
    }
}
