/*
 * Draws a dimming layer over the whole view with a transparent circular hole in its centre, by
 * filling one path that holds both the view rectangle and a circle. Every constructor calls init
 * to build the paint and path once, and onDraw reuses them.
 */
package com.bribetra.android.dot.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.bribetra.android.dot.face.R;

public class FaceCircleOverlayView extends View {

    private Paint paint;
    private Path path;

    public FaceCircleOverlayView(Context context) {
        super(context);

        init(context);
    }

    public FaceCircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FaceCircleOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        @ColorInt final int backgroundColor = ContextCompat.getColor(context, R.color.dot_face_capture_background_overlay);

        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        // Even-odd filling leaves unfilled the area covered by both the rectangle and the circle,
        // which is what cuts the hole; a winding fill would paint the circle as well.
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float canvasCenterX = (float) getWidth() / 2.0f;
        final float canvasCenterY = (float) getHeight() / 2.0f;
        final float canvasSize = Math.min(getWidth(), getHeight());
        // A 1080x1920 view gives a radius of 1080 * 0.375 = 405 px, so the circle is 810 px
        // across.
        final float circleRadius = canvasSize * 0.375f;

        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(canvasCenterX, canvasCenterY, circleRadius, Path.Direction.CW);

        canvas.drawPath(path, paint);
    }
}
