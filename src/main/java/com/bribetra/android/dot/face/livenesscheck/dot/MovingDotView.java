/*
 * Slides a single dot from its current spot to each segment's target. It animates the holder's x
 * and y together over the segment's duration and notifies the listener when the slide ends. The
 * holder wraps the base drawable directly and is rebuilt whenever createDrawable or setup runs, so
 * one of them must come first.
 */
package com.bribetra.android.dot.face.livenesscheck.dot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.bribetra.android.dot.face.livenesscheck.animation.DrawableHolder;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;

public class MovingDotView extends BaseDotView {
    private AnimatorSet animator;
    private DrawableHolder holder;

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    /**
     * Only reached for slides that finish normally, because cancelAnimator strips the listeners
     * before cancelling.
     */
    private final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (getListener() != null) {
                getListener().onFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    public MovingDotView(Context context) {
        super(context);
    }

    private void initHolder() {
        getDrawable().setBounds(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        holder = new DrawableHolder(getDrawable());
    }

    /**
     * Removing listeners before cancel stops the end callback that cancel triggers from reporting
     * onFinished for an abandoned slide.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void showAtCenter() {
        // Jumps to the center with no animation, cancelling any slide so that slide never reports
        // onFinished.
        cancelAnimator();
        Point position = computePosition(new PointF(0.5f, 0.5f));
        placeHolder(holder, position);
        holder.setAlpha(255);
        this.invalidate();
    }

    @Override
    public void moveTo(PositionSegment segment) {
        // Cancelling first means a second move interrupts the first. The new slide starts from
        // wherever the dot stopped, because single-value ofInt animators read the holder's current
        // x and y as their start.
        cancelAnimator();
        // For example, a 500 by 500 view, a 100-pixel dot and target point (1, 0) give pixel
        // target (400, 0).
        Point newPosition = computePosition(segment.getPosition().getPoint());
        ObjectAnimator moveX = ObjectAnimator.ofInt(holder, "x", newPosition.x);
        ObjectAnimator moveY = ObjectAnimator.ofInt(holder, "y", newPosition.y);
        // Only moveY triggers a redraw. Both animators start together with the same duration, so x
        // has already been updated in the same frame.
        moveY.addUpdateListener(updateListener);
        animator = new AnimatorSet();
        animator.playTogether(moveX, moveY);
        animator.setDuration(segment.getDuration());
        animator.addListener(animationListener);
        animator.start();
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

        // Translates to the holder's position, draws, then translates back so the canvas offset
        // does not leak to later drawing.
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
