// Stand-in for the DrawableToolbox library, which the registry does not serve:
// builds a GradientDrawable of the shape, colours and corner radii asked for.
package top.defaults.drawabletoolbox

import android.graphics.drawable.GradientDrawable

class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    private var useGradient = false
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var startColor = 0
    private var endColor = 0
    private var radii: FloatArray? = null

    fun oval() = apply { shape = GradientDrawable.OVAL }

    fun rectangle() = apply { shape = GradientDrawable.RECTANGLE }

    fun gradient() = apply { useGradient = true }

    fun linearGradient() = apply { gradientType = GradientDrawable.LINEAR_GRADIENT }

    fun startColor(color: Int) = apply { startColor = color }

    fun endColor(color: Int) = apply { endColor = color }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        radii = listOf(topLeft, topRight, bottomRight, bottomLeft).flatMap { listOf(it.toFloat(), it.toFloat()) }.toFloatArray()
    }

    fun build() = GradientDrawable().apply {
        shape = this@DrawableBuilder.shape
        if (useGradient) {
            gradientType = this@DrawableBuilder.gradientType
            colors = intArrayOf(startColor, endColor)
        } else {
            setColor(startColor)
        }
        radii?.let { cornerRadii = it }
    }
}
