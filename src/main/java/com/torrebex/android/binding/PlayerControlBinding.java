/*
 * Binds one music track row to a MusicViewModel.TrackItem. The track name goes to a title, the
 * track id to an artwork image, a playing flag to a play or pause icon, and a selectable flag to
 * both icons' tint and the artwork's opacity. setViewModel stores the item and registers it in
 * observer slot 0, so later property notifications arrive through onFieldChange, which turns each
 * known field id into one dirty bit. executeBindings takes and clears those bits under the lock,
 * re-reads only the properties whose mask is hit, and then writes only the matching views.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.MusicViewModel;

import member.android.trxshop.R;

public class PlayerControlBinding extends AvatarRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ImageView playIcon;
    @NonNull
    private final ImageView secondaryIcon;
    @NonNull
    private final TextView titleText;

    // binding flag data
    private long mDirtyFlags = -1L;

    public PlayerControlBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 artwork image, 2 play icon, 3 secondary icon, 4 title. With no id
        // map, mapBindings fills them from the views' tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlayerControlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        this.playIcon = (ImageView) bindings[2];
        this.playIcon.setTag(null);
        this.secondaryIcon = (ImageView) bindings[3];
        this.secondaryIcon.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.mImageView.setTag(null);
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is a bit of its own that every property mask below includes, so a full
                // invalidation recomputes all four properties even though no item has changed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 262 is accepted, and the value is cast to TrackItem; any other id
        // leaves the binding untouched and returns false.
        if (262 == variableId) {
            setViewModel((MusicViewModel.TrackItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MusicViewModel.TrackItem ViewModel) {
        // Registering in slot 0 routes the item's property-change callbacks to onFieldChange with
        // localFieldId 0, and a new item or null replaces the earlier registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new item forces all four properties to
            // be re-read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(262);
        super.requestRebind();
}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((MusicViewModel.TrackItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field ids map to bits: 0 (all properties) gives 0x1, 64 gives 0x2 (selectable), 276 gives
     * 0x4 (trackId), 261 gives 0x8 (playing) and 244 gives 0x10 (name). Any other id returns false
     * and schedules nothing.
     */
    private boolean onViewModelChange(MusicViewModel.TrackItem ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 276) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 261) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 244) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPlaying = false;
        java.lang.String viewModelName = null;
        int viewModelTrackId = 0;
        Drawable androidxDatabindingViewDataBindingPlayIconAndroidDrawableWorkoutPlayerIconPauseViewModelPlayingWorkoutPlayerIconPlay = null;
        int androidxDatabindingViewDataBindingPlayIconAndroidColorAccentColorViewModelSelectablePlayIconAndroidColorPrimaryButtonFGColor = 0;
        int androidxDatabindingViewDataBindingSecondaryIconAndroidColorAccentColorViewModelSelectableSecondaryIconAndroidColorPrimaryButtonFGColor = 0;
        float ViewModelSelectableF10F40F = 0f;
        com.torrebex.android.ui.viewmodels.MusicViewModel.TrackItem viewModel = mViewModel;
        boolean viewModelSelectable = false;

        // 0x3f covers bits 0x1 to 0x20, every source of change. Each inner mask is 0x21 (new item
        // or invalidation) plus one field bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {
                    // With a null item every property keeps its default: not selectable, no name,
                    // id 0 and not playing. The row then shows the primary-colour tint, 0.4 alpha
                    // and the play drawable.
                    if (viewModel != null) {
                        // read viewModel.selectable
                        viewModelSelectable = viewModel.isSelectable();
                    }
                if((dirtyFlags & 0x23L) != 0) {
                    if(viewModelSelectable) {
                            // These higher bits only record which branch of the condition was
                            // taken, in the local copy; mDirtyFlags is not touched.
                            dirtyFlags |= 0x80L | 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x40L | 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read viewModel.selectable ? R.color.accentColor : R.color.primaryButtonFGColor
                    androidxDatabindingViewDataBindingPlayIconAndroidColorAccentColorViewModelSelectablePlayIconAndroidColorPrimaryButtonFGColor = viewModelSelectable ? androidx.databinding.ViewDataBinding.getColorFromResource(playIcon, R.color.accentColor) : androidx.databinding.ViewDataBinding.getColorFromResource(playIcon, R.color.primaryButtonFGColor);
                    // read viewModel.selectable ? R.color.accentColor : R.color.primaryButtonFGColor
                    androidxDatabindingViewDataBindingSecondaryIconAndroidColorAccentColorViewModelSelectableSecondaryIconAndroidColorPrimaryButtonFGColor = viewModelSelectable ? androidx.databinding.ViewDataBinding.getColorFromResource(secondaryIcon, R.color.accentColor) : androidx.databinding.ViewDataBinding.getColorFromResource(secondaryIcon, R.color.primaryButtonFGColor);
                    // read viewModel.selectable ? 1.0f : 0.4f
                    ViewModelSelectableF10F40F = viewModelSelectable ? 1.0f : 0.4f;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.trackId
                        viewModelTrackId = viewModel.getTrackId();
                    }
            }
            // For example, a notification with field id 261 sets only 0x8. Since 0x8 & 0x29 is
            // nonzero while 0x8 & 0x23, 0x31 and 0x25 are zero, only the play drawable is rebuilt
            // and set.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playing
                        viewModelPlaying = viewModel.isPlaying();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(viewModelPlaying) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // read viewModel.playing ? @drawable/workout_player_icon_pause : @drawable/workout_player_icon_play
                    androidxDatabindingViewDataBindingPlayIconAndroidDrawableWorkoutPlayerIconPauseViewModelPlayingWorkoutPlayerIconPlay = viewModelPlaying ? androidx.databinding.ViewDataBinding.getDrawableFromResource(playIcon, R.drawable.workout_player_icon_pause) : androidx.databinding.ViewDataBinding.getDrawableFromResource(playIcon, R.drawable.workout_player_icon_play);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playIcon, androidxDatabindingViewDataBindingPlayIconAndroidDrawableWorkoutPlayerIconPauseViewModelPlayingWorkoutPlayerIconPlay);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // setImageTintList exists only from API 21, so older builds keep their existing tint
            // while the alpha below still changes.
            if (getBuildSdkInt() >= 21) {
                this.playIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingPlayIconAndroidColorAccentColorViewModelSelectablePlayIconAndroidColorPrimaryButtonFGColor));
                this.secondaryIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingSecondaryIconAndroidColorAccentColorViewModelSelectableSecondaryIconAndroidColorPrimaryButtonFGColor));
            }
            if (getBuildSdkInt() >= 11) {
                // Selectable rows show the artwork at full opacity and the others at 0.4.
                this.mImageView.setAlpha(ViewModelSelectableF10F40F);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelName);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The artwork is reloaded only when the item is replaced, on invalidation, or when
            // trackId changes (bit 0x4), never on name, playing or selectable changes.
            ImageLoader.loadImageResourceNoCache(this.mImageView, viewModelTrackId, true );
        }
    }
}
