/*
 * Abstract base for the score summary layout. It takes thirteen views, keeps the four score text
 * views as public final fields, and holds the current result in mAssessment, which
 * AssessmentScoresBindingImpl sets and reads while binding.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ScoreBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView activationScore;

    @NonNull
    public final android.widget.TextView mobilityScore;

    @NonNull
    public final android.widget.TextView postureScore;

    @NonNull
    public final android.widget.TextView compositeScore;

    /**
     * Set by setAssessment in the subclass and read once at the start of each executeBindings
     * pass; it may be null, in which case every score string is "0".
     */
    protected com.torrebex.android.model.ResultSet.ScoreResult mAssessment;

    protected ScoreBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView circleImgActivation
        , android.widget.ImageView circleImgMobility
        , android.widget.ImageView circleImgPosture
        , android.widget.ImageView circleImgSymmetry
        , android.widget.TextView activationScore
        , android.widget.TextView mobilityScore
        , android.widget.TextView postureScore
        , android.widget.TextView compositeScore
        , android.widget.RelativeLayout scoreWrapperActivation
        , android.widget.RelativeLayout scoreWrapperComposite
        , android.widget.RelativeLayout scoreWrapperMobility
        , android.widget.RelativeLayout scoreWrapperPosture
        , android.widget.RelativeLayout scoreWrapperSymmetry
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activationScore = activationScore;
        this.mobilityScore = mobilityScore;
        this.postureScore = postureScore;
        this.compositeScore = compositeScore;
    }

    /**
     * AssessmentScoresBindingImpl implements this by registering the result for change events and
     * setting a dirty bit that refreshes every view.
     */
    public abstract void setAssessment(@Nullable com.torrebex.android.model.ResultSet.ScoreResult assessment);

}
