/*
 * Binds a card detail layout to an observable card information view model. setViewModel registers
 * the model in observable slot 0, so later property changes arrive through onFieldChange, which
 * maps each property id to a dirty bit. executeBindings calls only the getters whose bits are set,
 * decides each view's visibility from whether the value is null, and then writes texts and
 * visibilities. Bit 0x1 (a new model or an all-properties change) and bit 0x10 (a full refresh)
 * are in every mask and redraw everything. getTitle fills subtitleView, getSubtitle fills
 * titleView, getSelectedId labels the action button, and getFilters only decides whether the
 * button container is shown.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class WorkoutDetailBindingImpl extends ListButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the scroll list is found by id, at slot 5; slots 1 to 4 come from binding tags and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.card_scroll_view, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public WorkoutDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WorkoutDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that the view model uses.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that were used to locate these views.
        this.actionButton.setTag(null);
        this.buttonContainer.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 belongs to every mask in executeBindings (0x11, 0x13, 0x15 and 0x19), so
                // this forces every getter to be read and every view to be set.
                mDirtyFlags = 0x10L;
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
        // Any other id returns false; a value that is not a CardInformation fails the cast.
        boolean variableSet = true;
        // 48 is the binding variable id of the view model
        if (48 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.cards.CardInformation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.cards.CardInformation ViewModel) {
        // Registers the new model as observed in slot 0 and drops the observer on any previous
        // model. With null, nothing is observed and the next pass treats every getter value as
        // null.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model re-reads all four getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; a change from any other slot returns false and
        // triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onFieldChange((com.torrebex.android.ui.viewmodels.cards.CardInformation) object, fieldId);
        }
        return false;
    }
    private boolean onFieldChange(com.torrebex.android.ui.viewmodels.cards.CardInformation ViewModel, int fieldId) {
        // field ids: 0 = all properties, 353 = title, 336 = subtitle, 7 = selected id
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // An all-properties change sets bit 0x1, the same bit a new model sets, so
                        // everything is re-read.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 353: {
                synchronized(this) {
                        // A title change sets 0x2; among the per-view masks only 0x13 contains it,
                        // so only subtitleView is refreshed.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 336: {
                synchronized(this) {
                        // Among the per-view masks only 0x15 contains 0x4, so only titleView is
                        // refreshed.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                        // Among the per-view masks only 0x19 contains 0x8, so only the action
                        // button is refreshed.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        // Unlisted ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock keeps any change reported during this pass
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidViewViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelSubtitle = null;
        int androidViewViewGONEAndroidViewViewVISIBLE = 0;
        java.lang.String viewModelSelectedId = null;
        int androidViewViewGONEAndroidViewViewVISIBLE1 = 0;
        int androidViewViewGONEAndroidViewViewVISIBLE2 = 0;
        // Reads the model field once so that every getter in this pass is called on the same
        // object.
        com.torrebex.android.ui.viewmodels.cards.CardInformation viewModel = mViewModel;
        // 0x1f covers the five input bits; with none of them set, no getter is called.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x15 matches a new model, a subtitle change or a full refresh. A null model or
            // a null subtitle hides titleView, while an empty string still shows it.
            if ((dirtyFlags & 0x15L) != 0) {

                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.getSubtitle()
                    java.lang.String viewModelSubtitle1 = null;
                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelSubtitle1 = viewModel.getSubtitle();
                    }
                    // read viewModel.getSubtitle() != null
                    boolean viewModelSubtitleJavaLangObjectNull = false;
                    viewModelSubtitleJavaLangObjectNull = (viewModelSubtitle1) != (null);
                    if ((dirtyFlags & 0x15L) != 0) {
                        if(viewModelSubtitleJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                        }
                        else {
                            dirtyFlags |= 0x800L;
                        }
                    }


                    // read viewModel.getSubtitle() != null ? View.VISIBLE : View.GONE
                    androidViewViewGONEAndroidViewViewVISIBLE = ((viewModelSubtitleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    viewModelSubtitle = viewModelSubtitle1;
            }
            // Filters have no dirty bit of their own, so they are read again only on a new model,
            // an all-properties change or a full refresh. The list's content is not used, only
            // whether it is null.
            if ((dirtyFlags & 0x11L) != 0) {

                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull_1 = false;
                    // read viewModel.getFilters()
                    java.util.List<?> viewModelFilters = null;
                    // read viewModel != null
                    viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull_1) {

                        viewModelFilters = viewModel.getFilters();
                    }
                    // read viewModel.getFilters() != null
                    boolean viewModelFiltersJavaLangObjectNull = false;
                    viewModelFiltersJavaLangObjectNull = (viewModelFilters) != (null);
                    if ((dirtyFlags & 0x11L) != 0) {
                        if(viewModelFiltersJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                    }


                    // read viewModel.getFilters() != null ? View.VISIBLE : View.GONE
                    androidViewViewGONEAndroidViewViewVISIBLE1 = ((viewModelFiltersJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x19: a null selected id hides the action button; otherwise the id becomes the
            // button's text.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull_2 = false;
                    // read viewModel.getSelectedId()
                    java.lang.String viewModelSelectedId1 = null;
                    // read viewModel != null
                    viewModelJavaLangObjectNull_2 = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull_2) {

                        viewModelSelectedId1 = viewModel.getSelectedId();
                    }
                    // read viewModel.getSelectedId() != null
                    boolean viewModelSelectedIdJavaLangObjectNull = false;
                    viewModelSelectedIdJavaLangObjectNull = (viewModelSelectedId1) != (null);
                    if ((dirtyFlags & 0x19L) != 0) {
                        if(viewModelSelectedIdJavaLangObjectNull) {
                            dirtyFlags |= 0x100L;
                        }
                        else {
                            dirtyFlags |= 0x80L;
                        }
                    }


                    // read viewModel.getSelectedId() != null ? View.VISIBLE : View.GONE
                    androidViewViewVISIBLEViewGONE = ((viewModelSelectedIdJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    viewModelSelectedId = viewModelSelectedId1;
            }
            // Mask 0x13: the title read here is written into subtitleView below, and subtitleView
            // is hidden when the title is null.
            if ((dirtyFlags & 0x13L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getTitle()
                        viewModelTitle = viewModel.getTitle();
                    }
                    // read viewModel.getTitle() != null
                    boolean viewModelTitleJavaLangObjectNull = false;
                    viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
                    if ((dirtyFlags & 0x13L) != 0) {
                        if(viewModelTitleJavaLangObjectNull) {
                            dirtyFlags |= 0x400L;
                        }
                        else {
                            dirtyFlags |= 0x200L;
                        }
                    }


                    // read viewModel.getTitle() != null ? View.VISIBLE : View.GONE
                    androidViewViewGONEAndroidViewViewVISIBLE2 = ((viewModelTitleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The container's visibility depends only on whether getFilters returned a non-null list.
        if ((dirtyFlags & 0x11L) != 0) {

            this.buttonContainer.setVisibility(androidViewViewGONEAndroidViewViewVISIBLE1);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelTitle);
            this.subtitleView.setVisibility(androidViewViewGONEAndroidViewViewVISIBLE2);
        }
        // Example: the model reports property 336 with subtitle Legs, so the dirty flags become
        // 0x4 and only mask 0x15 matches. titleView turns VISIBLE with the text Legs, while the
        // container, subtitleView and button are untouched.
        if ((dirtyFlags & 0x15L) != 0) {

            this.titleView.setVisibility(androidViewViewGONEAndroidViewViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelSelectedId);
            this.actionButton.setVisibility(androidViewViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.selectedId
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.filters != null ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.filters != null ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.selectedId != null ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.selectedId != null ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.title != null ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.title != null ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.subtitle != null ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.subtitle != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
