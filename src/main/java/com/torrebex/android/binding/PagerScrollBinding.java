/*
 * Abstract data-binding base for a paged, scrollable screen with an indicator, swipe-to-refresh
 * and a recycler list. Its constructor passes the binding component, root view and observed-field
 * count to ViewDataBinding. It stores the content, footer and bottom wrappers, the image view and
 * the header title as public fields so callers can reach them directly. Concrete subclasses supply
 * setViewModel, which decides how a plan view model is bound to these views.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.ui.viewmodels.PlanViewModel;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class PagerScrollBinding extends ViewDataBinding
{
    public final LinearLayout bottomWrapper;
    public final LinearLayout contentWrapper;
    public final LinearLayout footerWrapper;
    public final TextView headerTitleView;
    public final ImageView imageView;
    /**
     * Protected so a subclass's setViewModel can keep the plan view model it binds.
     */
    protected PlanViewModel mViewModel;
    
    protected PagerScrollBinding(final Object bindingComponent, final View view, final int localFieldCount, final LinearLayout linearLayout, final CirclePageIndicator circlePageIndicator, final LinearLayout contentWrapper, final LinearLayout footerWrapper, final ImageView imageView, final NestedScrollView nestedScrollView, final LinearLayout bottomWrapper, final ViewPager viewPager, final RelativeLayout firstRelativeLayout, final SwipeRefreshLayout swipeRefreshLayout, final RelativeLayout secondRelativeLayout, final RecyclerView recyclerView, final TextView headerTitleView) {
        super(bindingComponent, view, localFieldCount);
        this.contentWrapper = contentWrapper;
        this.footerWrapper = footerWrapper;
        this.imageView = imageView;
        this.bottomWrapper = bottomWrapper;
        this.headerTitleView = headerTitleView;
    }
    
    /**
     * Each concrete binding implements this to store the model and queue its own rebind.
     */
    public abstract void setViewModel(final PlanViewModel mViewModel);
}
