/*
 * Draws a round checkbox whose look depends on one progress value from 0 to 1. setChecked changes
 * isChecked at once, then either animates progress toward the new end or sets it directly, and
 * onDraw reads progress to grow and fade in the filled circle and the tick. performClick goes
 * through setChecked, so a tap and a call from code take the same path and both notify the
 * listener.
 */
package com.bribetra.fingera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A round checkbox: a grey ring when unchecked, an accent-filled circle with a white tick when
 * checked. A click toggles it; setChecked can fade between the two states.
 */
class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean)
    }

    /**
     * The setter is private, so the state changes only through setChecked or a click.
     */
    var isChecked = false
        private set

    private var listener: OnCheckedChangeListener? = null
    // 0 shows the unchecked ring, 1 the filled circle.
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tick = Path()

    init {
        isClickable = true
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        // Asking for the current state returns early, so no animation starts and the listener is
        // not called.
        if (checked == isChecked) return
        isChecked = checked
        val target = if (checked) 1f else 0f
        if (animate) {
            ValueAnimator.ofFloat(progress, target).apply {
                duration = 200
                addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            }.start()
        } else {
            progress = target
            invalidate()
        }
        // The listener is called as soon as the state changes, before any animation has finished.
        listener?.onCheckedChanged(this, checked)
    }

    override fun performClick(): Boolean {
        setChecked(!isChecked, true)
        // super.performClick still runs any OnClickListener and sends the accessibility click
        // event.
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 24 dp on each side, which is 48 px at density 2. resolveSize lets an exact or
        // smaller parent size win.
        val size = (24 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The stroke is a twelfth of the shorter side, and the radius leaves that much room inside
        // the view's edge. For example, a 48 px view gives a 4 px stroke and a 20 px radius.
        val stroke = minOf(width, height) / 12f
        val radius = minOf(width, height) / 2f - stroke
        paint.strokeWidth = stroke

        paint.style = Paint.Style.STROKE
        paint.color = 0xFFBDBDBD.toInt()
        canvas.drawCircle(cx, cy, radius, paint)

        if (progress > 0f) {
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, R.color.colorAccent)
            // The alpha is set after the colour because setting the colour also replaces the
            // alpha. At progress 0.5 the alpha is 127.
            paint.alpha = (255 * progress).toInt()
            canvas.drawCircle(cx, cy, radius * progress, paint)

            paint.style = Paint.Style.STROKE
            paint.color = 0xFFFFFFFF.toInt()
            paint.alpha = (255 * progress).toInt()
            tick.reset()
            // The tick points are fractions of the full radius, so the tick keeps its full size
            // while the fill grows. Only the tick's alpha follows progress.
            tick.moveTo(cx - radius * 0.45f, cy)
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f)
            tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f)
            canvas.drawPath(tick, paint)
        }
    }
}
