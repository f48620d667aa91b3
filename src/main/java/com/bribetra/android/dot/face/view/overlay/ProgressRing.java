package com.bribetra.android.dot.face.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A ring in the middle of the canvas, filled clockwise from the top by the progress (0..100) in
 * the ring colour over a faint full ring. An inactive ring shows only the faint ring.
 */
public class ProgressRing extends OverlayFeature {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int radius;
    private boolean active;
    private int progress;

    public ProgressRing(Context context) {
        float strokeWidth = 6 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.argb(96, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Null counts as no progress.
     */
    public void setProgress(Integer progress) {
        this.progress = progress == null ? 0 : Math.max(0, Math.min(100, progress));
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(bounds, trackPaint);
        if (active && progress > 0) {
            canvas.drawArc(bounds, -90, progress * 3.6f, false, progressPaint);
        }
    }
}
