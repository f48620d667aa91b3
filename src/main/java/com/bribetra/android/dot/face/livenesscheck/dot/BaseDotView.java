/*
 * Base for views that draw one dot and place it at a fractional position inside the view. The
 * drawable comes from createDrawable, which builds a colored oval, or from setup, which loads a
 * resource. Both leave it fully transparent, so subclasses must raise alpha to show it. One of the
 * two must run before computePosition, which reads the drawable's size. placeHolder applies the
 * resulting pixel offset to a DrawableHolder, and the stored listener is left for subclasses to
 * notify.
 */
package com.bribetra.android.dot.face.livenesscheck.dot;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bribetra.android.dot.face.livenesscheck.animation.DrawableHolder;

public abstract class BaseDotView extends View implements DotView {
    private Drawable drawable;
    private Listener listener;

    public BaseDotView(Context context) {
        super(context);
    }

    /**
     * Fractions apply to the space left after subtracting the dot size, so 0 puts the dot on the
     * left or top edge and 1 puts it flush right or bottom. For example, width 500, dot 100 and x
     * 0.5 give (500 − 100) × 0.5 = 200. Shape dots are measured by their resized shape.
     */
    protected Point computePosition(PointF percentage) {
        int drawableW;
        int drawableH;
        if (getDrawable() instanceof ShapeDrawable) {
            ShapeDrawable placeholder = (ShapeDrawable) getDrawable();
            drawableW = (int) placeholder.getShape().getWidth();
            drawableH = (int) placeholder.getShape().getHeight();
        } else {
            drawableW = getDrawable().getIntrinsicWidth();
            drawableH = getDrawable().getIntrinsicHeight();
        }
        int x = (int) (percentage.x * (getWidth() - drawableW));
        int y = (int) (percentage.y * (getHeight() - drawableH));
        return new Point(x, y);
    }

    protected void placeHolder(DrawableHolder holder, Point position) {
        holder.setX(position.x);
        holder.setY(position.y);
    }

    public void createDrawable(Float dotSize, Integer dotColor) {
        OvalShape shape = new OvalShape();
        // Resized to a dotSize by dotSize square, so the oval is a circle.
        shape.resize(dotSize, dotSize);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        // dotColor is a color resource id that ContextCompat resolves, not a packed color value.
        drawable.getPaint().setColor(ContextCompat.getColor(getContext(), dotColor));
        this.drawable = drawable;
        drawable.setAlpha(0);
    }

    protected Drawable getDrawable() {
        return drawable;
    }

    protected Listener getListener() {
        return listener;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setup(Integer image) {
        // image is a drawable resource id.
        this.drawable = ContextCompat.getDrawable(getContext(), image);
        this.drawable.setAlpha(0);
    }
}
