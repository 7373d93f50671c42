/*
 * Abstract data-binding base for a round summary header, bound to a music view model through the
 * abstract setRoundModel. The constructor gives the binding component, root view and local field
 * count to ViewDataBinding and exposes the round label, next button, time text and score text as
 * final public fields.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.MusicViewModel;

public abstract class HeaderSummaryBinding extends ViewDataBinding{

    @Bindable
    protected MusicViewModel mRoundModel;

    protected HeaderSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView roundLabel, Button nextButton, RelativeLayout progressLayout, LinearLayout secondLayout, TextView timeText, TextView scoreText, LinearLayout detailsLayout, RelativeLayout statsLayout, RecyclerView statsList, Button attentionButton, TextView thirdText, LinearLayout thirdLayout, TextView comparisonText) {
        super(_bindingComponent, _root, _localFieldCount);
        // The views kept here are final and public, so code holding the binding can update them
        // directly instead of searching the view tree.
        this.roundLabel = roundLabel;
        this.nextButton = nextButton;
        this.timeText = timeText;
        this.scoreText = scoreText;
    }
    public final TextView roundLabel;
    public final Button nextButton;
    public final TextView timeText;
    public final TextView scoreText;

    public abstract void setRoundModel(MusicViewModel roundModel);
}
