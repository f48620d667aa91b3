package com.bribetra.android.dot.face.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bribetra.commons.geom.Point;

/**
 * A circle around a face: centred on the face point, its diameter the face size. Nothing is drawn
 * while the center is null.
 */
public class FaceMarker extends OverlayFeature {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point center;
    private int size;

    public FaceMarker(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        if (center != null) {
            canvas.drawCircle(center.getX(), center.getY(), size / 2f, paint);
        }
    }
}
