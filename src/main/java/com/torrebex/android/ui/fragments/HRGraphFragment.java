/*
 * Draws a heart-rate trace over six stacked zone bands, with one block per workout segment placed
 * in the band of that segment's zone and a translucent overlay showing progress. Setters store
 * zones (with an extra zone 0 inserted before zone 1), samples and total duration, but nothing is
 * measured until the plot view's global layout pass reports a non-zero size. That pass sizes the
 * bands, derives the pixels-per-second scale, builds the zone blocks, maps stored samples to pixel
 * points and redraws. After that, addPoint appends live samples and updateSegments rebuilds
 * everything for a new plan, and each redraw ends by notifying the PlotReadyListener.
 */
package com.torrebex.android.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.torrebex.android.enginewrapper.workoutengine.Zone;
import com.torrebex.android.model.BlockStep;

import java.util.ArrayList;
import java.util.Iterator;

import member.android.trxshop.R;

public class HRGraphFragment extends BaseFragment {

    /**
     * Number of zone wrapper rows in the layout; setZoneWrapperHeights and updateZoneBlocks look
     * up exactly this many.
     */
    private static int ZONE_COUNT = 6;

    private View plotArea;
    private View progressOverlay;
    private View rootView;

    /**
     * Taken from hrZones.size() after the extra zone 0 is added, so five supplied zones give six;
     * band heights and point heights are derived from it.
     */
    private int zoneCount;
    /**
     * Pixels per second of workout (plotWidth / totalDuration); it stays 0 until the first layout
     * pass.
     */
    private double xScale = 0;
    private int plotWidth;
    private int plotHeight;

    /**
     * Kept even before any blocks exist so the layout pass can apply it later; -1 means nothing is
     * selected.
     */
    private int selectedZone = -1;

    private Canvas plotCanvas;
    private Canvas progressCanvas;

    /**
     * Pixel coordinates derived from dataPoints, whose x is seconds and whose y is beats per
     * minute.
     */
    private ArrayList<Point> plotPoints;
    private ArrayList<Point> dataPoints;

    private ArrayList<Zone> hrZones = new ArrayList<>();
    private ArrayList<Zone> bikeZones = new ArrayList<>();

    private ArrayList<BlockStep> workoutSegments;
    private double totalDuration = 0;
    private boolean showProgress = true;
    /**
     * Set once layout reports a positive size and cleared for each new view, so all drawing waits
     * for real dimensions.
     */
    private boolean plotReady = false;
    private boolean viewBound = false;

    private Drawable plotDrawable;
    private Bitmap plotBitmap;
    private Bitmap progressBitmap;
    private Paint linePaint;
    private Paint progressPaint;

    private ArrayList<ZoneBlock> zoneBlocks;

    private RelativeLayout[] zoneBlockContainers;

    /**
     * The sixth wrapper gets whatever height the first five leave, so the bands always sum to
     * plotHeight, even when zoneCount is not six.
     */
    private void setZoneWrapperHeights() {
        LinearLayout[] zoneParents = new LinearLayout[ZONE_COUNT];
        zoneParents[0] = rootView.findViewById(R.id.hr_graph_zone_0_wrapper);
        zoneParents[1] = rootView.findViewById(R.id.hr_graph_zone_1_wrapper);
        zoneParents[2] = rootView.findViewById(R.id.hr_graph_zone_2_wrapper);
        zoneParents[3] = rootView.findViewById(R.id.hr_graph_zone_3_wrapper);
        zoneParents[4] = rootView.findViewById(R.id.hr_graph_zone_4_wrapper);
        zoneParents[5] = rootView.findViewById(R.id.hr_graph_zone_5_wrapper);

        // Integer division happens before widening to double, so the fraction is lost. For
        // example, 500 / 6 gives 83, which is why the last band absorbs the remainder. zoneCount
        // comes from hrZones.size(), and a value of 0 gives bands of height 0.
        double zoneHeight = zoneCount > 0 ? plotHeight / zoneCount : 0;
        int top = 0;

        for (int ct = 0; ct < ZONE_COUNT; ct++) {
            LinearLayout wrapper = zoneParents[ct];
            ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
            // the first wrapper's background is cleared here
            if (ct == 0) {
                wrapper.setBackground(null);
            }
            // last rectangle will correct any calculation inaccuracies
            // resulting in plot area with bad heights
            double h = ct == ZONE_COUNT - 1 ? plotHeight - top : zoneHeight;
            top += h;
            layoutParams.height = (int) h;
            wrapper.setLayoutParams(layoutParams);
        }
    }

    public HRGraphFragment() {
    }

    public PlotReadyListener listener;

    public interface PlotReadyListener {
        void onPlotReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so the layout listener registered on this new view repeats the setup at the new
        // size.
        plotReady = false;
        rootView = inflater.inflate(R.layout.hr_graph_fragment, container, false);
        if (!this.viewBound)
            bindView(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next onCreateView bind its freshly inflated view.
        this.viewBound = false;
    }

    /**
     * Rebuilds plotPoints from scratch by walking the segments and the samples together, so each
     * sample is mapped with the zone set (bike or heart rate) of the segment it falls in.
     */
    private void buildPlotPoints() {
        if (workoutSegments == null || dataPoints == null) {
            return;
        }

        double zoneHeight = zoneCount > 0 ? plotHeight / zoneCount : 0;
        plotPoints = new ArrayList<>();

        Iterator<Point> dataIter = null;
        Point currentDataPoint = null;
        if (dataPoints != null && dataPoints.size() > 0) {
            dataIter = dataPoints.iterator();
            currentDataPoint = dataIter.next();
        }

        int elapsed = 0;
        // elapsed is the end time of the current segment; with durations 60 and 120, samples at x
        // 0 to 59 use the first step's profile and x 60 to 179 the second's.
        for (BlockStep step : workoutSegments) {

            int duration = step.getInt("duration");
            boolean isBike = isBikeProfile(step.getString("hr_profile"));
            elapsed += duration;

            // Each list is walked once, in order, so samples must be sorted by time; samples at or
            // after the end of the last segment are never mapped.
            while (currentDataPoint != null) {
                if (currentDataPoint.x >= elapsed)
                    break;

                int tempX = (int) (currentDataPoint.x * xScale);
                int tempY = (int) zoneY(currentDataPoint.y, isBike ? bikeZones : hrZones, zoneHeight);

                plotPoints.add(new Point(tempX, tempY));

                if (dataIter.hasNext()) {
                    currentDataPoint = dataIter.next();
                } else {
                    currentDataPoint = null;
                }
            }
        }
    }

    private void computeXScale() {
        xScale = 0;
        // With a NaN duration the scale stays 0, and pixelsToTime retries the computation later.
        if (!Double.isNaN(totalDuration))
            xScale = plotWidth / totalDuration;
    }

    /**
     * Does nothing until an activity is attached and layout has given the plot a size, so callers
     * may call it at any time.
     */
    private void redrawPlot() {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        if (!plotReady) {
            return;
        }

        // Bitmaps and canvases are created lazily at the current size and then reused; the layout
        // listener nulls them whenever the size may have changed.
        if (plotBitmap == null)
            plotBitmap = Bitmap.createBitmap(plotWidth, plotHeight, Bitmap.Config.ARGB_8888);

        if (plotCanvas == null)
            plotCanvas = new Canvas(plotBitmap);

        if (progressBitmap == null)
            progressBitmap = Bitmap.createBitmap(plotWidth, plotHeight, Bitmap.Config.ARGB_8888);

        if (progressCanvas == null)
            progressCanvas = new Canvas(progressBitmap);

        // The plot canvas is not cleared first, so the whole path is drawn again over the previous
        // lines on the same bitmap.
        drawPlot(plotCanvas, progressCanvas);

        // A new drawable is set on every redraw so the plot view shows the updated bitmap.
        plotDrawable = new BitmapDrawable(context.getResources(), plotBitmap);
        plotArea.setBackground(plotDrawable);

        // When progress is hidden, the overlay keeps whatever background it already had.
        if (showProgress)
            progressOverlay.setBackground(new BitmapDrawable(context.getResources(), progressBitmap));

        // The listener is notified on every successful redraw, not only the first.
        if (listener != null) {
            listener.onPlotReady();
        }
    }

    /**
     * The first call resolves the six containers. Every call then empties all six containers, so
     * blocks are not duplicated.
     */
    private void updateZoneBlocks() {
        if (zoneBlocks == null)
            return;

        if (zoneBlockContainers == null) {
            RelativeLayout[] ab = {
                    rootView.findViewById(R.id.hr_graph_zone_0_wrapper_block_container),
                    rootView.findViewById(R.id.hr_graph_zone_1_wrapper_block_container),
                    rootView.findViewById(R.id.hr_graph_zone_2_wrapper_block_container),
                    rootView.findViewById(R.id.hr_graph_zone_3_wrapper_block_container),
                    rootView.findViewById(R.id.hr_graph_zone_4_wrapper_block_container),
                    rootView.findViewById(R.id.hr_graph_zone_5_wrapper_block_container)
            };
            zoneBlockContainers = ab;
        }
        for (RelativeLayout container : zoneBlockContainers) {
            container.removeAllViews();
        }

        for (ZoneBlock zb : zoneBlocks) {

            zb.blockView = new View(getActivity());
            zb.blockView.setLayoutParams(new RelativeLayout.LayoutParams(zb.width, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)zb.blockView.getLayoutParams();
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rp.addRule(RelativeLayout.ALIGN_PARENT_START);
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Left offset in pixels derived from the segment's start time, so blocks line up with
            // the trace above them.
            rp.setMarginStart(zb.position.x);
            zb.blockView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.hr_zone_block));
            zb.blockView.setSelected(zb.selected);
            // Zone 0 blocks stay in the layout but are hidden, keeping the block indexes aligned
            // with the segments.
            zb.blockView.setVisibility(zb.position.y == 0 ? View.INVISIBLE : View.VISIBLE);

            // The row is the step's zone number, so it has to lie between 0 and 5 to index one of
            // the six containers.
            zoneBlockContainers[zb.position.y].addView(zb.blockView, rp);

        }
    }

    /**
     * zoneCount is set before the band heights, and the scale before the blocks, because
     * setZoneWrapperHeights and createZoneBlock read them.
     */
    private void recalculateLayout() {
        zoneCount = hrZones.size();
        computeXScale();
        setZoneWrapperHeights();
        initPaints();
        rebuildZoneBlocks();
    }

    /**
     * Makes one block per segment, in segment order, placed end to end by cumulative seconds, so
     * block index equals segment index.
     */
    private void rebuildZoneBlocks() {

        if (zoneBlocks == null)
            zoneBlocks = new ArrayList<>();
        else
            zoneBlocks.clear();

        if (workoutSegments == null)
            return;

        int left = 0;

        for (BlockStep step : workoutSegments) {
            int zone = step.getInt("zone");
            int duration = step.getInt("duration");
            ZoneBlock b = createZoneBlock(zone, left, duration);
            zoneBlocks.add(b);
            left += duration;
        }

        updateZoneBlocks();
    }

    /**
     * Paints are created only once and kept across later layout passes.
     */
    private void initPaints() {
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(ContextCompat.getColor(getActivity(), R.color.secondaryFGColor));
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(getResources().getDimension(R.dimen.heart_rate_line_width));
        }

        if (progressPaint == null) {
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setColor(ContextCompat.getColor(getActivity(), R.color.hrGraphProgressColor));
            progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 75 of 255 makes the progress fill mostly transparent over the trace.
            progressPaint.setAlpha(75);
            progressPaint.setStrokeWidth(getResources().getDimension(R.dimen.heart_rate_line_width));
        }
    }

    /**
     * Stores the view's parts and registers the layout listener that performs all size-dependent
     * setup; a null view leaves the fragment unbound.
     */
    private void bindView(View view) {
        if (view != null) {
            this.rootView = view;
            plotArea = rootView.findViewById(R.id.plot_area);
            progressOverlay = rootView.findViewById(R.id.hr_progress_overlay);

            final HRGraphFragment self = this;

            plotArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    self.plotHeight = plotArea.getHeight();
                    self.plotWidth = plotArea.getWidth();

                    // Only the first layout pass with a positive size acts; later passes do
                    // nothing until plotReady is cleared for a new view.
                    if (!self.plotReady && !Double.isNaN(self.plotHeight) && !Double.isNaN(self.plotWidth) &&
                            self.plotHeight > 0 && self.plotWidth > 0) {
                        // Old bitmaps and containers belong to an earlier size or view, so they
                        // are dropped and created again from this view.
                        self.plotBitmap = null;
                        self.plotCanvas = null;
                        self.progressBitmap = null;
                        self.progressCanvas = null;
                        self.zoneBlockContainers = null;
                        self.plotReady = true;
                        self.recalculateLayout();

                        // Applies a selection that was requested before the blocks existed.
                        self.selectZone(self.selectedZone);

                        // The listener is called once either way: through redrawPlot when there
                        // are samples, directly otherwise.
                        if (self.dataPoints != null && !self.dataPoints.isEmpty()) {
                            self.buildPlotPoints();
                            self.redrawPlot();
                        } else if (listener != null) {
                            listener.onPlotReady();
                        }
                    }
                }
            });

            this.viewBound = true;
        }
    }

    /**
     * Clears any stored samples, because null is passed as the data.
     */
    public void setZones(ArrayList<Zone> hrZones, ArrayList<Zone> bikeZones, double totalDuration) {
        setZonesAndData(null, hrZones, bikeZones, totalDuration);
    }

    /**
     * The listener is stored after binding, which only registers the layout callback, so it is
     * already in place when that callback runs.
     */
    public void setZonesWithListener(ArrayList<Point> dataPoints, ArrayList<Zone> hrZones, ArrayList<Zone> bikeZones, double totalDuration, PlotReadyListener listener) {
        setZonesAndData(dataPoints, hrZones, bikeZones, totalDuration);
        this.listener = listener;
    }

    public void setZonesAndData(ArrayList<Point> dataPoint, ArrayList<Zone> hrZones, ArrayList<Zone> bikeZones, double totalDuration) {
        this.totalDuration = totalDuration;
        this.hrZones = withLeadingZone(hrZones);
        this.bikeZones = withLeadingZone(bikeZones);
        this.dataPoints = dataPoint;
        // Before the view exists getView() returns null and nothing is bound here; onCreateView
        // binds the new view later.
        bindView(getView());
    }

    /**
     * Copies the list and puts a zone 0 just before zone 1 that covers the 20 beats below it; zone
     * 1 with low 100 gets zone 0 spanning 80 to 100. A null list gives an empty list.
     */
    private ArrayList<Zone> withLeadingZone(ArrayList<Zone> zones) {
        ArrayList<Zone> zoneArray = new ArrayList<Zone>();
        if (zones != null) {
            for (Zone z : zones) {
                if (1 == z.getId())
                    zoneArray.add(new Zone(0, z.getLow() - 20, z.getLow()));
                zoneArray.add(z);
            }
        }
        return zoneArray;
    }

    private boolean isBikeProfile(String profile) {
        return profile != null && profile.equalsIgnoreCase("bike");
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * The index is a block (segment) index, not a zone id; out-of-range values are only stored.
     */
    public void selectZone(int zone) {
        selectedZone = zone;

        if (zoneBlocks == null)
            return;

        if (!(zoneBlocks.size() > zone && zone >= 0)) {
            return;
        }

        ZoneBlock b = zoneBlocks.get(zone);

        // Only the block just before this one is deselected, so selection is expected to move
        // forward one segment at a time.
        if (zone > 0) {
            ZoneBlock old = zoneBlocks.get(zone - 1);
            old.setSelected(false);
        }

        b.setSelected(true);
    }

    public Drawable getPlotDrawable() {
        return plotDrawable;
    }

    /**
     * Ignored until layout is done and zones are set; the sample is kept in dataPoints so a later
     * rebuild includes it.
     */
    public void addPoint(double time, int hr, boolean isBike) {
        if (this.zoneCount == 0 || !plotReady)
            return;

        if (dataPoints == null)
            dataPoints = new ArrayList<>();

        if (plotPoints == null)
            plotPoints = new ArrayList<>();

        dataPoints.add(new Point((int) time, hr));

        // Same integer division as the band heights, so the point lines up with the drawn bands.
        double zoneHeight = plotHeight / zoneCount;

        int tempX = (int) (time * xScale);
        int tempY = (int)zoneY(hr, isBike ? bikeZones : hrZones, zoneHeight);
        // Negative heights, including the -1 for a reading outside every zone, are moved one
        // stroke width below the bottom edge so drawPlot still draws them instead of skipping
        // them.
        if (tempY < 0) {
            float stroke = getResources().getDimension(R.dimen.heart_rate_line_width);
            tempY = (int) (plotHeight + stroke);
        }

        plotPoints.add(new Point(tempX, tempY));

        redrawPlot();
    }

    /**
     * Joins consecutive points with lines on the plot canvas, then repaints the progress canvas as
     * one rectangle reaching the x of the last point.
     */
    private void drawPlot(final Canvas canvas, final Canvas progressCanvas) {
        boolean first = true;
        int last_x = 0, last_y = 0;

        for (Point thePoint : plotPoints) {
            int x = thePoint.x;
            int y = thePoint.y;
            // No line is drawn to the first point or to a point with a negative y, but that point
            // still becomes the start of the next line.
            if (first || y < 0) {
                // skip it
                first = false;
            } else {
                canvas.drawLine(last_x, last_y, x, y, linePaint);
            }
            last_x = x;
            last_y = y;
        }

        // Clearing first means the progress rectangle shrinks when the last point moves left, for
        // example after a rebuild.
        progressCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        progressCanvas.drawRect(0, 0, last_x, plotHeight, progressPaint);
    }

    // returning the y of zero as -1
    // to allow it to be omitted in plotting
    private float zoneY(int hr, ArrayList<Zone> zns, double zoneHeight) {
        Zone z = hr > 0 ? findZone(hr, zns) : null;
        // Height is interpolated inside the zone's band, whose bottom edge lies at (hrZones.size()
        // - id) * zoneHeight; with six zones, zoneHeight 80, zone 2 spanning 120 to 140 and hr
        // 130, y = -(80 / 20 * 10) + 4 * 80 = 280.
        return (float) (z != null ?
                -(zoneHeight / (z.getHigh() - z.getLow()) * (hr - z.getLow())) +
                        ((hrZones.size() - z.getId()) * zoneHeight) :
                -1);
    }

    /**
     * Returns the first zone in list order that matches: zone 0 also takes anything below its low,
     * and the zone whose id is size - 1 takes anything above its low.
     */
    private Zone findZone(int hr, ArrayList<Zone> zns) {
        if (zns == null)
            return null;

        for (Zone z : zns) {
            if (z.getId() == 0 && hr < z.getLow()) {
                return z;
            }
            if (zns.size() - 1 == z.getId() && hr > z.getLow()) {
                return z;
            }
            if (hr >= z.getLow() && hr <= z.getHigh()) {
                return z;
            }
        }
        return null;
    }

    /**
     * Multiplies by the pixels-per-second scale, so a value in seconds comes back in pixels; the
     * scale is recomputed if it is not yet positive.
     */
    private double pixelsToTime(float pixels) {
        if (xScale <= 0) {
            computeXScale();
        }

        return pixels * xScale;
    }

    public void setSegments(ArrayList<BlockStep> segments) {
        this.workoutSegments = segments;
    }

    public void updateSegments(double totalDuration, ArrayList<BlockStep> workoutSegments) {
        // Nothing is rebuilt when the whole-second duration is unchanged and the segment count
        // matches or the new list is null. A change in content with the same count is not picked
        // up.
        if ((int)totalDuration == (int)this.totalDuration &&
            (workoutSegments == null || (this.workoutSegments != null &&
            workoutSegments.size() == this.workoutSegments.size()))) {
            return;
        }

        // Stored even before layout, so the first layout pass uses the new plan.
        this.totalDuration = totalDuration;
        this.workoutSegments = workoutSegments;

        if (!plotReady)
            return;

        recalculateLayout();
        // Points are rebuilt from all stored samples against the new scale and segments.
        plotPoints = new ArrayList<>();

        // The bitmap is replaced only if one exists; otherwise redrawPlot creates one at the
        // current size.
        if (plotBitmap != null) {
            plotBitmap = Bitmap.createBitmap(plotWidth, plotHeight, Bitmap.Config.ARGB_8888);
            plotCanvas = new Canvas(plotBitmap);
        }

        if (dataPoints != null)
            buildPlotPoints();

        redrawPlot();
    }

    /**
     * With plotWidth 600 and totalDuration 300 the scale is 2, so a segment starting at 60 s and
     * lasting 30 s gets margin 120 and width 60.
     */
    private ZoneBlock createZoneBlock(int zone, float left, int durationSeconds) {
        Point position = new Point((int) pixelsToTime(left), zone);
        int duration = (int) pixelsToTime(durationSeconds);
        return new ZoneBlock(position, duration, false);
    }

    /**
     * position.x is the left offset in pixels, position.y the zone row, and width is in pixels;
     * blockView exists only after updateZoneBlocks.
     */
    public class ZoneBlock {
        public Point position;
        public int width;
        private boolean selected;
        private View blockView;

        private ZoneBlock(Point spot, int width, boolean selected) {
            this.position = spot;
            this.width = width;
            this.selected = selected;
        }

        /**
         * Needs blockView, so it can be called only after updateZoneBlocks has built the views.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
            blockView.setSelected(this.selected);
        }
    }
}
