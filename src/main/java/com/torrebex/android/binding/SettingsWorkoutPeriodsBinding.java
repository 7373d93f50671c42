/*
 * Binds a PeriodicStatsFragment and a PeriodicDataViewModel to a settings screen with two buttons.
 * primaryButton calls the fragment's back handler, and secondaryButton calls its frequency handler
 * and shows the view model's frequency text. Only the view model is observed; the fragment is just
 * stored, so only setFragment marks its bit. executeBindings splits the work by mask: 0xa
 * (fragment bit 0x2 plus full-refresh bit 0x8) rebuilds the click listeners, and 0xd (model bits
 * 0x1 and 0x4 plus 0x8) resets the button text. The two nested listener classes are reused across
 * passes and point at whichever fragment was bound last.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.fragments.PeriodicStatsFragment;
import com.torrebex.android.ui.viewmodels.PeriodicDataViewModel;

import member.android.trxshop.R;

public class SettingsWorkoutPeriodsBinding extends ActionButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 7 are views without binding expressions. Slots 0 to 2 are the root and the two
     * tagged buttons, giving the eight slots mapped in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_wrapper, 3);
        sViewsWithIds.put(R.id.workout_title, 4);
        sViewsWithIds.put(R.id.footer_bar, 5);
        sViewsWithIds.put(R.id.settings_workout_periods_stats_fragment_announcement_container, 6);
        sViewsWithIds.put(R.id.settings_workout_periods_stats_fragment_listview, 7);
    }

    @Nullable
    private final RelativeLayout mRoot;
    /**
     * Each listener object is created on first use and then kept, so a rebind only swaps its
     * target fragment instead of allocating a new one.
     */
    private com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.BackClickListener mFragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener;
    private com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.ClickListener mFragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;

    public SettingsWorkoutPeriodsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SettingsWorkoutPeriodsBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used only by the view model.
        super(bindingComponent, root, 1
                , (Button) bindings[1]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (RecyclerView) bindings[7]
                , (Button) bindings[2]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
        );
        this.primaryButton.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 hits both masks, so the first pass after construction sets the listeners and the
            // text together.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 135 and 5 are the only ones accepted. Each routes to its typed setter, so a
        // value of the wrong type fails in the cast.
        if (135 == variableId) {
            setFragment((PeriodicStatsFragment) variable);
        } else if (5 == variableId) {
            setViewModel((PeriodicDataViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable PeriodicStatsFragment fragment) {
        // There is no updateRegistration here because the fragment is not observed. Changes inside
        // it never trigger a rebind; only a new call to this setter does.
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PeriodicDataViewModel viewModel) {
        // Swaps the slot-0 observer to the new model, or removes it on null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PeriodicDataViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field 15 sets 0x4, which only the text mask 0xd reads, so it refreshes the frequency text
     * without touching the listeners. Any other nonzero id is ignored.
     */
    private boolean onChangeViewModel(PeriodicDataViewModel viewModel, int fieldId) {
        // field id 0 means the whole view model changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PeriodicStatsFragment fragment = this.fragment;
        java.lang.String viewModelFrequencyText = null;
        PeriodicDataViewModel viewModel = this.viewModel;
        com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.BackClickListener fragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener = null;
        com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.ClickListener fragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener = null;

        // A null fragment leaves both listener locals null, so setOnClickListener below removes
        // the buttons' listeners rather than leaving them bound to an earlier fragment.
        if ((dirtyFlags & 0xaL) != 0) {



            // Each listener is fetched from its field, or created and stored there on first use.
            // setFragment then returns that same instance for a non-null fragment.
            if (fragment != null) {
                // read fragment::onClickButtonBack(android.view.View)
                fragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener = (((mFragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener == null) ? (mFragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener = new com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.BackClickListener()) : mFragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener).setFragment(fragment));
                // read fragment::onFrequencyClicked(android.view.View)
                fragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener = (((mFragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener == null) ? (mFragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener = new com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.ClickListener()) : mFragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener).setFragment(fragment));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {


            if (viewModel != null) {
                // read viewModel.frequencyText
                viewModelFrequencyText = viewModel.getFrequencyText();
            }
        }
        // Listeners are applied only when the fragment bit or the full-refresh bit is set, so a
        // text-only change leaves them alone.
        if ((dirtyFlags & 0xaL) != 0) {

            this.primaryButton.setOnClickListener(fragmentOnClickButtonBackAndroidViewViewAndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(fragmentOnFrequencyClickedAndroidViewViewAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // secondaryButton carries both the frequency handler and the frequency text; a null
            // view model clears the text.
            TextViewBindingAdapter.setText(this.secondaryButton, viewModelFrequencyText);
        }
    }

    /**
     * Forwards clicks to the fragment's back handler. setFragment returns null for a null
     * fragment, so its result can go straight to setOnClickListener and detach the button.
     */
    public static class BackClickListener implements android.view.View.OnClickListener {
        private PeriodicStatsFragment value;

        public com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.BackClickListener setFragment(PeriodicStatsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClickButtonBack(view);
        }
    }

    /**
     * Same pattern as BackClickListener, but forwarding clicks to the fragment's frequency
     * handler.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private PeriodicStatsFragment value;

        public com.torrebex.android.binding.SettingsWorkoutPeriodsBinding.ClickListener setFragment(PeriodicStatsFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onFrequencyClicked(view);
        }
    }
}
