/*
 * Binds a workout results view model to a title row with a progress bar. It shows a fitness label,
 * a signup switch that decides which of two text views is visible, a number title and message, a
 * percent, and an account flag that dims the value text. setViewModel registers the model in
 * observable slot 0, and onChangeViewModel maps each reported field id to one dirty bit.
 * executeBindings takes the bits under the lock, calls only the getters those bits cover and
 * writes the results into the views.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class WorkoutTitleBinding extends com.torrebex.android.binding.IndicatorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_wrapper, 6);
        sViewsWithIds.put(R.id.workout_title, 7);
        sViewsWithIds.put(R.id.info_button, 8);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView titleText;

    /**
     * Bits: 0x1 is a new or wholly changed model, 0x2 is field 131, 0x4 is field 164, 0x8 is field
     * 317, 0x10 is field 132, 0x20 is field 127, 0x40 is field 129 and 0x80 is a full
     * invalidation. Bits 0x100 to 0x2000 are only set inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public WorkoutTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WorkoutTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.titleView.setTag(null);
        this.progressBar.setTag(null);
        this.valueView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.unitView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 is set, and every mask in executeBindings includes 0x80, so the next
                // pass reads every getter and sets every view.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 376 returns false. The cast throws ClassCastException for a value that
        // is not a WorkoutResultsViewModel.
        if (376 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel viewModel) {
        // Registering in slot 0 routes the model's property change events to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object changed and sets 0x1, which every mask includes, so
        // all six getters are reread. An unknown field id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 131) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 164) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 317) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 132) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 127) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 129) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means changes reported during the pass
            // set bits for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float enabledAlpha = 0f;
        com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel viewModel = this.viewModel;
        int progressP = 0;
        java.lang.Boolean enabledBoolean = null;
        java.lang.Boolean showTitleBoolean = null;
        boolean showTitle = false;
        boolean enabled = false;
        java.lang.String titleP = null;
        java.lang.String unitTextP = null;
        java.lang.String valueTextP = null;
        int showTitleVisibility = 0;
        int showTitleGoneVisibility = 0;

        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask combines the model bit 0x1, the invalidation bit 0x80 and the one field
            // bit for that getter. For example, 0xa1 adds 0x20 for field 127, so a change to field
            // 127 rereads only getFitnessLabel().
            if ((dirtyFlags & 0xa1L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getFitnessLabel()
                            titleP = viewModel.getFitnessLabel();
                        }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.shouldShowFitnessSignup()
                            showTitleBoolean = viewModel.shouldShowFitnessSignup();
                        }

                        // safeUnbox turns a null Boolean, including the one left by a null model,
                        // into false.
                        showTitle = ViewDataBinding.safeUnbox(showTitleBoolean);

                        // record which branch of the conditional was taken
                        if ((dirtyFlags & 0x89L) != 0) {
                            if(showTitle) {
                                    dirtyFlags |= 0x800L;
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                                    dirtyFlags |= 0x1000L;
                            }
                        }

                        // The two visibilities are always opposite. With showTitle true, titleView
                        // is VISIBLE and valueView is GONE; with false, or with no model, it is
                        // the reverse.
                        showTitleVisibility = showTitle ? android.view.View.VISIBLE : android.view.View.GONE;
                        showTitleGoneVisibility = showTitle ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getFitnessNumberMessage()
                            unitTextP = viewModel.getFitnessNumberMessage();
                        }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getFitnessNumberTitle()
                            valueTextP = viewModel.getFitnessNumberTitle();
                        }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getFitnessPercent()
                            progressP = viewModel.getFitnessPercent();
                        }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.hasAccount()
                            enabledBoolean = viewModel.hasAccount();
                        }

                        enabled = ViewDataBinding.safeUnbox(enabledBoolean);

                        if ((dirtyFlags & 0x85L) != 0) {
                            if(enabled) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }

                        // Example: hasAccount() returning false or null gives enabled false and an
                        // alpha of 0.5, so valueView is drawn at half opacity; true gives an alpha
                        // of 1.
                        enabledAlpha = (enabled) ? (1f) : (0.5f);
            }
        }
        // Each write block reuses the mask of the value it writes. A view therefore changes only
        // when its own source field, the model or a full invalidation is flagged.
        if ((dirtyFlags & 0x89L) != 0) {

            this.titleView.setVisibility(showTitleVisibility);
            this.valueView.setVisibility(showTitleGoneVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.progressBar.setProgress(progressP);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, valueTextP);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // setAlpha needs API 11, so on older platforms the value view keeps its current alpha.
            if(getBuildSdkInt() >= 11) {

                this.valueView.setAlpha(enabledAlpha);
            }
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // The fitness label goes to titleText, the view this class holds, not to the
            // superclass titleView whose visibility is set above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleP);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // With no model, unitTextP stays null, so unitView is given null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitView, unitTextP);
        }
    }
}
