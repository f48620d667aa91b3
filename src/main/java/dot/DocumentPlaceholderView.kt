package dot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The outline of an ID card on the document scan screen, where the user is to hold the document.
 */
class DocumentPlaceholderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }

    override fun onDraw(canvas: Canvas) {
        // An ID-1 card is 85.6 x 54 mm: the outline keeps that ratio inside the view's width.
        val w = width * 0.9f
        val h = w * 54f / 85.6f
        canvas.drawRoundRect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2, 16f, 16f, paint)
    }
}
