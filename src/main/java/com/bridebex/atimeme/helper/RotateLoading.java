/*
 * Draws a spinner that keeps redrawing itself while it is started.
 */
package com.bridebex.atimeme.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: two arcs that turn while started. Nothing is drawn while stopped.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 3 dp stroke, converted to pixels by density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    /**
     * Colour of the arcs; AppProgressDialog sets it from its progress colour.
     */
    void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // Insetting by the stroke width keeps the round-capped arcs inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Two 100-degree arcs half a turn apart.
        canvas.drawArc(bounds, angle, 100, false, paint);
        canvas.drawArc(bounds, angle + 180, 100, false, paint);
        // Ten degrees per frame, so a full turn takes 36 frames; the modulo keeps angle below 360.
        angle = (angle + 10) % 360;
        // Scheduling the next frame only here ties the animation to drawing: after stop(), the
        // next draw returns early and the loop ends.
        postInvalidateOnAnimation();
    }
}
