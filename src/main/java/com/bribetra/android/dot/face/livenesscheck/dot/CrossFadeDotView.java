/*
 * Moves the dot by cross-fading: the current dot fades out in place while a second copy fades in
 * at the target. Two DrawableHolders swap roles. When an animation ends, their references are
 * swapped so the visible one becomes shownHolder, and then the listener is told. Both holders are
 * rebuilt from the base drawable on every createDrawable or setup call, so one of those must come
 * before showAtCenter or moveTo.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.bribetra.android.dot.face.livenesscheck.animation.DrawableHolder;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;

public class CrossFadeDotView extends BaseDotView {
    /**
     * The running fade, or null when none is active.
     */
    private AnimatorSet animator;
    private DrawableHolder shownHolder;
    private DrawableHolder hiddenHolder;

    /**
     * Redraws on every frame. It is attached only to the fade-in, which runs in step with the
     * fade-out because the set gives both the same duration.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    private final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The faded-in holder becomes the shown one for the next move
            DrawableHolder tmp = shownHolder;
            shownHolder = hiddenHolder;
            hiddenHolder = tmp;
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

    public CrossFadeDotView(Context context) {
        super(context);
    }

    /**
     * Each holder gets its own drawable so the two alphas change independently. Shape dots get a
     * new ShapeDrawable with the same shape and color. Resource drawables are copied through their
     * constant state and mutated, so alpha changes do not affect other users of that resource.
     */
    private DrawableHolder createHolder() {
        Drawable output;
        if (getDrawable() instanceof ShapeDrawable) {
            ShapeDrawable input = (ShapeDrawable) getDrawable();
            ShapeDrawable drawable = new ShapeDrawable(input.getShape());
            drawable.getPaint().setColor(input.getPaint().getColor());
            drawable.setAlpha(0);
            output = drawable;
        } else {
            output = getDrawable().getConstantState().newDrawable().mutate();
            output.setBounds(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            output.setAlpha(0);
        }
        return new DrawableHolder(output);
    }

    private void initHolders() {
        shownHolder = createHolder();
        hiddenHolder = createHolder();
    }

    /**
     * Listeners are removed before cancel, because Animator.cancel also fires onAnimationEnd.
     * Keeping them would swap the holders and report onFinished for an interrupted fade.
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
        // Snaps to the center without animation. The hidden holder is made transparent but keeps
        // its old position.
        cancelAnimator();
        Point position = computePosition(new PointF(0.5f, 0.5f));
        placeHolder(shownHolder, position);
        shownHolder.setAlpha(255);
        hiddenHolder.setAlpha(0);
        this.invalidate();
    }

    @Override
    public void moveTo(PositionSegment segment) {
        // An interrupted fade is cancelled without a swap. The single-value alpha animators then
        // start from each holder's current partial alpha.
        cancelAnimator();
        Point newPosition = computePosition(segment.getPosition().getPoint());
        placeHolder(hiddenHolder, newPosition);
        // The "alpha" name is resolved at run time to DrawableHolder's alpha setter and getter, so
        // it must match those method names.
        ObjectAnimator alphaOut = ObjectAnimator.ofInt(shownHolder, "alpha", 0);
        ObjectAnimator alphaIn = ObjectAnimator.ofInt(hiddenHolder, "alpha", 255);
        alphaIn.addUpdateListener(updateListener);
        animator = new AnimatorSet();
        animator.playTogether(alphaOut, alphaIn);
        // getDuration is used as milliseconds, the unit AnimatorSet.setDuration takes.
        animator.setDuration(segment.getDuration());
        animator.addListener(animationListener);
        animator.start();
    }

    @Override
    public void createDrawable(Float dotSize, Integer dotColor) {
        super.createDrawable(dotSize, dotColor);
        initHolders();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws the shown holder first, so the hidden one is painted on top. Each translate is
        // undone so that holder offsets do not add up.
        if (shownHolder != null) {
            canvas.translate(shownHolder.getX(), shownHolder.getY());
            shownHolder.getDrawable().draw(canvas);
            canvas.translate(-shownHolder.getX(), -shownHolder.getY());
        }

        if (hiddenHolder != null) {
            canvas.translate(hiddenHolder.getX(), hiddenHolder.getY());
            hiddenHolder .getDrawable().draw(canvas);
            canvas.translate(-hiddenHolder .getX(), -hiddenHolder .getY());
        }
    }

    @Override
    public void setup(Integer image) {
        super.setup(image);
        initHolders();
    }
}
