package common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The same ring in white, for the wide first card.
 */
public class CircleWhite extends Circle {
    public CircleWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int color() {
        return Color.WHITE;
    }
}
