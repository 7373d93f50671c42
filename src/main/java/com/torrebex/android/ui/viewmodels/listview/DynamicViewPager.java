package com.torrebex.android.ui.viewmodels.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height follows its pages: with a height that is not fixed, it takes the height
 * of its tallest page instead of filling the parent.
 */
public class DynamicViewPager extends ViewPager {

    public DynamicViewPager( Context context ) {
        super( context );
    }

    public DynamicViewPager( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // A height fixed by the parent is used as is. With AT_MOST or UNSPECIFIED, the tallest
        // page's height is used.
        if ( MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.EXACTLY ) {
            int height = 0;
            for ( int i = 0; i < getChildCount(); i++ ) {
                View child = getChildAt( i );
                // Pages are measured with unlimited height, so each reports its natural height.
                child.measure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
                height = Math.max( height, child.getMeasuredHeight() );
            }
            // With no pages the height is 0. An AT_MOST limit is not applied to the tallest page's
            // height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY );
        }
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
}
