/*
 * Draws a workout's blocks as coloured bars in three stacked lane layouts, scaled so that the
 * whole duration spans the top lane's width, and shows a progress bar on the same scale. setData
 * stores the total duration and the segments, possibly before the view exists. The first global
 * layout after bindViews turns the top lane's width into pixels per unit, then creates one View
 * per segment in lane 1, 2 or 3 and links it to its Segment. setSelectedSegment and setZone change
 * each Segment's flag and zone, and update its view once it exists, so values set before layout
 * are applied when the views are built.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.workoutplayer.PaceIndicatorFragment.PaceZone;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutPlayerPaceGraphFragment extends BaseFragment {
    private RelativeLayout topRangeLayout;
    private RelativeLayout middleRangeLayout;
    private RelativeLayout bottomRangeLayout;
    private RelativeLayout progressBarLayout;
    private ArrayList<Segment> segments = new ArrayList<Segment>();
    /**
     * Same units as segment starts and durations; at 0, no scale is computed.
     */
    private double totalDuration = 0.0;
    /**
     * For example, a top lane 600 px wide and a total of 300 give 2.0, so a segment starting at 60
     * gets a 120 px margin.
     */
    private double pixelsPerUnit = 0.0;
    private double barHeight;
    private View rootView;
    /**
     * Reset for each new view so that the view draws its segments again.
     */
    private boolean laidOut = false;

    public WorkoutPlayerPaceGraphFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.workout_player_pace_graph_fragment, container, false);

        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View view) {
        topRangeLayout = (RelativeLayout) view.findViewById(R.id.top_range);
        middleRangeLayout = (RelativeLayout) view.findViewById(R.id.middle_range);
        bottomRangeLayout = (RelativeLayout) view.findViewById(R.id.bottom_range);
        progressBarLayout = (RelativeLayout) view.findViewById(R.id.progress_bar);

        laidOut = false;
        final ViewTreeObserver observer= topRangeLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only once per view, because the first pass adds segment views and later layout
                // passes would add them again.
                if (!laidOut) {
                    // With no positive total, pixelsPerUnit keeps its previous value (0 before any
                    // layout) and no division by zero happens.
                    if (totalDuration > 0) {
                        pixelsPerUnit = (double) topRangeLayout.getWidth() / totalDuration;
                        barHeight = topRangeLayout.getHeight();
                    }
                    // Reads the segments field at layout time, so a setData call before this point
                    // is drawn.
                    addSegments(segments);
                    laidOut = true;
                }
            }
        });
    }

    public void setData(double duration, ArrayList<Segment> _segments) {
        totalDuration = duration;
        segments = _segments;
    }

    private void addSegments(ArrayList<Segment> _segments) {

        for (Segment segment : _segments) {
            // A lone segment always goes to the middle lane, whatever its target zone.
            if (_segments.size() == 1) {
                segment.lane = 2;
            }
            int segLane = segment.lane;
            // The casts truncate, so 2.5 px becomes 2.
            int start = (int) toPixels(segment.start);
            int duration = (int) toPixels(segment.duration);

            View view = new View(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(duration, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Aligning to the start edge with a start margin places each bar by its start time,
            // and also works in right-to-left layouts.
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMarginStart(start);

            view.setBackgroundColor(zoneColor(segment.zone));
            view.setSelected(segment.selected);
            view.setVisibility(View.VISIBLE);

            segment.view = view;

            // A lane outside 1 to 3 gets a view that is never added to a layout, so it is not
            // drawn.
            switch (segLane) {
                case 1:
                    bottomRangeLayout.addView(view, params);
                    break;
                case 2:
                    middleRangeLayout.addView(view, params);
                    break;
                case 3:
                    topRangeLayout.addView(view, params);
                    break;
            }
        }

    }

    private double toPixels(double val) {
        return val * pixelsPerUnit;
    }

    private int zoneColor(PaceZone zone) {
        int colorId;

        switch (zone) {
            case ABOVE_RANGE:
                colorId = R.color.zoneIndicatorOverZoneColor;
                break;
            case BELOW_RANGE:
                colorId = R.color.zoneIndicatorUnderZoneColor;
                break;
            case IN_RANGE:
                colorId = R.color.zoneIndicatorInZoneColor;
                break;
            default:
                // The DEFAULT zone falls through to this case.
                colorId = R.color.zoneIndicatorDefaultZoneFGColor;
                break;
        }

        return ContextCompat.getColor(getActivity(), colorId);
    }

    public void setSelectedSegment(int idx) {
        for (int i = 0; i < segments.size(); ++i) {
            // An index out of range, such as -1, deselects every segment.
            segments.get(i).setSelected(i == idx);
        }
    }

    public void setZone(PaceZone zone) {
        for (Segment segment : segments) {
            // Only the selected segment shows the live zone; all others go back to DEFAULT.
            if (segment.selected) {
                segment.zone = zone;
            } else {
                segment.zone = PaceZone.DEFAULT;
            }

            // Before the first layout pass there is no segment view yet; addSegments colours it
            // from the zone kept here.
            if (segment.view != null) {
                segment.view.setBackgroundColor(zoneColor(segment.zone));
            }
        }
    }

    public void setProgress(double pixels) {
        // No bar before the view is created.
        if (progressBarLayout == null) {
            return;
        }
        ViewGroup.LayoutParams progressBarParams = progressBarLayout.getLayoutParams();
        // Scaled with pixelsPerUnit like the segment starts: 150 at 2.0 gives a 300 px bar, and
        // before the first layout the scale is 0.
        progressBarParams.width = (int) toPixels(pixels);
        progressBarLayout.requestLayout();
    }

    public class Segment {
        /**
         * Start and duration are in the units of setData's total, not in pixels.
         */
        final double start;
        final int duration;
        private boolean selected;
        int lane;
        PaceZone zone;
        private View view;

        /**
         * New segments start unselected, and the target zone given to createSegment becomes their
         * lane.
         */
        private Segment(double start, int duration, int lane, boolean selected, PaceZone zone) {
            this.start = start;
            this.duration = duration;
            this.selected = selected;
            this.lane = lane;
            this.zone = zone;
        }

        /**
         * Before the segments are drawn only the flag is kept; addSegments applies it to the view.
         */
        void setSelected(boolean selected) {
            this.selected = selected;
            if (view != null) {
                this.view.setSelected(selected);
            }
        }
    }

    /**
     * Segment is an inner class and needs an enclosing instance, so callers create segments
     * through a graph fragment.
     */
    public Segment createSegment(double start, int duration, int targetZone, PaceZone zone) {
        return new Segment(start, duration, targetZone, false, zone);
    }
}
