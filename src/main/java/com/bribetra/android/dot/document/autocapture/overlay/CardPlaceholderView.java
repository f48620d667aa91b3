/*
 * Draws a rounded placeholder outline centered in the view. Its size is a relative frame
 * multiplied by the preview image size, and it is rebuilt into one shared Path whenever the view
 * size changes; onDraw only strokes that path. Two public methods switch the one shared Paint
 * between a dashed default-color outline and a solid stay-still-color outline, then request a
 * redraw.
 */
package com.bribetra.android.dot.document.autocapture.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.document.R;

public class CardPlaceholderView extends View {

    /**
     * Rebuilt in onSizeChanged; it stays empty until the first layout, so nothing is drawn before
     * then.
     */
    private final Path path;
    /**
     * Kept as a field so showDashedOutline can restore the dash after showStayStill cleared it.
     */
    private final PathEffect dashEffect;
    private final Paint paint;
    private final RelativeRect frame;
    /**
     * Pixel size that the relative frame is multiplied by, so the placeholder is sized against the
     * preview image and not against the view's own width and height.
     */
    private final ImageSize previewImageSize;

    public CardPlaceholderView(
            final @NonNull Context context,
            final @IdRes int id,
            final @NonNull RelativeRect frame,
            final @NonNull ImageSize previewImageSize
    ) {
        super(context);

        setId(id);

        if (frame == null) {
            throw new IllegalArgumentException("'frame' must not be null");
        }
        if (previewImageSize == null) {
            throw new IllegalArgumentException("'previewImageSize' must not be null");
        }

        this.frame = frame;
        this.previewImageSize = previewImageSize;

        path = new Path();
        // dashEffect must exist before createPaint attaches it; with these lines swapped the paint
        // would start with a null effect and draw a solid outline.
        dashEffect = createDashEffect();
        paint = createPaint();
    }

    private Paint createPaint() {
        final int outlineColor = ContextCompat.getColor(getContext(), R.color.dot_document_auto_capture_card_placeholder_outline);

        final Resources resources = getContext().getResources();

        final int outlineStrokeWidth = resources.getDimensionPixelSize(R.dimen.dot_document_auto_capture_card_placeholder_outline_stroke_width);

        final Paint paint = new Paint();
        paint.setColor(outlineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineStrokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setPathEffect(dashEffect);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        return paint;
    }

    private PathEffect createDashEffect() {

        final Resources resources = getContext().getResources();

        final int dashLength = resources.getDimensionPixelSize(R.dimen.dot_document_auto_capture_card_placeholder_outline_dash_path_effect_interval);

        // Equal on and off intervals with phase 0. For example, a 12 px dimension gives 12 px
        // dashes separated by 12 px gaps, starting with a dash.
        return new DashPathEffect(new float[]{dashLength, dashLength}, 0);
    }

    public void showStayStill() {
        final int outlineColor = ContextCompat.getColor(getContext(), R.color.dot_document_auto_capture_card_placeholder_outline_stay_still_phase);

        paint.setColor(outlineColor);
        paint.setPathEffect(null); // Remove DashPathEffect.
        invalidate();
    }

    public void showDashedOutline() {
        final int outlineColor = ContextCompat.getColor(getContext(), R.color.dot_document_auto_capture_card_placeholder_outline);

        paint.setColor(outlineColor);
        paint.setPathEffect(dashEffect);
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // in pixels
        final float placeholderWidth = (float) (frame.calculateWidth() * previewImageSize.getWidth());
        final float placeholderHeight = (float) (frame.calculateHeight() * previewImageSize.getHeight());

        // Centers the placeholder in the view. For example, with w = 1200 and placeholderWidth =
        // 1000, left is 100 and right is 1100; a placeholder wider than the view gets a negative
        // left and is clipped.
        RectF placeholderRectF = new RectF(
                (w - placeholderWidth) / 2,
                (h - placeholderHeight) / 2,
                (w + placeholderWidth) / 2,
                (h + placeholderHeight) / 2
        );

        // Converts a fixed 8 dp to pixels using the display density, for example 16 px at density
        // 2.
        final float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // Reset first so addRoundRect replaces the previous outline instead of adding a second one
        // after a resize.
        path.reset();
        path.addRoundRect(placeholderRectF, cornerRadius, cornerRadius, Path.Direction.CW);
    }

}
