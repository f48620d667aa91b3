/*
 * Builds and refreshes one user's clocking screen. It provides list items for the header, the
 * user's name and the attendance category cards, plus the panel with the current event, balance
 * and hours. Category cards start or cancel a clocking countdown through newClockingEvent, which
 * reads the user's countdown state once from app state and sends an EventsMsg. Each card binder
 * subscribes to a shared BehaviorSubject holding the id of the category being animated, and dims
 * every other card while an id is set. Scrolling the category list moves the current-event panel
 * and scales the profile image through onScroll, which userClocking hooks up when the view
 * attaches.
 */
package app.ui.users

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import api.gson
import app.UserId
import app.firebaseAnalytics
import app.send
import app.state
import app.core.user.UserAccount
import app.core.user.UserProfile
import app.core.user.UserState
import app.ui.checkLocation
import app.ui.isLocationEnabled
import app_state.EventsMsg
import com.google.android.material.snackbar.Snackbar
import com.bribetra.fingera.R
import events.EventCategory
import events.NewEventRequest
import events.PairEvent
import gr.extensions.getScreenWidthPixels
import gr.extensions.gone
import gr.extensions.px
import gr.extensions.visible
import extensions.android.activity
import extensions.android.afterMeasure
import extensions.android.color
import extensions.android.dimen
import extensions.android.drawable
import extensions.android.integer
import extensions.android.scale
import extensions.android.string
import extensions.android.tint
import kotlin.math.pow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import recycler.RecyclerListView
import recycler.showAs
import rx.BindFunction
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.whenAttached
import ui.balanceColor
import ui.color
import ui.drawable
import ui.formatBalance
import ui.formatHours
import ui.formatHoursMinutes
import ui.networkData
import units.Duration
import units.demands.EventCategoryId
import user.DotSettings

/**
 * Registers userClockingCallback and UserClockingBinding through whenAttached; the callback is
 * what connects onScroll to the category list's scroll events.
 */
internal fun View.userClocking() {
    whenAttached(userClockingCallback)
    whenAttached(UserClockingBinding)
}

/**
 * Reads the category list's vertical scroll offset and drives two effects from it: moving the
 * current panel and scaling the profile image.
 */
internal fun View.onScroll() {
    val verticalOffset = findViewById<RecyclerListView>(R.id.event_categories).computeVerticalScrollOffset()

    findViewById<FrameLayout>(R.id.current_layout).apply {
        // The negative offset moves the current panel up exactly as far as the list has scrolled,
        // so the panel travels with the content.
        translationY = verticalOffset * -1f
    }

    // Half the toolbar height caps the growth term below, so the scale never drops under 0.5.
    val centerScaleValue = findViewById<Toolbar>(R.id.toolbar).height.times(0.5f)

    // Shrinks the profile image down to half its size as the list scrolls up
    val scaleValue = Math.min((verticalOffset + px(56)).toDouble().div(10f).pow(2).toFloat(), centerScaleValue).times(0.5f).div(-centerScaleValue).plus(1)

    // A toolbar height of 0 before layout makes the cap 0, and 0 divided by -0 gives NaN, so
    // scaling is skipped.
    if (scaleValue.isNaN().not()) {
        findViewById<FrameLayout>(R.id.user_profile_image_parent).apply {
            scale(scaleValue)
        }
    }
}

/**
 * Each extra is gson JSON keyed by its class's qualified name, so a reader needs those same keys
 * and types.
 */
fun View.startUserClocking(userId: UserId, adminAccount: UserAccount, dotSettings: DotSettings) {
    context.startActivity(Intent(context, UserClockingActivity::class.java).apply {
        putExtra(UserId::class.java.name, gson.toJson(userId, UserId::class.java))
        putExtra(UserAccount::class.java.name, gson.toJson(adminAccount, UserAccount::class.java))
        putExtra(DotSettings::class.java.name, gson.toJson(dotSettings, DotSettings::class.java))
    })
}

/**
 * Fills the current panel from a UserState; it is safe to call repeatedly, since animations only
 * run when the shown name or icon changes.
 */
@SuppressLint("SetTextI18n")
internal fun View.showCurrent(userState: UserState) {
    // A timestamp of zero or less counts as "no start" and shows "00:00".
    findViewById<TextView>(R.id.from).text = userState.timestamp.takeIf { it.ms > 0 }?.time() ?: "00:00"

    val balance = userState.balance

    findViewById<TextView>(R.id.balance).apply {
        text = balance.formatBalance(this@showCurrent.context)
    }

    findViewById<TextView>(R.id.balance).apply {
        setTextColor(this@showCurrent.balanceColor(balance))
    }

    findViewById<TextView>(R.id.worked).apply {
        // A preformatted value on the Duration takes precedence over formatHours.
        text = userState.worked.formatted ?: formatHours(userState.worked, this@showCurrent.context)
    }

    findViewById<TextView>(R.id.work_fund).apply {
        // The leading slash makes worked and fund read as "worked/fund".
        text = "/${userState.fund.formatFund(this@showCurrent.context)}"
    }

    // When the switcher is still empty, setCurrentText shows the name without animating.
    // Afterwards setText, which animates, is used only when the name actually differs, so equal
    // refreshes replay nothing.
    if ((findViewById<TextSwitcher>(R.id.current_name).currentView as? TextView)?.text == "") {
        findViewById<TextSwitcher>(R.id.current_name).apply {
            setCurrentText(userState.currentEvent.name ?: this@showCurrent.string(R.string.no_activity))
        }
    } else if ((findViewById<TextSwitcher>(R.id.current_name).currentView as? TextView)?.text != (userState.currentEvent.name ?: string(R.string.no_activity))) {
        findViewById<TextSwitcher>(R.id.current_name).apply {
            this.setText(userState.currentEvent.name ?: this@showCurrent.string(R.string.no_activity))
        }
    }

    // The icon is compared with the Int kept in demand_icon's tag to decide whether to animate.
    val icon = userState.currentEvent.logo.drawable()

    findViewById<CardView>(R.id.current_card).apply {
        visible()
    }

    // Animate only when an icon is already shown and it changes
    if (findViewById<ImageView>(R.id.demand_icon).tag != null && findViewById<ImageView>(R.id.demand_icon).tag as? Int != icon) {
        findViewById<CardView>(R.id.demand_icon_card).visible()

        findViewById<ImageView>(R.id.demand_icon).apply {
            // Setting the tag before the animation means a refresh arriving mid-animation takes
            // the else branch and sets the new image at once.
            tag = icon
        }

        findViewById<ImageView>(R.id.demand_icon).startAnimation(AnimationUtils.loadAnimation(context, R.anim.shrink_to_middle).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                // The image and the card colour are swapped while the icon is shrunk to nothing,
                // then it grows back, so the change is hidden at the midpoint.
                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<ImageView>(R.id.demand_icon).setImageDrawable(drawable(icon))
                    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(userState.currentEvent.logo.color()))

                    findViewById<ImageView>(R.id.demand_icon).startAnimation(AnimationUtils.loadAnimation(context, R.anim.grow_from_middle))
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        })
    } else {
        // First display (tag null) or an unchanged icon: set image, colour and visibility directly
        // with no animation.
        findViewById<ImageView>(R.id.demand_icon).apply {
            tag = icon
        }

        findViewById<ImageView>(R.id.demand_icon).setImageDrawable(drawable(icon))
        findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(userState.currentEvent.logo.color()))
        findViewById<CardView>(R.id.demand_icon_card).visible()
    }
}

/**
 * A preformatted value wins. Otherwise a negative fund is formatted from its absolute value and
 * prefixed with "-"; for example, -90 minutes is formatted as 90 minutes with a minus sign in
 * front.
 */
fun Duration.formatFund(context: Context) = formatted ?: if (ms < 0) {
    val time = Duration(ms.times(-1))

    val formatted = formatHoursMinutes(time, context)

    "-$formatted"
} else {
    formatHoursMinutes(this, context)
}

/**
 * Adds a scroll listener to the list's ViewTreeObserver each time this callback runs; nothing here
 * removes it.
 */
private val userClockingCallback: View.(Any?) -> Unit = {
    findViewById<RecyclerListView>(R.id.event_categories).viewTreeObserver.addOnScrollChangedListener {
        onScroll()
    }
}

/**
 * Header row of the clocking list, bound to ClockingHeaderItem.
 */
internal fun clockingHeaderItem() = showAs(R.layout.user_clocking_header, ClockingHeaderItem)

/**
 * Name row showing first and last name; tapping it opens the user's profile with the same id,
 * admin account and dot settings.
 */
internal fun clockingUserName(userId: UserId, userProfile: UserProfile, adminAccount: UserAccount, dotSettings: DotSettings) =
        showAs(R.layout.user_clocking_name_item, userProfile) {
            findViewById<TextView>(R.id.user_name).text = "${userProfile.firstName} ${userProfile.lastName}"

            setOnClickListener {
                startUserProfile(userId, adminAccount, dotSettings)
            }
        }

private val clockingHeaderBinder: View.() -> Unit = {}


/**
 * Full-width card for the pair event. Its label and logo come from pairEvent, but a tap starts
 * clocking for eventCategory.
 */
internal fun firstAttendanceEvent(locationDialog: Dialog, eventCategory: EventCategory, pairEvent: PairEvent,
                                  categoryAnimationId: BehaviorSubject<EventCategoryId?>,
                                  userData: UserProfile) =
        showAs(R.layout.attendance_item_first,
                Triple(eventCategory, pairEvent, userData),
                {
                    findViewById<TextView>(R.id.first_name).text = pairEvent.name
                    findViewById<ImageView>(R.id.first_logo).setImageDrawable(drawable(pairEvent.logo.drawable()))

                    findViewById<View>(R.id.disable_view_first).gone()

                    setOnClickListener {
                        firebaseAnalytics?.logEvent("attendance_event", Bundle().apply {
                            putString("id", eventCategory.id.value)
                        })

                        // Uses the same start-or-cancel logic as the grid cards, so a second tap
                        // during a countdown cancels it.
                        newClockingEvent(eventCategory, userData, locationDialog)
                    }

                    val attendance_recycler_padding = this.dimen(R.dimen.attendance_recycler_padding)
                    val attendance_item_margin = this.dimen(R.dimen.attendance_item_margin)

                    val recyclerViewPaddingStart = attendance_recycler_padding.times(2)
                    val cardMargin = attendance_item_margin.times(2)

                    // Width is the screen minus padding and margin on both sides; with a 1080 px
                    // screen, 16 px padding and 8 px margin, that is 1080 - (32 + 16) = 1032.
                    val screenWidth = activity.getScreenWidthPixels().minus(recyclerViewPaddingStart + cardMargin).toInt()

                    (findViewById<CardView>(R.id.first_cardRoot).layoutParams as FrameLayout.LayoutParams).run {
                        width = screenWidth
                        findViewById<CardView>(R.id.first_cardRoot).layoutParams = this
                    }

                    (findViewById<View>(R.id.disable_view_first).layoutParams as FrameLayout.LayoutParams).run {
                        // The card's height is read here and may still be 0 if it has not been
                        // laid out yet.
                        height = findViewById<CardView>(R.id.first_cardRoot).height
                        width = screenWidth
                        findViewById<View>(R.id.disable_view_first).layoutParams = this
                    }

                    findViewById<FrameLayout>(R.id.first_item_parent).afterMeasure(firstAttendanceEventSizer())
                }, firstAttendanceEventBinder(animationId = categoryAnimationId, eventCategory = eventCategory, userData = userData))


/**
 * Square category card; several fit in a row, as set by attendance_items_count.
 */
internal fun attendanceEventCategoryCard(locationDialog: Dialog, eventCategory: EventCategory, categoryAnimationId: BehaviorSubject<EventCategoryId?>, userData: UserProfile) =
        showAs(R.layout.attendance_item, eventCategory to userData, {
            findViewById<TextView>(R.id.name).text = eventCategory.name
            findViewById<ImageView>(R.id.logo).setImageDrawable(drawable(eventCategory.logo.drawable()))
            findViewById<ImageView>(R.id.logo_background).tint(eventCategory.logo.color())
            findViewById<View>(R.id.disable_view).gone()

            findViewById<CardView>(R.id.cardRoot).setOnClickListener {
                firebaseAnalytics?.logEvent("attendance_event", Bundle().apply {
                    putString("id", eventCategory.id.value)
                })

                newClockingEvent(eventCategory, userData, locationDialog)
            }

            val attendance_recycler_padding = this.dimen(R.dimen.attendance_recycler_padding)
            val attendance_item_margin = this.dimen(R.dimen.attendance_item_margin)

            val cardsCount = integer(R.integer.attendance_items_count)

            val recyclerViewPaddingStart = attendance_recycler_padding.times(2)
            val cardMargin = attendance_item_margin.times(2)

            // With a 1080 px screen, 16 px padding, 8 px margin and 3 cards: (1080 - (32 + 3*16))
            // / 3 = 1000 / 3 = 333 px per side.
            val width = activity.getScreenWidthPixels().minus(recyclerViewPaddingStart + cardsCount.times(cardMargin)).div(cardsCount).toInt()

            (findViewById<CardView>(R.id.cardRoot).layoutParams as FrameLayout.LayoutParams).run {
                this.width = width
                height = width
                findViewById<CardView>(R.id.cardRoot).layoutParams = this
            }

            (findViewById<View>(R.id.disable_view).layoutParams as FrameLayout.LayoutParams).run {
                this.width = width
                height = width
                findViewById<View>(R.id.disable_view).layoutParams = this
            }
        }, attendanceEventCategoryBinder(eventCategory = eventCategory, animationId = categoryAnimationId, userData = userData))

/**
 * Start-or-cancel toggle. If no countdown exists, or one exists for another category, a new
 * countdown starts. If this same category is counting down with no response yet, it is cancelled.
 * Otherwise nothing happens.
 */
private fun View.newClockingEvent(eventCategory: EventCategory, userData: UserProfile, locationDialog: Dialog) {
    // take(1) reads the current countdown once instead of reacting to later changes; a null userId
    // throws here.
    state.clockingNewEvent(userData.userId!!).take(1).subscribe {
        if (it?.eventRequest?.eventCategoryId != eventCategory.id) {
            val doGps = userData.collectGps
            // Launched in the activity's lifecycleScope, so the location lookup stops when the
            // activity is destroyed.
            activity.lifecycleScope.launch {
                val location = when (doGps) {
                    true -> activity.checkLocation(null)
                    else -> null
                }

                // Re-checks after the possibly slow location lookup, so nothing is sent from a
                // cancelled scope.
                if (isActive) {
                    // Sends when GPS is not collected, or when location is enabled; location stays
                    // null when GPS is off for this user.
                    if (!doGps || activity.isLocationEnabled()) {
                        send(EventsMsg.ClockingStartNewEventCountDown(userData.userId, NewEventRequest(eventCategory.name, eventCategory.id, System.currentTimeMillis(), location, networkData())))
                    }

                    // With GPS required but location disabled, no event is sent and only this
                    // message is shown.
                    if (doGps && !activity.isLocationEnabled()) {
                        Snackbar.make(this@newClockingEvent, string(R.string.location_disabled), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        } else if (it.response == null) {
            // Tapping the category that is already counting down cancels it
            send(EventsMsg.ClockingCancelEventCountDown(userData.userId))
        }
    }
}

private fun View.firstAttendanceAfterMeasure(): View.(Any?) -> Unit = {
    this@firstAttendanceAfterMeasure.findViewById<View>(R.id.disable_view_first).apply {
        layoutParams = layoutParams.apply {
            height = this@firstAttendanceAfterMeasure.findViewById<CardView>(R.id.first_cardRoot).height
        }
    }
}

/**
 * Runs the countdown binding first, then replaces any earlier dim subscription kept in the tag, so
 * a rebound view holds only one.
 */
private fun firstAttendanceEventBinder(animationId: BehaviorSubject<EventCategoryId?>, eventCategory: EventCategory, userData: UserProfile): View.(BindFunction) -> Unit = { bind ->
    firstAttendanceEventCountdown(userData, animationId, eventCategory)(this, bind)
    // Dims the card while another category is animating
    (findViewById<View>(R.id.disable_view_first).tag as? Subscription)?.unsubscribe()
    findViewById<View>(R.id.disable_view_first).tag = animationId.subscribe { animatedId ->
        if (animatedId != null && animatedId != eventCategory.id) {
            // Another category is animating, so this card is covered.
            findViewById<View>(R.id.disable_view_first).visible()
        } else {
            // A null id (nothing animating) or this card's own id leaves it uncovered.
            findViewById<View>(R.id.disable_view_first).gone()
        }
    }
}

/**
 * Same pattern as firstAttendanceEventBinder, applied to the grid card's disable_view.
 */
private fun attendanceEventCategoryBinder(eventCategory: EventCategory, animationId: BehaviorSubject<EventCategoryId?>, userData: UserProfile): View.(BindFunction) -> Unit = { bind ->
    attendanceEventCategoryCountdown(userData, animationId, eventCategory)(this, bind)
    // Dims the card while another category is animating
    (findViewById<View>(R.id.disable_view).tag as? Subscription)?.unsubscribe()
    findViewById<View>(R.id.disable_view).tag = animationId.subscribe { animatedId ->
        if (animatedId != null && animatedId != eventCategory.id) {
            // Another category is animating, so this card is covered.
            findViewById<View>(R.id.disable_view).visible()
        } else {
            // A null id or this card's own id clears the cover.
            findViewById<View>(R.id.disable_view).gone()
        }
    }
}
