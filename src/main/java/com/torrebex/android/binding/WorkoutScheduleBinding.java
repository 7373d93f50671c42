/*
 * Binds a ScheduleViewModel to a schedule item layout: a checkbox, title, subtitle and caption
 * texts, an image loaded from a URL, and the save and cancel button labels. setViewModel observes
 * the model, and onViewModelChanged maps each of its seven bound properties to its own bit in
 * mDirtyFlags. executeBindings re-reads only the getters whose bits are set and pushes those
 * values into the views. All methods share the flag word under the object lock, and invalidateAll
 * or setViewModel queue the next pass through requestRebind.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class WorkoutScheduleBinding extends CheckableItemBinding {

    /**
     * No layouts are included, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Views found by id fill slots 8 to 11 of the bindings array, after the root and the tagged
     * views.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.workout_schedule_data, 8);
        viewIdMap.put(R.id.scheduleChooseTime, 9);
        viewIdMap.put(R.id.workout_schedule_bottom_bar, 10);
        viewIdMap.put(R.id.workout_schedule_workout, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final Button saveButton;
    @NonNull
    private final Button cancelButton;

    /**
     * Starts all-set so the first pass binds everything. Bit 0x1 is the model, and 0x2 through
     * 0x80 are properties 353, 186, 58, 94, 292, 293 and 247 in that order. Bit 0x100 means rebind
     * everything.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings fills a 12-slot array from root, and the private constructor distributes it.
     */
    public WorkoutScheduleBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }
    /**
     * Nine entries go to CheckableItemBinding's constructor with one observable slot. Slot 0 is
     * the root layout, and slots 5 and 6 are the save and cancel buttons kept in this class.
     */
    private WorkoutScheduleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            ,(TextView) bindings[9]
            ,(CheckBox) bindings[7]
            ,(TextView) bindings[3]
            ,(TextView) bindings[2]
            ,(LinearLayout) bindings[10]
            ,(LinearLayout) bindings[8]
            ,(TextView) bindings[4]
            ,(ImageView) bindings[1]
            ,(Button) bindings[11]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveButton = (Button) bindings[5];
        this.saveButton.setTag(null);
        this.cancelButton = (Button) bindings[6];
        this.cancelButton.setTag(null);
        // Tags are also cleared on the inherited views that receive bound values, so none keeps
        // the marker used to locate it.
        this.checkBox.setTag(null);
        this.detailView.setTag(null);
        this.subtitleView.setTag(null);
        this.textView.setTag(null);
        this.iconView.setTag(null);
        // setRootTag ties the root to this binding, and invalidateAll queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x100 appears in every mask in executeBindings, so setting only this bit makes the next
     * pass refresh every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True from construction until a pass clears the flags, and again as soon as any change sets a
     * bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 376 is accepted. A value of another type fails the cast in this call, and other ids
     * return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (376 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.ScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the listener for slot 0 on the new model, then sets bit 0x1 so every getter is
     * read again. notifyPropertyChanged(376) tells observers of this binding that the variable
     * changed.
     */
    @Override
    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.ScheduleViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field, and other slots return false without touching the flags.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.ScheduleViewModel) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit that belongs to the changed view model property
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.ScheduleViewModel ViewModel, int fieldId) {
        // Field id 0, a change to all properties, reuses bit 0x1. For example, a change to
        // property 293 sets only 0x40, so the next pass re-reads and sets just the cancel button
        // text.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 353: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 186: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 58: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 94: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 292: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 293: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 247: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, so changes that arrive during this
        // pass set new bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model all texts stay null and checked stays false, and those defaults are
        // what the views receive.
        java.lang.String viewModelSaveButtonText = null;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelCaption = null;
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelTitle = null;
        boolean viewModelChecked = false;
        java.lang.String viewModelCancelButtonText = null;
        com.torrebex.android.ui.viewmodels.ScheduleViewModel viewModel = mViewModel;

        // 0x1ff is the union of all nine bits and guards every getter call.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each read uses 0x100 | property bit | 0x1: 0x121 save text, 0x103 subtitle, 0x111
            // caption, 0x105 image URL, 0x109 title, 0x181 checked and 0x141 cancel text.
            if ((dirtyFlags & 0x121L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.saveButtonText
                        viewModelSaveButtonText = viewModel.getSaveButtonText();
                    }
            }

            if ((dirtyFlags & 0x103L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }

            if ((dirtyFlags & 0x111L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.caption
                        viewModelCaption = viewModel.getCaption();
                    }
            }

            if ((dirtyFlags & 0x105L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
            }

            if ((dirtyFlags & 0x109L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }

            // safeUnbox turns a null Boolean into false, so a null model or a null checked value
            // unchecks the box instead of throwing on unboxing.
            if ((dirtyFlags & 0x181L) != 0) {
                    // read viewModel.checked
                    viewModelChecked = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isChecked() : null);
            }
            if ((dirtyFlags & 0x141L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cancelButtonText
                        viewModelCancelButtonText = viewModel.getCancelButtonText();
                    }
            }
        }

        // Each write below repeats its read mask, so only views whose value was freshly read are
        // touched.
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelChecked);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveButton, viewModelSaveButtonText);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, viewModelCancelButtonText);
        }
        // The subtitle is also used as iconView's content description, which is set only when the
        // build SDK is 4 or higher.
        if ((dirtyFlags & 0x103L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            if (ViewDataBinding.getBuildSdkInt()>=4) {
                 this.iconView.setContentDescription(viewModelSubtitle);
            }
        }
        // The caption goes into textView, while the title is written further down into detailView.
        if ((dirtyFlags & 0x111L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelCaption);
        }
        // The URL and two drawable resources, resolved from iconView on every pass that has this
        // bit set, are handed to ImageLoader.loadImageWithPlaceholders.
        if ((dirtyFlags & 0x105L) != 0) {
            com.torrebex.android.h.adapters.ImageLoader.loadImageWithPlaceholders(this.iconView, viewModelImageUrl, ViewDataBinding.getDrawableFromResource(this.iconView, R.drawable.bg_free_format), ViewDataBinding.getDrawableFromResource(this.iconView, R.drawable.bg_default_ph));
        }
        if ((dirtyFlags & 0x109L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, viewModelTitle);
        }
    }
}
