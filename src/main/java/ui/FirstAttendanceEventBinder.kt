/*
 * Drives one event category's countdown view from the app state's newEvent, paired with the last
 * animated category id. Each emitted pair shows or hides the first_cancel_new_event frame and may
 * restart the first_circle animation. The frame stays visible only while a new event for this
 * category exists and has not passed its start. The animation listener and detach listener both
 * receive this binder.
 */
package ui

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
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
import units.demands.EventCategoryId

internal class FirstAttendanceEventBinder(
    val categoryAnimationId: BehaviorSubject<EventCategoryId?>,
    val eventCategory: EventCategory
) : (View, BindFunction) -> Unit {

    override fun invoke(view: View, bind: BindFunction) {
        // distinctUntilChanged means repeated identical category ids do not trigger this block
        // again.
        bind(latestToPair(view.state.newEvent, categoryAnimationId.distinctUntilChanged())) { (newEvent, lastAnimatedCategoryId) ->

            view.findViewById<FrameLayout>(R.id.first_cancel_new_event).beInvisibleIf(newEvent == null
                || newEvent.secondsToStart < 0
                || newEvent.eventRequest.eventCategoryId != eventCategory.id)

            // The circle restarts only for this category's pending event, and only when nothing
            // has been animated yet or the countdown is at its full length.
            if (newEvent != null && newEvent.secondsToStart > 0
                && (lastAnimatedCategoryId == null || newEvent.secondsToStart == startEventCountdownSeconds)
                && newEvent.eventRequest.eventCategoryId == eventCategory.id
            ) {

                // 360 - part of the circle already elapsed before start
                view.findViewById<CircleWhite>(R.id.first_circle).angle = 360 - (360 / startEventCountdownSeconds).toFloat() * (startEventCountdownSeconds - newEvent.secondsToStart)

                // The start angle above drops one slice per elapsed second, and 360 /
                // startEventCountdownSeconds is integer division. For example, with a 10-second
                // countdown and 4 seconds left, the slice is 36 and the angle is 360 - 36 * 6 =
                // 144.
                view.findViewById<CircleWhite>(R.id.first_circle).startAnimation(
                    CircleWhiteAngleAnimation(view.findViewById(R.id.first_circle), 360).apply {
                        // The animation lasts exactly the seconds still remaining, so it ends when
                        // the countdown reaches zero.
                        duration = newEvent.secondsToStart * 1000L
                        interpolator = LinearInterpolator()
                        setAnimationListener(FirstAttendanceEventAnimationListener(this@FirstAttendanceEventBinder, newEvent))
                    })
            }
        }

        // A new detach listener is registered every time this binder is invoked.
        view.addOnAttachStateChangeListener(FirstAttendanceEventDetachListener(view, this))
    }
}
