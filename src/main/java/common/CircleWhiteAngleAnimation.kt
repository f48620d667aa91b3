/*
 * Animates a white circle's angle downward from its value at construction, stopping at zero, and
 * requests a new layout on every frame.
 */
package common

import android.view.animation.Animation
import android.view.animation.Transformation

class CircleWhiteAngleAnimation(private val mCircleWhite: CircleWhite, newAngle: Int) : Animation() {
    private val oldAngle = mCircleWhite.angle
    private val newAngle = newAngle.toFloat()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // newAngle is how much to subtract: with angle 100 and newAngle 150, the angle reaches 0
        // at two thirds of the time and stays there.
        mCircleWhite.angle = Math.max(oldAngle - (this.newAngle * interpolatedTime), 0f)
        mCircleWhite.requestLayout()
    }
}
