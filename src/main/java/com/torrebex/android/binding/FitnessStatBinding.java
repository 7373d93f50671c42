/*
 * Keeps the progress card's views in step with a ProgressViewModel. setViewModel registers the
 * model for change events, onFieldChange turns each property change into a dirty bit, and
 * executeBindings later reads only the properties whose bits are set and writes them to the views.
 * All three share one mDirtyFlags word, which is set under the object's lock and is taken and
 * cleared in one step when binding runs. The constructor ends with invalidateAll so that the first
 * pass writes every bound view.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

/**
 * Binds the fitness progress card to a ProgressViewModel. Bits 0x1 to 0x20 track the
 * view model and five of its properties, and 0x40 forces a full rebind.
 */
public class FitnessStatBinding extends ProgressCardBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression go to slots 7 to 10 of the bindings array,
     * while slots 0 to 6 hold the tagged views that executeBindings writes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.stat_title, 7);
        sViewsWithIds.put(R.id.fitness_graph, 8);
        sViewsWithIds.put(R.id.fitness_number_button, 9);
        sViewsWithIds.put(R.id.info_button, 10);
    }
    // views
    private final RelativeLayout mRoot;
    /**
     * Every bit starts set, so nothing reads as clean before the constructor's invalidateAll
     * narrows the word to 0x40.
     */
    private long mDirtyFlags = -1L;

    public FitnessStatBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills an 11-slot array with one slot per tagged
        // or id-listed view, and the private constructor casts each slot to the type the base
        // class expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FitnessStatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots the base class tracks, and slot 0 is the one
        // setViewModel registers the view model in.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Each tagged view's tag only served to find it during mapping, so it is set back to null
        // here.
        this.actionButton.setTag(null);
        this.contentLayout.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.headerLayout.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.subtitleText.setTag(null);
        // Tagging the root lets this binding be looked up again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so this one bit updates every
                // view, and assigning it instead of OR-ing drops narrower bits that 0x40 already
                // covers.
                mDirtyFlags = 0x40L;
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
            // 376 is the id of the viewModel variable, and any other id is ignored and reported
            // back as false.
            if (376 == variableId) {
                setViewModel((com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel viewModel) {
        // After registering in slot 0, property changes from this model reach onFieldChange with
        // localFieldId 0, and registering null drops the previous model's registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its viewModel variable changed.
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStatItemChanged((com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into a dirty bit. Id 0, meaning all properties, sets 0x1, which every
     * read mask contains, and the five known ids each set their own bit. Returning true makes the
     * base class schedule a rebind, and other ids return false and leave the card alone.
     */
    private boolean onStatItemChanged(com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 315: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 164: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 132: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 130: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives while views
            // are being written sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statItemCurrentValueText = null;
        boolean statItemAccountReady = false;
        boolean statItemRefreshing = false;
        java.lang.String statItemMessage = null;
        int statItemProgressPercent = 0;
        float statItemAccountReadyFloat1Float05f = 0;
        int statItemRefreshingInt8Int08 = 0;
        int statItemRefreshingInt8Int0 = 0;
        int statItemAccountReadyInt8Int0 = 0;
        com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel viewModel = this.viewModel;

        // 0x7f joins bits 0x1 to 0x40, and each inner mask is 0x41 plus one property's bit. A new
        // model or a full rebind rereads every value, while a single property change rereads only
        // its own.
        if ((dirtyFlags & 0x7f) != 0) {
            // For example, with viewModel null, safeUnbox turns the null Boolean into false, so
            // contentLayout gets GONE and headerLayout VISIBLE. When refreshing is true the two
            // swap, so exactly one of them shows.
            if ((dirtyFlags & 0x43) != 0) {
                // read statItem.isRefreshing
                statItemRefreshing = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isRefreshing() : null);
                if((dirtyFlags & 0x43) != 0) {
                    if(statItemRefreshing) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read statItem.isRefreshing ? View.GONE : View.VISIBLE
                    statItemRefreshingInt8Int08 = ((statItemRefreshing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read statItem.isRefreshing ? View.VISIBLE : View.GONE
                    statItemRefreshingInt8Int0 = ((statItemRefreshing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x8 comes from property 131, and with a null viewModel the text stays null and
            // the title text is cleared.
            if ((dirtyFlags & 0x49) != 0) {
                if (viewModel != null) {
                    // read statItem.currentValueText
                    statItemCurrentValueText = viewModel.getCurrentValueText();
                }
            }
            // Bit 0x20 comes from property 130, and a null viewModel leaves the subtitle null.
            if ((dirtyFlags & 0x61) != 0) {
                if (viewModel != null) {
                    // read statItem.message
                    statItemMessage = viewModel.getMessage();
                }
            }
            // Bit 0x10 comes from property 132, and a null viewModel leaves 0, so the bar shows
            // empty.
            if ((dirtyFlags & 0x51) != 0) {
                if (viewModel != null) {
                    // read statItem.progressPercent
                    statItemProgressPercent = viewModel.getProgressPercent();
                }
            }
            // For example, an account that is not ready gives alpha 0.5 on titleText and GONE on
            // actionButton, while a ready one gives 1.0 and VISIBLE.
            if ((dirtyFlags & 0x45) != 0) {
                // read statItem.isAccountReady
                statItemAccountReady = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isAccountReady() : null);
                if((dirtyFlags & 0x45) != 0) {
                    if(statItemAccountReady) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read statItem.isAccountReady ? 1.0f : 0.5f
                    statItemAccountReadyFloat1Float05f = ((statItemAccountReady) ? (1.0f) : (0.5f));
                    // read statItem.isAccountReady ? View.VISIBLE : View.GONE
                    statItemAccountReadyInt8Int0 = ((statItemAccountReady) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each group of views is written only when its bits were set above, using values computed
        // in this same pass, so views outside the changed groups keep their state.
        if ((dirtyFlags & 0x45) != 0) {

            this.actionButton.setVisibility(statItemAccountReadyInt8Int0);
            // setAlpha exists only from API 11, and below that level the title keeps its current
            // opacity.
            if(ViewDataBinding.getBuildSdkInt() >= 11) {
                this.titleText.setAlpha(statItemAccountReadyFloat1Float05f);
            }
        }
        if ((dirtyFlags & 0x43) != 0) {

            this.contentLayout.setVisibility(statItemRefreshingInt8Int0);
            this.headerLayout.setVisibility(statItemRefreshingInt8Int08);
        }
        if ((dirtyFlags & 0x51) != 0) {

            // The percent is passed as is, so it is measured against the maximum the bar already
            // has.
            this.progressBar.setProgress(statItemProgressPercent);
        }
        if ((dirtyFlags & 0x49) != 0) {

            TextViewBindingAdapter.setText(this.titleText, statItemCurrentValueText);
        }
        if ((dirtyFlags & 0x61) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, statItemMessage);
        }
    }
}
