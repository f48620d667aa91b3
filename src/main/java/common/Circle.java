/*
 * Draws a stroked arc that starts at twelve o'clock and sweeps clockwise by angle degrees;
 * subclasses change only the colour, through color(). setAngle only stores the value, so a new
 * angle appears after the view is next drawn.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown ring of a category card: an arc of `angle` degrees, drawn clockwise from the top.
 */
public class Circle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float angle = 360;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color());
    }

    protected int color() {
        return Color.rgb(0x15, 0x65, 0xC0);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the shorter side, but at least 4 px: a 200 x 300 view gets
        // 10.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 20f);
        paint.setStrokeWidth(stroke);
        // The rectangle is inset by half the stroke because the stroke is centred on the oval's
        // edge; this keeps the line inside the view.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(rect, -90, angle, false, paint);
    }
}
