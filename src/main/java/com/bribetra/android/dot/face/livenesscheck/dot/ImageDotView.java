/*
 * Shows the dot as one drawable that jumps straight to each target with no animation. It reports
 * completion once the segment's duration has passed.
 */
package com.bribetra.android.dot.face.livenesscheck.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.bribetra.android.dot.face.livenesscheck.animation.DrawableHolder;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;

public class ImageDotView extends BaseDotView {
    private DrawableHolder holder;

    public ImageDotView(Context context) {
        super(context);
    }

    private void initHolder() {
        // Bounds are set to the intrinsic size. The holder wraps the base drawable itself, not a
        // copy.
        getDrawable().setBounds(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        holder = new DrawableHolder(getDrawable());
    }

    @Override
    public void showAtCenter() {
        // Unlike the animated views, this cancels nothing, so a completion already posted by
        // moveTo still fires.
        Point position = computePosition(new PointF(0.5f, 0.5f));
        placeHolder(holder, position);
        holder.setAlpha(255);
        this.invalidate();
    }

    @Override
    public void moveTo(PositionSegment segment) {
        Point newPosition = computePosition(segment.getPosition().getPoint());
        placeHolder(holder, newPosition);
        this.invalidate();
        // Runs on the UI thread after getDuration milliseconds. The listener is read when the
        // callback fires, so a listener set or cleared in the meantime is the one that counts.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getListener() == null) {
                    return;
                }
                getListener().onFinished();
            }
        }, segment.getDuration());
    }

    @Override
    public void createDrawable(Float dotSize, Integer dotColor) {
        super.createDrawable(dotSize, dotColor);
        initHolder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until createDrawable or setup has built the holder.
        if (holder == null) {
            return;
        }

        canvas.translate(holder.getX(), holder.getY());
        holder.getDrawable().draw(canvas);
        canvas.translate(-holder.getX(), -holder.getY());
    }

    @Override
    public void setup(Integer image) {
        super.setup(image);
        initHolder();
    }
}
