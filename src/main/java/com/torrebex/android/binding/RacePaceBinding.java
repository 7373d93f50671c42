/*
 * Binds an onboarding screen to an OnBoardingPlanReviewFragment, which receives five click
 * actions, and an observed AccountSetupViewModel, which supplies four title and button texts.
 * setListener sets bit 0x2 and setViewModel bit 0x1. View-model changes arriving in onFieldChange
 * set 0x1 for a whole-object change or one of 0x4, 0x8, 0x10, 0x20 for single properties, and 0x40
 * is the full refresh. executeBindings snapshots and clears these flags, reads only the getters
 * whose mask matches, rebuilds listeners only when the fragment or full bit is set, and writes
 * each text under the same mask it was read with. Listener objects are created once and then
 * re-pointed at the current fragment.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.onboarding.OnBoardingPlanReviewFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class RacePaceBinding extends ScrollListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Registers four views with no expressions (page indicator, content scroller, app logo, title)
     * at slots 7 to 10 so mapBindings returns them for the superclass constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.page_indicator, 7);
        sViewsWithIds.put(R.id.content_scroller, 8);
        sViewsWithIds.put(R.id.app_logo, 9);
        sViewsWithIds.put(R.id.race_pace_title, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.Button backButton;
    @NonNull
    private final android.widget.Button nextButton;
    @NonNull
    private final android.widget.Button skipButton;
    @NonNull
    private final android.widget.Button pauseButton;
    @NonNull
    private final android.widget.LinearLayout startLayout;
    @NonNull
    private final android.widget.TextView paceTitle;
    /**
     * Each is created on the first pass with a non-null listener and reused afterwards, with only
     * its fragment reference updated.
     */
    private StartClickListener startListener;
    private PauseClickListener pauseListener;
    private SkipClickListener skipListener;
    private NextClickListener nextListener;
    private BackClickListener backListener;
    // field ids for databinding
    private static final int RUNPACE = 0;
    /**
     * Property ids reported by the view model; onChangeViewModel turns each into one dirty bit,
     * while RUNPACE is the registration slot 0.
     */
    private static final int TARGETPACELABEL = 271;
    private static final int FORMATTEDPACE = 340;
    private static final int TARGETTIMELABEL = 342;
    private static final int FORMATTEDTIME = 367;
    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1;
    // constructors

    public RacePaceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: tagged views 0 to 6 and the four id-registered views 7 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RacePaceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, used by setViewModel.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ScrollView) bindings[8]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[10]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startLayout = (android.widget.LinearLayout) bindings[1];
        this.startLayout.setTag(null);
        this.paceTitle = (android.widget.TextView) bindings[2];
        this.paceTitle.setTag(null);
        this.pauseButton = (android.widget.Button) bindings[3];
        this.pauseButton.setTag(null);
        this.skipButton = (android.widget.Button) bindings[4];
        this.skipButton.setTag(null);
        this.nextButton = (android.widget.Button) bindings[5];
        this.nextButton.setTag(null);
        this.backButton = (android.widget.Button) bindings[6];
        this.backButton.setTag(null);
        setRootTag(root);
        // Only 0x40 is set, and since it is in every mask the first pass reads every getter and
        // sets every listener.
        invalidateAll();
    }

    // setters
    @Override
    public void setListener(@Nullable OnBoardingPlanReviewFragment Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x42, so a new listener rebuilds click handlers without
            // re-reading any text.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AccountSetupViewModel ViewModel) {
        // Moves observation from the previous view model to this one in slot 0, so its changes
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 135 is the listener and 253 the view model; any other id returns false.
        boolean _done = true;
        if (135 == variableId) {
            setListener((OnBoardingPlanReviewFragment) variable);
        }
        else if (253 == variableId) {
            setViewModel((AccountSetupViewModel) variable);
        }
        else {
            _done = false;
        }
        return _done;
    }

    // binders
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // RUNPACE is slot index 0, the only one registered; other slots return false.
        switch (localFieldId) {
            case RUNPACE :
                return onChangeViewModel((AccountSetupViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(AccountSetupViewModel viewModel, int fieldId) {
        // Field id 0 is a whole-object change; bit 0x1 is in all four text masks, so every text is
        // re-read.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == TARGETPACELABEL) {
            // TARGETPACELABEL sets 0x4, which only the paceTitle mask 0x45 contains.
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == FORMATTEDTIME) {
            // FORMATTEDTIME sets 0x8, found only in mask 0x49, the pause button text.
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == FORMATTEDPACE) {
            // FORMATTEDPACE sets 0x10, found only in mask 0x51, the skip button text.
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == TARGETTIMELABEL) {
            // TARGETTIMELABEL sets 0x20, found only in mask 0x61, the next button text.
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unbound property ids return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes during this pass set new bits and schedule
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.torrebex.android.ui.fragments.onboarding.OnBoardingPlanReviewFragment listener = this.listener;
        com.torrebex.android.ui.viewmodels.AccountSetupViewModel viewModel = this.viewModel;
        java.lang.String runPaceTargetPaceLabel = null;
        java.lang.String runPaceFormattedTime = null;
        java.lang.String runPaceDistanceUnitsLabel = null;
        java.lang.String runPaceTargetTimeLabel = null;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickListener1 = null;
        android.view.View.OnClickListener androidViewViewOnClickListener2 = null;
        android.view.View.OnClickListener androidViewViewOnClickListener3 = null;
        android.view.View.OnClickListener androidViewViewOnClickListener4 = null;

        // Mask 0x7d is every text bit (0x1, 0x4, 0x8, 0x10, 0x20) plus 0x40. Example: a
        // TARGETTIMELABEL change gives 0x20; of the four inner masks only 0x61 matches, so
        // getFormattedDistance alone is read and only nextButton changes. With a null view model
        // the locals stay null and null is written to the matching views.
        if ((dirtyFlags & 0x7dL) != 0) {

            // Under 0x45 the distance label is held in runPaceTargetPaceLabel and shown on
            // paceTitle.
            if (((dirtyFlags & 0x45L) != 0) && (viewModel != null)) {
                // read viewModel.distanceLabel
                runPaceTargetPaceLabel = viewModel.getDistanceLabel();
            }
            if (((dirtyFlags & 0x49L) != 0) && (viewModel != null)) {
                // read viewModel.distanceUnitsLabel
                runPaceDistanceUnitsLabel = viewModel.getDistanceUnitsLabel();
            }
            if (((dirtyFlags & 0x51L) != 0) && (viewModel != null)) {
                // read viewModel.formattedPace
                runPaceTargetTimeLabel = viewModel.getFormattedPace();
            }
            if (((dirtyFlags & 0x61L) != 0) && (viewModel != null)) {
                // read viewModel.formattedDistance
                runPaceFormattedTime = viewModel.getFormattedDistance();
            }
        }
        // Mask 0x42 is the listener bit 0x2 or the full refresh. A null fragment gives null for
        // all five, which removes click handling from those views.
        if ((dirtyFlags & 0x42L) != 0) {
            // data binding expression (listener != null)? ((PauseClickListener) (pauseListener == null)? pauseListener = new PauseClickListener(): pauseListener.withFragment(listener)):null
            androidViewViewOnClickListener = listener != null? ((this.pauseListener == null)? (this.pauseListener = new PauseClickListener()): this.pauseListener).withFragment(listener):null;
            // data binding expression (listener != null)? ((StartClickListener) (startListener == null)? startListener = new StartClickListener(): startListener.withFragment(listener)):null
            androidViewViewOnClickListener1 = listener != null? ((this.startListener == null)? (this.startListener = new StartClickListener()): this.startListener).withFragment(listener):null;
            // data binding expression (listener != null)? ((NextClickListener) (nextListener == null)? nextListener = new NextClickListener(): nextListener.withFragment(listener)):null
            androidViewViewOnClickListener2 = listener != null? ((this.nextListener == null)? (this.nextListener = new NextClickListener()): this.nextListener).withFragment(listener):null;
            // data binding expression (listener != null)? ((SkipClickListener) (skipListener == null)? skipListener = new SkipClickListener(): skipListener.withFragment(listener)):null
            androidViewViewOnClickListener3 = listener != null? ((this.skipListener == null)? (this.skipListener = new SkipClickListener()): this.skipListener).withFragment(listener):null;
            // data binding expression (listener != null)? ((BackClickListener) (backListener == null)? backListener = new BackClickListener(): backListener.withFragment(listener)):null
            androidViewViewOnClickListener4 = listener != null? ((this.backListener == null)? (this.backListener = new BackClickListener()): this.backListener).withFragment(listener):null;
        }
        // Each view gets its own stub: startLayout the start stub, pauseButton pause, skipButton
        // skip, nextButton next and backButton back; each stub's onClick names the fragment method
        // it calls.
        if ((dirtyFlags & 0x42L) != 0) {

            this.startLayout.setOnClickListener(androidViewViewOnClickListener1);
            this.pauseButton.setOnClickListener(androidViewViewOnClickListener);
            this.skipButton.setOnClickListener(androidViewViewOnClickListener3);
            this.nextButton.setOnClickListener(androidViewViewOnClickListener2);
            this.backButton.setOnClickListener(androidViewViewOnClickListener4);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.paceTitle, runPaceTargetPaceLabel);
        }
        // The pause button shows the distance units label.
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.pauseButton, runPaceDistanceUnitsLabel);
        }
        // The skip button shows the formatted pace.
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.skipButton, runPaceTargetTimeLabel);
        }
        // The next button shows the formatted distance.
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.nextButton, runPaceFormattedTime);
        }
    }
    // Listener Stub Implementations
    public static class PauseClickListener implements android.view.View.OnClickListener{
        private OnBoardingPlanReviewFragment fragment;

        /**
         * Returns null for a null fragment and itself otherwise; the other four stubs follow the
         * same rule.
         */
        public PauseClickListener withFragment(OnBoardingPlanReviewFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Pause button clicks call the fragment's onSkipClicked.
            fragment.onSkipClicked(arg0);

        }
    }
    public static class StartClickListener implements android.view.View.OnClickListener{
        private OnBoardingPlanReviewFragment fragment;

        public StartClickListener withFragment(OnBoardingPlanReviewFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on startLayout call the fragment's onStartClicked.
            fragment.onStartClicked(arg0);

        }
    }
    public static class SkipClickListener implements android.view.View.OnClickListener{
        private OnBoardingPlanReviewFragment fragment;

        public SkipClickListener withFragment(OnBoardingPlanReviewFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Skip button clicks call the fragment's onTargetPaceClicked.
            fragment.onTargetPaceClicked(arg0);

        }
    }
    public static class BackClickListener implements android.view.View.OnClickListener{
        private OnBoardingPlanReviewFragment fragment;

        public BackClickListener withFragment(OnBoardingPlanReviewFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Back button clicks call the fragment's onContinueClicked.
            fragment.onContinueClicked(arg0);

        }
    }
    public static class NextClickListener implements android.view.View.OnClickListener{
        private OnBoardingPlanReviewFragment fragment;

        public NextClickListener withFragment(OnBoardingPlanReviewFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Next button clicks call the fragment's onTargetTimeClicked.
            fragment.onTargetTimeClicked(arg0);

        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit means a rebind is still due.
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x40, which every mask contains, so one pass redoes
                // all texts and listeners.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }
            }
