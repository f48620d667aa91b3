/*
 * Binds the first attendance card's countdown to the latest pair of the user's pending new
 * clocking event and a shared subject naming the category whose white circle animation is running.
 * Each pair sets the cancel frame's visibility and may start an animation over the remaining
 * seconds. The animation's start and end callbacks write this category's id and then null into
 * that subject, which feeds back into the stream. Detaching the view clears the id only if it
 * still names this category.
 */
package app.ui.users

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.core.user.UserProfile
import app.state
import common.CircleWhite
import common.CircleWhiteAngleAnimation
import com.bribetra.fingera.R
import events.EventCategory
import events.startEventCountdownSeconds
import extensions.android.beInvisibleIf
import functional.latestToPair
import rx.BindFunction
import rx.subjects.BehaviorSubject
import rx.value
import units.demands.EventCategoryId

private class FirstAttendanceEventBinder(
        private val userData: UserProfile,
        private val categoryAnimationId: BehaviorSubject<EventCategoryId?>,
        private val eventCategory: EventCategory
) : (View, BindFunction) -> Unit {

    override fun invoke(view: View, bind: BindFunction) {

        // userData.userId must be non-null or !! throws; distinctUntilChanged keeps duplicate id
        // writes from re-emitting the pair.
        val clockingNewEventCategory = latestToPair(view.state
                .clockingNewEvent(userData.userId!!),
                categoryAnimationId.distinctUntilChanged())
        bind(clockingNewEventCategory) { (event, id) ->
            val cancelView = view.findViewById<FrameLayout>(R.id.first_cancel_new_event)
            // The frame becomes invisible only when there is no event, the count is negative or
            // the category differs, so it stays visible at exactly zero seconds.
            cancelView.beInvisibleIf(event == null || event.secondsToStart < 0 || event.eventRequest.eventCategoryId != eventCategory.id)
            // Start the countdown animation when none is running for a category or the countdown has just begun,
            // snapping the circle to the angle that matches the remaining seconds
            if (event != null && event.secondsToStart > 0
                    && (id == null || event.secondsToStart == startEventCountdownSeconds)
                    && event.eventRequest.eventCategoryId == eventCategory.id) {
                val circle = view.findViewById<CircleWhite>(R.id.first_circle)
                // The division is integer division done before toFloat; for example, a length of
                // 10 with 3 seconds left gives 36 * 7 = 252, so the circle starts at 108.
                val animationAngle = (360 / startEventCountdownSeconds).toFloat() * (startEventCountdownSeconds - event.secondsToStart)
                circle.setAngle(360 - animationAngle)
                // Animate the circle over the remaining seconds
                view.findViewById<CircleWhite>(R.id.first_circle).startAnimation(CircleWhiteAngleAnimation(view.findViewById<CircleWhite>(R.id.first_circle), 360).also {
                    // Runs for exactly the seconds still left, so the white circle finishes when
                    // the countdown does.
                    it.duration = (1000L * event.secondsToStart)
                    it.interpolator = LinearInterpolator()
                    it.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                            /* NOOP */
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // Animation is at its end, Reset category animation id
                            categoryAnimationId.onNext(null)
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            // While any id is set, later pairs start nothing unless the count is
                            // back at startEventCountdownSeconds.
                            categoryAnimationId.onNext(eventCategory.id)
                        }

                    })
                })
            }
        }
        // Removes itself on the first detach, so each bind call clears the id at most once.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                // Clear this category's animation id when the view is detached from a window
                categoryAnimationId.value { if (it == eventCategory.id) categoryAnimationId.onNext(null) }
                // Detach listener
                view.removeOnAttachStateChangeListener(this)
            }
            override fun onViewAttachedToWindow(v: View) { /* NOOP */ }
        })
    }
}

internal fun firstAttendanceEventCountdown(userData: UserProfile, categoryAnimationId: BehaviorSubject<EventCategoryId?>, eventCategory: EventCategory): (View, BindFunction) -> Unit =
        FirstAttendanceEventBinder(userData, categoryAnimationId, eventCategory)
