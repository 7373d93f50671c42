/*
 * Binds a scores screen to a PlanViewModel held in observable slot 0. setViewModel registers the
 * model and marks bit 0x1; later model changes reach onChangeViewModel, which marks 0x2 for the
 * hasData property or 0x4 for the image URL. executeBindings reads the snapshot of those bits and
 * then only updates the matching views: hasData switches content and footer visibility, and the
 * image URL feeds the image loader. Fixed resource strings are written only on a full
 * invalidation, bit 0x8, which the constructor triggers once.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.h.adapters.TextBinder;
import com.torrebex.android.ui.viewmodels.PlanViewModel;
import com.viewpagerindicator.CirclePageIndicator;

import member.android.trxshop.R;

public class PhysmodoScoresBinding extends PagerScrollBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Eight views are looked up by id at indexes 11 to 18; indexes 0 to 10 are filled from the
    // layout's binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_wrapper, 11);
    sViewsWithIds.put(R.id.footer_bar, 12);
    sViewsWithIds.put(R.id.swipe_refresh, 13);
    sViewsWithIds.put(R.id.physmodo_results_scroll_view, 14);
    sViewsWithIds.put(R.id.physmodo_scores_pager, 15);
    sViewsWithIds.put(R.id.page_indicator, 16);
    sViewsWithIds.put(R.id.video_list, 17);
    sViewsWithIds.put(R.id.qr_code_wrapper, 18);
  }
  // views
  private final RelativeLayout mboundView0;
  private final TextView mboundView10;
  private final TextView mboundView3;
  private final TextView mboundView5;
  private final TextView mboundView6;
  private final TextView mboundView7;

  public PhysmodoScoresBinding(DataBindingComponent bindingComponent, View root) {
    // 19 slots: 0 to 10 from binding tags, 11 to 18 from the id table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private PhysmodoScoresBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves observable slot 0 for the PlanViewModel.
    super(bindingComponent, root, 1
      , (LinearLayout) bindings[12]
      , (CirclePageIndicator) bindings[16]
      , (LinearLayout) bindings[8]
      , (LinearLayout) bindings[4]
      , (ImageView) bindings[9]
      , (NestedScrollView) bindings[14]
      , (LinearLayout) bindings[2]
      , (ViewPager) bindings[15]
      , (RelativeLayout) bindings[18]
      , (SwipeRefreshLayout) bindings[13]
      , (RelativeLayout) bindings[11]
      , (RecyclerView) bindings[17]
      , (TextView) bindings[1]
      );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView10 = (TextView) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.contentWrapper.setTag(null);
    this.footerWrapper.setTag(null);
    this.imageView.setTag(null);
    this.bottomWrapper.setTag(null);
    this.headerTitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults: a null image URL, content visible (0), and a footer visibility set on every
        // branch below.
        java.lang.String viewModelImageUrl = null;
        PlanViewModel viewModel = mViewModel;
        int contentVisibility = 0;
        int footerVisibility;

        // 0xf is the union of every input bit; with none set, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb is 0x1 | 0x2 | 0x8: a new model, a hasData change or a full rebind.
            long dataDirtyFlags = dirtyFlags & 0xbL;
            if (dataDirtyFlags != 0) {
                boolean viewModelHasData;
                // A null model counts as having no data, so content is GONE (8) and the footer
                // VISIBLE (0).
                if (viewModel != null) {
                    viewModelHasData = viewModel.hasData();
                } else {
                    viewModelHasData = false;
                }
                if (dataDirtyFlags != 0) {
                    if (viewModelHasData) {
                        // Records which hasData branch was taken, 0x20 and 0x80 for true or 0x10
                        // and 0x40 for false, in the local copy only.
                        dirtyFlags = dirtyFlags | 0x20L | 0x80L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10L | 0x40L;
                    }
                }
                // content and progress wrappers show with data, the footer without
                contentVisibility = viewModelHasData ? 0 : 8;
                footerVisibility = viewModelHasData ? 8 : 0;
            } else {
                footerVisibility = 0;
            }
            // 0xd is 0x1 | 0x4 | 0x8; the URL is read only when the model is non-null, so a null
            // model passes null to the image loader.
            if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                viewModelImageUrl = viewModel.getImageUrl();
            }
        } else {
            footerVisibility = 0;
        }
        // Bit 0x8 is set only by invalidateAll, so these fixed strings are written once per full
        // rebind and not on model changes.
        if ((dirtyFlags & 0x8L) != 0) {
            TextBinder.bindText(this.mboundView10, this.mboundView10.getResources().getString(R.string.PhysmodoQRCodeDescription));
            TextBinder.bindText(this.mboundView3, this.mboundView3.getResources().getString(R.string.PhysmodoScoresTitle));
            TextBinder.bindText(this.mboundView5, this.mboundView5.getResources().getString(R.string.PhysmodoInfoMsgNewUser));
            TextBinder.bindText(this.mboundView6, this.mboundView6.getResources().getString(R.string.PhysmodoInfoCompositeScoreTitle));
            TextBinder.bindText(this.mboundView7, this.mboundView7.getResources().getString(R.string.PhysmodoInfoCompositeScoreMsg));
            TextBinder.bindText(this.headerTitleView, this.headerTitleView.getResources().getString(R.string.PhysmodoTitle));
        }
        // The bottom wrapper takes the same value as the content wrapper.
        if ((dirtyFlags & 0xbL) != 0) {
            this.contentWrapper.setVisibility(contentVisibility);
            this.footerWrapper.setVisibility(footerVisibility);
            this.bottomWrapper.setVisibility(contentVisibility);
        }
        // Example: a model change on field 270 sets 0x4, so only this image load runs and the
        // visibility block above is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            ImageLoader.loadImage(this.imageView, viewModelImageUrl);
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
        synchronized(this) {
                // 8 is 0x8, the bit shared by every mask in executeBindings, so all views refresh.
                mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 258 is the viewModel variable id; any other id returns false.
        if (258 == variableId) {
            setViewModel((PlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PlanViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PlanViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object changed and marks the model bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 270) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PlanViewModel ViewModel) {
        // Moves the slot 0 listener to the new model, so its property changes arrive in
        // onFieldChange; it must run for observation to start.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.hasData
        flag 2 (0x4L): viewModel.imageUrl
        flag 3 (0x8L): null
        flags 4-7 (0x10L-0x80L): branches of viewModel.hasData
    flag mapping end*/
}
