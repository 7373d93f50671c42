/*
 * Binds one observable score result to a summary layout, where six text views show a date line and
 * integer score strings. A setter or a property change on the result sets bits in mDirtyFlags and
 * asks for a rebind. executeBindings then takes and clears those bits under the object lock,
 * recomputes only the strings whose bits are set, and writes them to their views. Bit 0x1 (the
 * whole result) and bit 0x80 (invalidate all) appear in every mask, so either one refreshes every
 * view, while bits 0x2 to 0x40 each refresh exactly one view. The constructor calls invalidateAll,
 * so the first pass fills every view.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import member.android.trxshop.R;

public class AssessmentScoresBindingImpl extends ScoreBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the slot that mapBindings fills by view id rather than by binding tag;
        // slots 7 to 15 here become the wrappers and circle images handed to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.score_wrapper_composite, 7);
        sViewsWithIds.put(R.id.score_wrapper_mobility, 8);
        sViewsWithIds.put(R.id.circle_img_mobility, 9);
        sViewsWithIds.put(R.id.score_wrapper_posture, 10);
        sViewsWithIds.put(R.id.circle_img_posture, 11);
        sViewsWithIds.put(R.id.score_wrapper_activation, 12);
        sViewsWithIds.put(R.id.circle_img_activation, 13);
        sViewsWithIds.put(R.id.score_wrapper_symmetry, 14);
        sViewsWithIds.put(R.id.circle_img_symmetry, 15);
    }
    @NonNull
    private final android.widget.LinearLayout summaryLayout;
    @NonNull
    private final android.widget.TextView assessedOnText;
    @NonNull
    private final android.widget.TextView subtitleText;

    public AssessmentScoresBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 16 slots: 0 to 6 come from the
        // layout's binding tags, and 7 to 15 come from sViewsWithIds. The private constructor then
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AssessmentScoresBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; field 0 is the result registered in
        // setAssessment. Slot order must match the superclass parameter order, which puts slots 3
        // to 6 into the four score text views.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[14]
            );
        this.summaryLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding tag that mapBindings matched on; the same is done
        // for every tagged view below before setRootTag records this binding on the root.
        this.summaryLayout.setTag(null);
        this.assessedOnText = (android.widget.TextView) bindings[1];
        this.assessedOnText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.activationScore.setTag(null);
        this.mobilityScore.setTag(null);
        this.postureScore.setTag(null);
        this.compositeScore.setTag(null);
        setRootTag(root);
        // Field initialisers have already set mDirtyFlags to all ones; invalidateAll narrows it to
        // 0x80 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate-all bit and is part of every mask in executeBindings (for
                // example, 0x80 & 0x89 is nonzero), so the next pass rewrites all six views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work, including the all-ones start value, until
        // executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id is the one setAssessment reports through notifyPropertyChanged. Any other id
        // leaves variableSet false, so the caller learns this layout has no such variable; an
        // object that is not a ScoreResult fails the cast with ClassCastException.
        if (279 == variableId) {
            setAssessment((com.torrebex.android.model.ResultSet.ScoreResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAssessment(@Nullable com.torrebex.android.model.ResultSet.ScoreResult Assessment) {
        // Moves the change listener for local field 0 onto the new result, so later property
        // changes on it reach onFieldChange; with null, no result is observed.
        updateRegistration(0, Assessment);
        this.mAssessment = Assessment;
        synchronized(this) {
            // Bit 0x1 is in every mask, so replacing the result rewrites all six views even when
            // only one score differs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(279);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count of 1 passed to the superclass. Any other
        // id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onAssessmentChanged((com.torrebex.android.model.ResultSet.ScoreResult) object, fieldId);
        }
        return false;
    }
    private boolean onAssessmentChanged(com.torrebex.android.model.ResultSet.ScoreResult Assessment, int fieldId) {
        // Each known property id sets a single bit. For example, a mobility change sets only 0x8,
        // and the next pass updates only the view guarded by 0x89.
        switch (fieldId) {
            // Field id 0 means every property may have changed, so it sets the same bit as
            // replacing the whole result.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // date
            case 134: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // composite score
            case 61: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // mobility score
            case 240: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // posture score
            case 264: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // activation score
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // symmetry score
            case 338: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that lands while this
        // pass runs sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so every value in this pass comes from the same
        // result even if setAssessment runs meanwhile.
        com.torrebex.android.model.ResultSet.ScoreResult Assessment = mAssessment;
        java.lang.String activationScoreJavaLangStringFormatAssessedProgressReportAssessmentActivationScoreForJavaLangStringValueOfActivationScore = null;
        java.lang.String compositeScoreJavaLangStringFormatAssessedProgressReportAssessmentCompositeScoreForJavaLangStringValueOfCompositeScore = null;
        java.lang.String assessedOnTextJavaLangStringFormatAssessedOnSAssessmentDate = null;
        java.lang.String postureScoreJavaLangStringFormatAssessedProgressReportAssessmentPostureScoreForJavaLangStringValueOfPostureScore = null;
        java.lang.String mobilityScoreJavaLangStringFormatAssessedProgressReportAssessmentMobilityScoreForJavaLangStringValueOfMobilityScore = null;
        java.lang.String compositeScoreJavaLangStringFormatAssessedProgressReportAssessmentSymmetryScoreForJavaLangStringValueOfSymmetryScore = null;
        // The doubles start at 0 and the date at null, so with no result each score string is "0"
        // and the date line reads "Assessed on null".
        double AssessmentMobilityScore = 0;
        double AssessmentCompositeScore = 0;
        double AssessmentPostureScore = 0;
        double AssessmentSymmetryScore = 0;
        java.lang.String Assessment_Date = null;
        double AssessmentActivationScore = 0;
        java.lang.String AssessedProgressReportAssessmentMobilityScoreForJavaLangStringValueOfMobilityScore = null;
        java.lang.String AssessedProgressReportAssessmentPostureScoreForJavaLangStringValueOfPostureScore = null;
        java.lang.String ValueOfSymmetryScore = null;
        java.lang.String ValueOfActivationScore = null;
        java.lang.String ValueOfCompositeScore1 = null;
        java.lang.String AssessedOnSAssessmentDate = null;

        // 0xff covers bits 0 to 7. When none is set, every string stays null and each setText
        // below is skipped by its own mask.
        if ((dirtyFlags & 0xffL) != 0) {

                if((dirtyFlags & 0x89L) != 0) {
                    if(Assessment != null) {
                        // read Assessment.mobilityScore
                        AssessmentMobilityScore = Assessment.getMobilityScore();
                    }
                    // The cast truncates toward zero before formatting, so 87.9 becomes "87" and
                    // -0.4 becomes "0". String.format uses the default locale, which decides the
                    // digits.
                    AssessedProgressReportAssessmentMobilityScoreForJavaLangStringValueOfMobilityScore = String.format("%d", java.lang.Long.valueOf((long)(AssessmentMobilityScore)));
                }

                if((dirtyFlags & 0x85L) != 0) {
                    if(Assessment != null) {
                        // read Assessment.compositeScore
                        AssessmentCompositeScore = Assessment.getCompositeScore();
                    }
                    ValueOfCompositeScore1 = String.format("%d", java.lang.Long.valueOf((long)(AssessmentCompositeScore)));
                }

                if((dirtyFlags & 0x91L) != 0) {
                    if(Assessment != null) {
                        // read Assessment.postureScore
                        AssessmentPostureScore = Assessment.getPostureScore();
                    }
                    AssessedProgressReportAssessmentPostureScoreForJavaLangStringValueOfPostureScore = String.format("%d", java.lang.Long.valueOf((long)(AssessmentPostureScore)));
                }

                if((dirtyFlags & 0xc1L) != 0) {
                    if(Assessment != null) {
                        // read Assessment.symmetryScore
                        AssessmentSymmetryScore = Assessment.getSymmetryScore();
                    }
                    ValueOfSymmetryScore = String.format("%d", java.lang.Long.valueOf((long)(AssessmentSymmetryScore)));
                }

                if((dirtyFlags & 0x83L) != 0) {
                    if(Assessment != null) {
                        // read Assessment.date
                        Assessment_Date = Assessment.getDate();
                    }
                    // read String.format("Assessed on %s", Assessment.date)
                    AssessedOnSAssessmentDate = String.format("Assessed on %s", Assessment_Date);
                }

                if((dirtyFlags & 0xa1L) != 0) {
                    if(Assessment != null) {
                        // read Assessment.activationScore
                        AssessmentActivationScore = Assessment.getActivationScore();
                    }
                    ValueOfActivationScore = String.format("%d", java.lang.Long.valueOf((long)(AssessmentActivationScore)));
                }


                // read String.format("Assessed on %s", Assessment.date)
                assessedOnTextJavaLangStringFormatAssessedOnSAssessmentDate = AssessedOnSAssessmentDate;
                // read String.format("%d", Long.valueOf((long)(Assessment.symmetryScore)))
                compositeScoreJavaLangStringFormatAssessedProgressReportAssessmentSymmetryScoreForJavaLangStringValueOfSymmetryScore = ValueOfSymmetryScore;
                // read String.format("%d", Long.valueOf((long)(Assessment.postureScore)))
                postureScoreJavaLangStringFormatAssessedProgressReportAssessmentPostureScoreForJavaLangStringValueOfPostureScore = AssessedProgressReportAssessmentPostureScoreForJavaLangStringValueOfPostureScore;
                // read String.format("%d", Long.valueOf((long)(Assessment.compositeScore)))
                compositeScoreJavaLangStringFormatAssessedProgressReportAssessmentCompositeScoreForJavaLangStringValueOfCompositeScore = ValueOfCompositeScore1;
                // read String.format("%d", Long.valueOf((long)(Assessment.activationScore)))
                activationScoreJavaLangStringFormatAssessedProgressReportAssessmentActivationScoreForJavaLangStringValueOfActivationScore = ValueOfActivationScore;
                // read String.format("%d", Long.valueOf((long)(Assessment.mobilityScore)))
                mobilityScoreJavaLangStringFormatAssessedProgressReportAssessmentMobilityScoreForJavaLangStringValueOfMobilityScore = AssessedProgressReportAssessmentMobilityScoreForJavaLangStringValueOfMobilityScore;
        }
        // Each view is written under the same mask that produced its string. A view is touched
        // only when its own bit, the whole-result bit 0x1 or the invalidate bit 0x80 is set.
        if ((dirtyFlags & 0x83L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assessedOnText, assessedOnTextJavaLangStringFormatAssessedOnSAssessmentDate);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, compositeScoreJavaLangStringFormatAssessedProgressReportAssessmentCompositeScoreForJavaLangStringValueOfCompositeScore);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activationScore, activationScoreJavaLangStringFormatAssessedProgressReportAssessmentActivationScoreForJavaLangStringValueOfActivationScore);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mobilityScore, mobilityScoreJavaLangStringFormatAssessedProgressReportAssessmentMobilityScoreForJavaLangStringValueOfMobilityScore);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postureScore, postureScoreJavaLangStringFormatAssessedProgressReportAssessmentPostureScoreForJavaLangStringValueOfPostureScore);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.compositeScore, compositeScoreJavaLangStringFormatAssessedProgressReportAssessmentSymmetryScoreForJavaLangStringValueOfSymmetryScore);
        }
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x80.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): assessment
        flag 1 (0x2L): assessment.date
        flag 2 (0x4L): assessment.compositeScore
        flag 3 (0x8L): assessment.mobilityScore
        flag 4 (0x10L): assessment.postureScore
        flag 5 (0x20L): assessment.activationScore
        flag 6 (0x40L): assessment.symmetryScore
        flag 7 (0x80L): null
    flag mapping end*/
}
