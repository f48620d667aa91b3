/*
 * Animation listener that marks the parent binder's category as animating on the shared
 * categoryAnimationId when the animation starts. It resets the subject to null when the animation
 * ends; repeats are ignored.
 */
package ui

import android.view.animation.Animation
import events.NewEvent

internal class FirstAttendanceEventAnimationListener(
    private val parent: FirstAttendanceEventBinder,
    private val event: NewEvent) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        parent.categoryAnimationId.onNext(parent.eventCategory.id)
    }

    override fun onAnimationEnd(animation: Animation) {
        parent.categoryAnimationId.onNext(null)
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
