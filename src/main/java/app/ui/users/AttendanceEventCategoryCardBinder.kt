/*
 * Drives a category card's countdown controls from the latest pair of two streams: the user's
 * pending new clocking event and a shared subject naming the category whose circle animation is
 * running. Each pair toggles the cancel frame and may start a circle animation over the remaining
 * seconds. The animation's start and end callbacks write this category's id and then null into
 * that subject, which feeds back into the same pair stream.
 */
package app.ui.users

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.core.user.UserProfile
import app.state
import common.Circle
import common.CircleAngleAnimation
import com.bribetra.fingera.R
import events.EventCategory
import events.startEventCountdownSeconds
import extensions.android.beVisibleIf
import functional.latestToPair
import rx.BindFunction
import rx.subjects.BehaviorSubject
import rx.value
import units.demands.EventCategoryId

private class AttendanceEventCategoryCardBinder(
        private val userData: UserProfile,
        private val categoryAnimationId: BehaviorSubject<EventCategoryId?>,
        private val eventCategory: EventCategory
) : (View, BindFunction) -> Unit {

    override fun invoke(view: View, bind: BindFunction) {
        // userData.userId must be non-null or !! throws; distinctUntilChanged drops repeated
        // writes of the same id, so they do not re-emit the pair.
        val clockingNewEventCategory = latestToPair(view.state
                .clockingNewEvent(userData.userId!!),
                categoryAnimationId.distinctUntilChanged())
        bind(clockingNewEventCategory) { (event, id) ->
            val cancelView = view.findViewById<FrameLayout>(R.id.cancel_new_event)
            // Shown only while this card's category has a pending event with seconds left, so a
            // count of zero or below hides it.
            cancelView.beVisibleIf(event != null && event.secondsToStart > 0 && event.eventRequest.eventCategoryId == eventCategory.id)
            // Start the countdown animation when none is running for a category or the countdown has just begun,
            // snapping the circle to the angle that matches the remaining seconds
            if (event != null && event.secondsToStart > 0
                    && (id == null || event.secondsToStart == startEventCountdownSeconds)
                    && event.eventRequest.eventCategoryId == eventCategory.id) {
                val circle = view.findViewById<Circle>(R.id.circle)
                // The division is integer division done before toFloat; for example, a countdown
                // length of 10 with 4 seconds left gives 36 * 6 = 216, so the circle starts at
                // 144.
                val animationAngle = (360 / startEventCountdownSeconds).toFloat() * (startEventCountdownSeconds - event.secondsToStart)
                circle.setAngle(360 - animationAngle)
                // Animate the circle over the remaining seconds
                view.findViewById<Circle>(R.id.circle).startAnimation(CircleAngleAnimation(view.findViewById(R.id.circle), 360).also {
                    // The sweep lasts exactly the seconds still left, so a late bind finishes at
                    // the same moment as a fresh one.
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

                        // While any id is set, later pairs start no new animation unless the count
                        // is back at startEventCountdownSeconds.
                        override fun onAnimationStart(animation: Animation?) {
                            categoryAnimationId.onNext(eventCategory.id)
                        }

                    })
                })
            }
        }
        // The listener removes itself on its first detach, so each bind call clears the id at most
        // once.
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

internal fun attendanceEventCategoryCountdown(userData: UserProfile, categoryAnimationId: BehaviorSubject<EventCategoryId?>, eventCategory: EventCategory): (View, BindFunction) -> Unit =
        AttendanceEventCategoryCardBinder(userData, categoryAnimationId, eventCategory)
