// Stand-in for the DecoView charting library, which the registry does not serve:
// an event that moves the series at an index to a new value over a duration.
package com.hookedonplay.decoviewlib.events

class DecoEvent private constructor(internal val endPosition: Float, internal val index: Int, internal val duration: Long) {
    class Builder(private val endPosition: Float) {
        private var index = 0
        private var duration = 1000L

        fun setIndex(index: Int) = apply { this.index = index }

        fun setDuration(duration: Long) = apply { this.duration = duration }

        fun build() = DecoEvent(endPosition, index, duration)
    }
}
