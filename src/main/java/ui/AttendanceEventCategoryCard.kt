/*
 * Binds one event-category card to the pending new event and to the screen-wide
 * categoryAnimationId subject. When a new event for this card's category is still counting down,
 * it shows the cancel button and runs a circle animation over the remaining seconds. The
 * animation's start and end publish this category's id and then null on the shared subject, which
 * other cards read to decide whether to start their own. A detach listener clears the subject if
 * this card still owns it, so a recycled card cannot leave a stale id behind.
 */
package ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.state
import com.bribetra.fingera.R
import common.Circle
import common.CircleAngleAnimation
import events.EventCategory
import events.startEventCountdownSeconds
import extensions.android.beVisibleIf
import functional.latestToPair
import rx.BindFunction
import rx.subjects.BehaviorSubject
import rx.value
import units.demands.EventCategoryId

internal class AttendanceEventCategoryCard(
    private val categoryAnimationId: BehaviorSubject<EventCategoryId?>,
    private val eventCategory: EventCategory) : (View, BindFunction) -> Unit {

    override fun invoke(root: View, bind: BindFunction) {

        // distinctUntilChanged stops repeated identical ids from re-running the block. New-event
        // updates still re-run it each time.
        bind(
            latestToPair(
                root.state.newEvent,
                categoryAnimationId.distinctUntilChanged()))
        { (event, animatingCategoryId) ->

            val showChangeCategory =
                event != null && event.secondsToStart > 0 && event.eventRequest.eventCategoryId == eventCategory.id

            root.findViewById<FrameLayout>(R.id.cancel_new_event).apply { beVisibleIf(showChangeCategory) }
            // The animation starts only if no card is animating, or if the countdown is at its
            // full length, meaning a fresh event. For example, with a countdown length of 10 and
            // secondsToStart 4, the angle is 360 - 36 * 6 = 144. The division 360 /
            // startEventCountdownSeconds is integer division done before toFloat.
            if (event != null && event.secondsToStart > 0 && (animatingCategoryId == null || event.secondsToStart == startEventCountdownSeconds) && event.eventRequest.eventCategoryId == eventCategory.id) {

                // Start the circle at the angle matching the time already elapsed in the countdown
                root.findViewById<Circle>(R.id.circle)
                    .setAngle( 360 - (360 / startEventCountdownSeconds).toFloat().times(
                        (startEventCountdownSeconds-event.secondsToStart)))

                // Animates the circle to 360 over the remaining time, so it ends when the
                // countdown reaches zero.
                root.findViewById<Circle>(R.id.circle).startAnimation(
                    CircleAngleAnimation(root.findViewById<Circle>(R.id.circle), 360).apply {
                        // The remaining seconds are converted to milliseconds, so secondsToStart 4
                        // gives 4000 ms.
                        duration = event.secondsToStart * 1000L
                        interpolator = LinearInterpolator()
                        setAnimationListener(
                            object : Animation.AnimationListener {

                                override fun onAnimationStart(animation: Animation) {
                                    categoryAnimationId.onNext(eventCategory.id)
                                }

                                override fun onAnimationEnd(animation: Animation) {
                                    categoryAnimationId.onNext(null)
                                }

                                override fun onAnimationRepeat(animation: Animation) =
                                    Unit
                            }
                        )
                    }
                )
            }
        }


        // On detach, the id is reset only when it equals this card's category, so another card's
        // running animation stays marked. The listener then removes itself, so it fires at most
        // once.
        root.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {

                override fun onViewDetachedFromWindow(view: View) {
                    categoryAnimationId.value { animatingCategoryId ->
                        if (animatingCategoryId == eventCategory.id) {
                            categoryAnimationId.onNext(null)
                        }
                    }
                    root.removeOnAttachStateChangeListener(this)
                }

                override fun onViewAttachedToWindow(view: View) = Unit
            }
        )
    }
}
