/*
 * Animates a circle's angle downward from its value at construction, stopping at zero, and
 * requests a new layout on every frame.
 */
package common

import android.view.animation.Animation
import android.view.animation.Transformation
import kotlin.math.max

class CircleAngleAnimation(private val mCircle: Circle, newAngle: Int) : Animation() {
    private val oldAngle = mCircle.angle
    private val newAngle = newAngle.toFloat()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // newAngle is how much to subtract, not the target: with angle 270 and newAngle 90, the
        // angle is 225 at half time and 180 at the end.
        mCircle.angle = max(oldAngle - (this.newAngle * interpolatedTime), 0f)
        mCircle.requestLayout()
    }
}
