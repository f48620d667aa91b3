// Stand-in for the DecoView charting library, which the registry does not serve:
// a square view that draws each series as an arc from the top, clockwise, one over the other,
// and animates a series to the value its events give.
package com.hookedonplay.decoviewlib

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent

class DecoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private class Series(val item: SeriesItem) {
        var position = item.initialValue
        var animator: ValueAnimator? = null
    }

    private val series = mutableListOf<Series>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }

    /**
     * Returns nothing in this stub, whereas DecoView's addSeries returns the index that events use
     * to pick the series.
     */
    fun addSeries(item: SeriesItem) {
        series += Series(item)
        invalidate()
    }

    fun addEvent(event: DecoEvent) {
        val target = series.getOrNull(event.index) ?: return
        target.animator?.cancel()
        target.animator = ValueAnimator.ofFloat(target.position, event.endPosition).apply {
            duration = event.duration
            addUpdateListener {
                target.position = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun deleteAll() {
        series.forEach { it.animator?.cancel() }
        series.clear()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val inset = (series.maxOfOrNull { it.item.lineWidth } ?: 0f) / 2
        val size = minOf(width, height) - 2 * inset
        if (size <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        val oval = RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
        for (s in series) {
            val item = s.item
            val range = item.maxValue - item.minValue
            val sweep = if (range == 0f) 0f else 360f * ((s.position - item.minValue) / range).coerceIn(0f, 1f)
            paint.strokeWidth = item.lineWidth
            paint.shader = SweepGradient(cx, cy, item.startColor, item.endColor).apply {
                setLocalMatrix(Matrix().apply { setRotate(-90f, cx, cy) })
            }
            canvas.drawArc(oval, -90f, sweep, false, paint)
        }
    }
}
