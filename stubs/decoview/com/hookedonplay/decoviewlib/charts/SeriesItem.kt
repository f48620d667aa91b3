// Stand-in for the DecoView charting library, which the registry does not serve:
// one arc of the chart: its gradient colours, value range, start value and line width.
package com.hookedonplay.decoviewlib.charts

class SeriesItem private constructor(
    internal val startColor: Int,
    internal val endColor: Int,
    internal val minValue: Float,
    internal val maxValue: Float,
    internal val initialValue: Float,
    internal val lineWidth: Float
) {
    class Builder(private val startColor: Int, private val endColor: Int) {
        private var minValue = 0f
        private var maxValue = 100f
        private var initialValue = 0f
        private var lineWidth = 10f

        fun setRange(minValue: Float, maxValue: Float, initialValue: Float) = apply {
            this.minValue = minValue
            this.maxValue = maxValue
            this.initialValue = initialValue
        }

        fun setLineWidth(lineWidth: Float) = apply { this.lineWidth = lineWidth }

        fun build() = SeriesItem(startColor, endColor, minValue, maxValue, initialValue, lineWidth)
    }
}
