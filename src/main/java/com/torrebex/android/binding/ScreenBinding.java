/*
 * A base binding for a workout screen of running, paused and controls panels with bars and text
 * views. It stores none of the twenty-one views it receives and holds no model, so those views are
 * reached only through the root view.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScreenBinding extends ViewDataBinding {
    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which uses it to size its observed-field
     * slots. This constructor does nothing else.
     */
    protected ScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,  LinearLayout controlsScreen
        ,  LinearLayout controlsWrapper
        ,  RelativeLayout countdownBar
        ,  TextView elapsedText
        ,  LinearLayout homeWrapper
        ,  RelativeLayout loadingBar
        ,  TextView remainingText
        ,  LinearLayout pausedScreen
        ,  RelativeLayout calibrationBar
        ,  TextView resumeButton
        ,  LinearLayout runningScreen
        ,  RelativeLayout remainingBar
        ,  TextView speedText
        ,  LinearLayout screenTop
        ,  RelativeLayout elapsedBar
        ,  TextView statusText
        ,  LinearLayout summaryWrapper
        ,  RelativeLayout summaryBar
        ,  TextView summaryText
        ,  View statusView
        ,  View flayLeft
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }

}
