package com.torrebex.android.ui.viewmodels;

import android.app.Activity;

import com.torrebex.android.model.ResultSet;

import java.util.List;

/**
 * The movement-screening plan: its scored days, the videos of its first week and its QR code.
 */
public class PlanViewModel extends BaseViewModel {

    private ResultSet plan;

    public PlanViewModel(Activity activity) {
        super(activity);
    }

    public void setPlan(ResultSet plan) {
        // A null plan is allowed. The getters then give null or false.
        this.plan = plan;
        notifyChanged(159);
        notifyChanged(270);
    }

    public boolean hasData() {
        return plan != null;
    }

    /** The QR code's file. */
    public String getImageUrl() {
        return plan != null ? plan.getFileUrl() : null;
    }

    public List<ResultSet.ScoreResult> getPlanDays() {
        return plan != null ? plan.getResults() : null;
    }

    public boolean getHasDays() {
        // Assumes a plan's results list is never null.
        return plan != null && !plan.getResults().isEmpty();
    }

    /** The first scored day's videos, or null without one. */
    public List<ResultSet.ScoreResult.VideoItem> getFirstWeekSchedule() {
        // The first result stands for the first week.
        return getHasDays() ? plan.getResults().get(0).getVideos() : null;
    }
}
