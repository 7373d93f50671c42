/*
 * Draws a ring view: a light gray track circle with a teal arc over it, whose sweep is the
 * progress share of 360 degrees starting at the top. setProgress clamps the value and invalidates
 * the view. onDraw recomputes the bounds from the current size and padding on every draw.
 */
package com.torrebex.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress ring: a full track circle with an arc over it covering the progress out of
 * 100, starting at the top and running clockwise.
 */
public class CircularSeekBar extends View {

    private static final int MAX_PROGRESS = 100;

    private final Paint trackPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Paint progressPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final RectF bounds = new RectF();
    private int progress = 0;

    public CircularSeekBar( Context context ) {
        this( context, null );
    }

    public CircularSeekBar( Context context, AttributeSet attrs ) {
        super( context, attrs );
        // Both strokes are 8 dp, scaled to pixels by the display density.
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle( Paint.Style.STROKE );
        trackPaint.setStrokeWidth( stroke );
        trackPaint.setColor( Color.LTGRAY );
        progressPaint.setStyle( Paint.Style.STROKE );
        progressPaint.setStrokeWidth( stroke );
        // Only the progress arc gets rounded ends; the full track circle has no ends to round.
        progressPaint.setStrokeCap( Paint.Cap.ROUND );
        progressPaint.setColor( Color.rgb( 0, 150, 136 ) );
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress( int progress ) {
        this.progress = Math.max( 0, Math.min( MAX_PROGRESS, progress ) );
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        // Half the stroke width is inset on each side, so the stroke, drawn centered on the oval's
        // edge, stays inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set( getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset );
        canvas.drawOval( bounds, trackPaint );
        // An angle of -90 degrees is the top. For example, progress 25 sweeps 360 * 25 / 100 = 90
        // degrees clockwise to the right side. The arc is drawn after the track so it lies on top.
        canvas.drawArc( bounds, -90, 360f * progress / MAX_PROGRESS, false, progressPaint );
    }
}
