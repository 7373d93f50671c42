/*
 * Binds the workout music-player panel to a MusicViewModel. The model is registered for change
 * notifications, and each recognised property id maps to one bit of mDirtyFlags. executeBindings
 * reads only the properties whose own bit, the model-replaced bit 0x1 or the full-invalidate bit
 * 0x1000 is set, then writes tints, drawables, texts, visibility and click state. Six listener
 * objects built once in the constructor carry a source id and call back into onViewClicked or
 * onCheckedChanged. Those methods route each id to a player method on the current model and do
 * nothing when it is null. Fixed strings and most listeners are attached only on a full
 * invalidate.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.torrebex.android.binding.callbacks.CheckedChangeListener;
import com.torrebex.android.binding.callbacks.ClickListener;
import com.torrebex.android.ui.viewmodels.MusicViewModel;

import member.android.trxshop.R;

public class WorkoutPlayerBinding extends HeaderSummaryBinding implements ClickListener.Callback, CheckedChangeListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 16 to 24 hold views found by id that carry no expression; they go straight to the
     * superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_wrapper, 16);
        sViewsWithIds.put(R.id.workout_title, 17);
        sViewsWithIds.put(R.id.music_powered_by, 18);
        sViewsWithIds.put(R.id.music_controls, 19);
        sViewsWithIds.put(R.id.music_player_controls, 20);
        sViewsWithIds.put(R.id.music_player_stations, 21);
        sViewsWithIds.put(R.id.music_station_title, 22);
        sViewsWithIds.put(R.id.music_player_curated_wrapper, 23);
        sViewsWithIds.put(R.id.music_curated_title, 24);
    }

    /**
     * Holds -1L until the constructor's invalidateAll sets 0x1000; it is only read and written
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    /**
     * These views are bound only in this class. roundLabel, nextButton, timeText and scoreText
     * come from the superclass.
     */
    private final ImageButton toggleButton;
    private final ImageView playPauseIcon;
    private final ImageView secondaryIcon;
    private final RelativeLayout musicPlayerContainer;
    private final TextView musicTitleView;
    private final TextView musicWelcomeView;
    private final ImageButton playButton;
    private final ImageButton stationButton;
    private final ImageButton nextButton2;
    private final ImageButton previousButton;
    private final Switch autoplaySwitch;
    /**
     * The views these listeners end up on: id 3 is set on nextButton2 and calls stopPlayer, id 1
     * on playButton and calls togglePlayback, id 5 on autoplaySwitch, id 4 on previousButton and
     * calls pausePlayer, id 6 on toggleButton, and id 2 on stationButton and calls resumePlayer.
     */
    private final View.OnClickListener skipForwardListener;
    private final android.view.View.OnClickListener togglePlayListener;
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private final android.view.View.OnClickListener previousListener;
    private final android.view.View.OnClickListener toggleEnabledListener;
    private final android.view.View.OnClickListener playListener;

    public WorkoutPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // 25 slots: the root, the 15 tagged views in slots 1 to 15, and the 9 mapped ids in slots
        // 16 to 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private WorkoutPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        // roundLabel is the superclass view from slot 2; like every other tagged view, its tag is
        // cleared once it has been resolved.
        this.roundLabel.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleButton = (android.widget.ImageButton) bindings[10];
        this.toggleButton.setTag(null);
        this.playPauseIcon = (android.widget.ImageView) bindings[11];
        this.playPauseIcon.setTag(null);
        this.secondaryIcon = (android.widget.ImageView) bindings[12];
        this.secondaryIcon.setTag(null);
        this.musicPlayerContainer = (android.widget.RelativeLayout) bindings[13];
        this.musicPlayerContainer.setTag(null);
        this.musicTitleView = (android.widget.TextView) bindings[14];
        this.musicTitleView.setTag(null);
        this.musicWelcomeView = (android.widget.TextView) bindings[15];
        this.musicWelcomeView.setTag(null);
        this.playButton = (android.widget.ImageButton) bindings[5];
        this.playButton.setTag(null);
        this.stationButton = (android.widget.ImageButton) bindings[6];
        this.stationButton.setTag(null);
        this.nextButton2 = (android.widget.ImageButton) bindings[7];
        this.nextButton2.setTag(null);
        this.previousButton = (android.widget.ImageButton) bindings[8];
        this.previousButton.setTag(null);
        this.autoplaySwitch = (android.widget.Switch) bindings[9];
        this.autoplaySwitch.setTag(null);
        this.nextButton.setTag(null);
        this.timeText.setTag(null);
        this.scoreText.setTag(null);
        setRootTag(root);
        // listeners
        this.skipForwardListener = new ClickListener(this, 3);
        this.togglePlayListener = new ClickListener(this, 1);
        this.checkedChangeListener = new CheckedChangeListener(this, 5);
        this.previousListener = new ClickListener(this, 4);
        this.toggleEnabledListener = new ClickListener(this, 6);
        this.playListener = new ClickListener(this, 2);
        // Runs after the listeners exist, because the first pass attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is part of every mask in executeBindings, so the next pass recomputes and
                // writes every view.
                mDirtyFlags = 0x1000L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 376 is the only variable this layout accepts; any other id returns false.
        if (376 == variableId) {
            setRoundModel((MusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoundModel(MusicViewModel RoundModel) {
        // Registering under local id 0 routes the model's property notifications through
        // onFieldChange to onChangeRoundModel.
        updateRegistration(0, RoundModel);
        this.mRoundModel = RoundModel;
        synchronized(this) {
            // Bit 0x1 is in every per-property mask, so a new model refreshes every bound view
            // except the fixed strings and click listeners written under 0x1000 alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is registered; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRoundModel((MusicViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRoundModel(MusicViewModel RoundModel, int fieldId) {
        // fieldId 0 is treated as a whole-model change. Each other recognised id sets one bit from
        // 0x2 to 0x800, and an unknown id returns false. Example: id 65 sets 0x10, which among the
        // per-property masks only 0x1011 matches, so the pass reads trackName and rewrites
        // timeText alone.
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
            return true;
        }
        if (fieldId == 167) {
            synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
            return true;
        }
        else if (fieldId == 211) {
            synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
            return true;
        }
        else if (fieldId == 204) {
            synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
            return true;
        }
        else if (fieldId == 198) {
            synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
            return true;
        }
        else if (fieldId == 201) {
            synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
            return true;
        }
        else if (fieldId == 197) {
            synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
            return true;
        }
        else if (fieldId == 263) {
            synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during the pass wait for the next
            // one. Bits above 0x1fff are only ever added to this local copy as branches are taken.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MusicViewModel roundModel = mRoundModel;
        boolean playingAndAvailable = false;
        int nextButtonTint = 0;
        int containerVisibility = 0;
        String trackName = null;
        int stationButtonTint = 0;
        String currentTitle = null;
        boolean autoplayChecked = false;
        boolean isPlaying = false;
        Drawable playButtonDrawable = null;
        String endButtonString = null;
        boolean toggleButtonClickable = false;
        int secondaryIconTint = 0;
        float toggleButtonAlpha = 0f;
        int playPauseIconTint = 0;
        boolean roundModelAvailable = false;
        boolean roundModelEnabled = false;
        String playlistName = null;
        int previousButtonTint = 0;
        Drawable playPauseIconDrawable = null;
        // Skips every property read when no model bit is pending. Each inner mask combines 0x1000,
        // 0x1 and the bits of the properties that block reads.
        if ((dirtyFlags & 0x1fffL) != 0) {

                if ((dirtyFlags & 0x1081L) != 0) {
                        // A null model leaves buffering false, which selects the dark gray tint
                        // below.
                        boolean buffering = false;
                        if (roundModel != null) {
                            // read roundModel.buffering
                            buffering = roundModel.isBuffering();
                        }
                    if((dirtyFlags & 0x1081L) != 0) {
                        if(buffering) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }

                    // While buffering, nextButton2 gets the accent tint; otherwise it gets the
                    // dark gray tint.
                    nextButtonTint = buffering ? ViewDataBinding.getColorFromResource(nextButton2, R.color.accentColor) : ViewDataBinding.getColorFromResource(nextButton2, R.color.appGrayDarkColor);
                }
                if ((dirtyFlags & 0x1801L) != 0) {
                        // A null model leaves autoPlay false, which hides the container.
                        boolean roundModelAutoPlay = false;
                        if (roundModel != null) {
                            // read roundModel.autoPlay
                            roundModelAutoPlay = roundModel.isAutoPlay();
                        }
                    if((dirtyFlags & 0x1801L) != 0) {
                        if(roundModelAutoPlay) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }

                    // read roundModel.autoPlay ? View.VISIBLE : View.GONE
                    containerVisibility = roundModelAutoPlay ? android.view.View.VISIBLE : android.view.View.GONE;
                }

                // trackName and playlistName stay null for a null model, and that null is passed
                // on to the text adapter.
                if ((dirtyFlags & 0x1011L) != 0) {
                        if (roundModel != null) {
                            // read roundModel.trackName
                            trackName = roundModel.getTrackName();
                        }
                }

                if ((dirtyFlags & 0x1041L) != 0) {
                    // read roundModel.enabled
                    roundModelEnabled = ViewDataBinding.safeUnbox(roundModel != null ? roundModel.isEnabled() : null);
                    if((dirtyFlags & 0x1041L) != 0) {
                        if(roundModelEnabled) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }

                    // Enabled gives the dark gray tint and disabled gives the light gray tint.
                    stationButtonTint = roundModelEnabled ? ViewDataBinding.getColorFromResource(stationButton, R.color.appGrayDarkColor) : ViewDataBinding.getColorFromResource(stationButton, R.color.appGrayLightColor);
                }

                if ((dirtyFlags & 0x1009L) != 0) {
                        if (roundModel != null) {
                            // read roundModel.playlistName
                            playlistName = roundModel.getPlaylistName();
                        }
                }

                if ((dirtyFlags & 0x1101L) != 0) {
                        // A null model leaves playerAvailable false, which selects the dark gray
                        // tint for previousButton.
                        boolean roundModelPlayerAvailable = false;
                        if (roundModel != null) {
                            // read roundModel.playerAvailable
                            roundModelPlayerAvailable = roundModel.isPlayerAvailable();
                        }
                    if((dirtyFlags & 0x1101L) != 0) {
                        if(roundModelPlayerAvailable) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }

                    // previousButton gets the accent tint when the player is available and dark
                    // gray otherwise.
                    previousButtonTint = roundModelPlayerAvailable ? ViewDataBinding.getColorFromResource(previousButton, R.color.accentColor) : ViewDataBinding.getColorFromResource(previousButton, R.color.appGrayDarkColor);
                }

                if ((dirtyFlags & 0x1005L) != 0) {
                        if (roundModel != null) {
                            // read roundModel.currentTitle
                            currentTitle = roundModel.getCurrentTitle();
                        }
                }

                if ((dirtyFlags & 0x1201L) != 0) {
                        // A null model leaves prepared false, which makes the switch checked.
                        boolean roundModelPrepared = false;
                        if (roundModel != null) {
                            // read roundModel.prepared
                            roundModelPrepared = roundModel.isPrepared();
                        }
                        // The switch shows as checked while the player is not prepared.
                        autoplayChecked = !roundModelPrepared;
                }

                // Mask 0x1421 reacts to both playing (0x20) and available (0x400), because the
                // play/pause icon further down depends on both.
                if ((dirtyFlags & 0x1421L) != 0) {
                        if (roundModel != null) {
                            // read roundModel.playing
                            isPlaying = roundModel.isPlaying();
                        }
                    if((dirtyFlags & 0x1421L) != 0) {
                        if(isPlaying) {
                                // Local bit 0x4000 records that the model is playing; it triggers
                                // the re-read of available after this block.
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x1021L) != 0) {
                        if(isPlaying) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                    // The playButton icon depends on playing alone, so it uses the narrower mask
                    // 0x1021 and is not recomputed when only available changes.
                    if((dirtyFlags & 0x1021L) != 0) {
                        playButtonDrawable = ViewDataBinding.getDrawableFromResource(playButton, isPlaying ? R.drawable.workout_player_icon_pause : R.drawable.workout_player_icon_play);
                    }
                }

                if ((dirtyFlags & 0x1003L) != 0) {
                        // A null model counts as having no workout, which selects the close
                        // string.
                        boolean hasWorkout = false;
                        if (roundModel != null) {
                            // read roundModel.hasWorkout
                            hasWorkout = roundModel.hasWorkout();
                        }
                    if((dirtyFlags & 0x1003L) != 0) {
                        if(hasWorkout) {
                                dirtyFlags |= 0x400000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000000L;
                        }
                    }

                    // read hasWorkout ? @string/start_workout : @string/close
                    endButtonString = hasWorkout ? nextButton.getResources().getString(R.string.start_workout) : nextButton.getResources().getString(R.string.close);
                }
                if ((dirtyFlags & 0x1401L) != 0) {
                        if (roundModel != null) {
                            // read roundModel.available
                            roundModelAvailable = roundModel.isAvailable();
                        }
                    if((dirtyFlags & 0x1401L) != 0) {
                        if(roundModelAvailable) {
                                dirtyFlags |= 0x4000000L;
                                    dirtyFlags |= 0x40000000L;
                                    dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                                    dirtyFlags |= 0x20000000L;
                                    dirtyFlags |= 0x80000000L;
                        }
                    }

                    // When playback is not available, the toggle button is clickable and faded to
                    // 0.4 alpha; when it is available, it is at full alpha and not clickable.
                    toggleButtonClickable = !roundModelAvailable;
                    // read roundModel.available ? 1f : 0.4f
                    toggleButtonAlpha = roundModelAvailable ? 1f : 0.4f;
                    secondaryIconTint = roundModelAvailable ? ViewDataBinding.getColorFromResource(secondaryIcon, R.color.accentColor) : ViewDataBinding.getColorFromResource(secondaryIcon, R.color.primaryButtonFGColor);
                    // Both icons follow the same rule: accent tint when available, and the
                    // primary-button foreground color otherwise.
                    playPauseIconTint = roundModelAvailable ? ViewDataBinding.getColorFromResource(playPauseIcon, R.color.accentColor) : ViewDataBinding.getColorFromResource(playPauseIcon, R.color.primaryButtonFGColor);
                }
        }
        // Reached only while playing. available is read again here so the icon choice below has it
        // even when mask 0x1401 was not hit. Example: dirtyFlags 0x20 with playing true skips the
        // 0x1401 block, sets 0x4000, and available is read here.
        if ((dirtyFlags & 0x4000L) != 0) {
                if (roundModel != null) {
                    // read roundModel.available
                    roundModelAvailable = roundModel.isAvailable();
                }
            if((dirtyFlags & 0x1401L) != 0) {
                if(roundModelAvailable) {
                        dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                }
            }
        }
        // playingAndAvailable is true only when both are true; the icon then shows pause, and play
        // otherwise. Example: playing true with available false gives the play icon.
        if ((dirtyFlags & 0x1421L) != 0) {
            // read roundModel.playing ? roundModel.available : false
            if (isPlaying) {
                playingAndAvailable = roundModelAvailable;
            }
            if((dirtyFlags & 0x1421L) != 0) {
                if(playingAndAvailable) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            playPauseIconDrawable = ViewDataBinding.getDrawableFromResource(playPauseIcon, playingAndAvailable ? R.drawable.workout_player_icon_pause : R.drawable.workout_player_icon_play);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            // api 1 roundModel.currentTitle
            TextViewBindingAdapter.setText(this.roundLabel, currentTitle);
        }
        // setAlpha needs API 11 and image tint lists need API 21. On older devices those writes
        // are skipped, while the click state is still applied.
        if ((dirtyFlags & 0x1401L) != 0) {

            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.toggleButton.setAlpha(toggleButtonAlpha);
            }
            // setOnClick installs the listener and sets clickable from toggleButtonClickable in
            // one step.
            ViewBindingAdapter.setOnClick(this.toggleButton, this.toggleEnabledListener, toggleButtonClickable);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.playPauseIcon.setImageTintList(Converters.convertColorToColorStateList(playPauseIconTint));
                this.secondaryIcon.setImageTintList(Converters.convertColorToColorStateList(secondaryIconTint));
            }
        }
        if ((dirtyFlags & 0x1421L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playPauseIcon, playPauseIconDrawable);
        }
        // Visibility follows only autoPlay, so the container is shown or removed independently of
        // the playback state.
        if ((dirtyFlags & 0x1801L) != 0) {
            // api 1 roundModel.autoPlay ? View.VISIBLE : View.GONE
            this.musicPlayerContainer.setVisibility(containerVisibility);
        }
        // Only a full invalidate (0x1000) writes the fixed strings and attaches these three click
        // listeners and the switch listener. That happens once after construction, unless
        // invalidateAll runs again.
        if ((dirtyFlags & 0x1000L) != 0) {
            // api 1 @string/music_title
            TextViewBindingAdapter.setText(this.musicTitleView, this.musicTitleView.getResources().getString(R.string.music_title));
            // api 1 @string/music_welcome_text
            TextViewBindingAdapter.setText(this.musicWelcomeView, this.musicWelcomeView.getResources().getString(R.string.music_welcome_text));
            this.playButton.setOnClickListener(this.togglePlayListener);
            this.nextButton2.setOnClickListener(this.skipForwardListener);
            this.previousButton.setOnClickListener(this.previousListener);
            // The switch listener is in place before setChecked runs later in the same pass, so a
            // state change made there also reaches onCheckedChanged.
            CompoundButtonBindingAdapter.setListeners(this.autoplaySwitch, this.checkedChangeListener, null);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            // api 1 roundModel.playing ? @drawable/workout_player_icon_pause : @drawable/workout_player_icon_play
            ImageViewBindingAdapter.setImageDrawable(this.playButton, playButtonDrawable);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.stationButton.setImageTintList(Converters.convertColorToColorStateList(stationButtonTint));
            }
            // The station button gets playListener and is clickable only while the model is
            // enabled.
            ViewBindingAdapter.setOnClick(this.stationButton, this.playListener, roundModelEnabled);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            // api 21 roundModel.buffering
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.nextButton2.setImageTintList(Converters.convertColorToColorStateList(nextButtonTint));
            }
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            // api 21 roundModel.playerAvailable
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.previousButton.setImageTintList(Converters.convertColorToColorStateList(previousButtonTint));
            }
        }
        // Written on every pass that touches prepared or replaces the model, overriding any state
        // the user left on the switch.
        if ((dirtyFlags & 0x1201L) != 0) {
            // api 1 !roundModel.prepared
            this.autoplaySwitch.setChecked(autoplayChecked);
        }
        // nextButton shows the start or close string chosen from hasWorkout.
        if ((dirtyFlags & 0x1003L) != 0) {
            // api 1 roundModel.hasWorkout
            TextViewBindingAdapter.setText(this.nextButton, endButtonString);
        }
        // timeText shows the track name and scoreText the playlist name, despite what their names
        // suggest.
        if ((dirtyFlags & 0x1011L) != 0) {
            // api 1 roundModel.trackName
            TextViewBindingAdapter.setText(this.timeText, trackName);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // api 1 roundModel.playlistName
            TextViewBindingAdapter.setText(this.scoreText, playlistName);
        }
    }

    // callback impls
    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackArg_0) {
        // Reads the model at click time, so a click acts on the model most recently set, and a
        // null model makes every case a no-op. Id 5 belongs to the switch and is handled in
        // onCheckedChanged, so it has no case here.
        MusicViewModel roundModel = mRoundModel;
        // roundModel != null
        boolean roundModelJavaLangObjectNull = false;

        switch(sourceId) {
            // roundModel.togglePlayback()
            case 1: {

                roundModelJavaLangObjectNull = (roundModel) != (null);
                if (roundModelJavaLangObjectNull) {

                        roundModel.togglePlayback();
                }
                break;
            }
            // roundModel.resumePlayer()
            case 2: {

                roundModelJavaLangObjectNull = (roundModel) != (null);
                if (roundModelJavaLangObjectNull) {

                        roundModel.resumePlayer();
                }
                break;
            }
            // roundModel.stopPlayer()
            case 3: {

                roundModelJavaLangObjectNull = (roundModel) != (null);
                if (roundModelJavaLangObjectNull) {

                        roundModel.stopPlayer();
                }
                break;
            }
            // roundModel.pausePlayer()
            case 4: {

                roundModelJavaLangObjectNull = (roundModel) != (null);
                if (roundModelJavaLangObjectNull) {

                        roundModel.pausePlayer();
                }
                break;
            }
            // roundModel.setPlaybackEnabled(!roundModel.available)
            case 6: {

                roundModelJavaLangObjectNull = (roundModel) != (null);
                if (roundModelJavaLangObjectNull) {

                    // read roundModel.available
                    boolean roundModelAvailable = roundModel.isAvailable();

                    // Availability is read at click time, not taken from the last binding pass, so
                    // the request is always the opposite of the model's current state.
                    roundModel.setPlaybackEnabled(!roundModelAvailable);
                }
                break;
            }
        }
    }
    @Override
    public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        MusicViewModel roundModel = mRoundModel;
        // roundModel != null
        boolean roundModelJavaLangObjectNull = (roundModel) != (null);

        // Checking the switch stops all tracks, and unchecking it toggles playback; with no model,
        // neither happens. sourceId is not consulted because only one checked-change listener
        // exists.
        if (callbackArg_1) {
            if (roundModelJavaLangObjectNull) {

                roundModel.stopAllTracks();
            }
        }
        else if (roundModelJavaLangObjectNull) {

            roundModel.togglePlayback();
        }
    }
    // flag mapping
        // flag 0 (0x1L): roundModel
        // flag 1 (0x2L): roundModel.hasWorkout
        // flag 2 (0x4L): roundModel.currentTitle
        // flag 3 (0x8L): roundModel.playlistName
        // flag 4 (0x10L): roundModel.trackName
        // flag 5 (0x20L): roundModel.playing
        // flag 6 (0x40L): roundModel.enabled
        // flag 7 (0x80L): roundModel.buffering
        // flag 8 (0x100L): roundModel.playerAvailable
        // flag 9 (0x200L): roundModel.prepared
        // flag 10 (0x400L): roundModel.available
        // flag 11 (0x800L): roundModel.autoPlay
        // flag 12 (0x1000L): null
}
