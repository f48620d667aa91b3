/*
 * Builds the attendance screen's views: a header for the current event that collapses as the
 * category list scrolls, cards that start a clock-in for a category, and helpers that turn
 * durations and logos into text, colors and drawables. A tap on a card goes to newEvent, which
 * reads the pending event from state once and either sends a cancel message or, after an optional
 * location lookup, sends a StartNewEventCountDown request. onScroll and showCurrent work on the
 * same header views, looked up by id on one root, and showCurrent calls onScroll so the header
 * matches the list's scroll offset after each update. The icon view's tag holds the drawable id
 * last shown, and it decides whether an icon change is animated.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.lifecycleScope
import app.App
import app.state
import app.send
import app.ui.checkLocation
import app.ui.isLocationEnabled
import app_state.EventsMsg
import com.google.android.material.snackbar.Snackbar
import com.bribetra.fingera.R
import events.Event
import events.EventCategory
import events.EventCategoryLogo
import events.EventNetwork
import events.Location
import events.NewEventRequest
import extensions.android.afterMeasure
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.dimen
import extensions.android.drawable
import extensions.android.getActivity
import extensions.android.integer
import extensions.android.tint
import functional.takeOne
import gr.extensions.getScreenWidthPixels
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visible
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import recycler.RecyclerListView
import rx.subjects.BehaviorSubject
import rx.whenAttached
import java.util.concurrent.TimeUnit
import ui.demands.hoursWithAbbr
import ui.demands.minutesWithAbbr
import units.Duration
import units.demands.EventCategoryId
import units.inHours
import units.modMinutes
import units.user.UserData

fun View.attendance(locationDialog: Dialog) {

	// The location dialog is passed on to the binding so later taps can show it while a location
	// is looked up.
	whenAttached(AttendanceBinding(locationDialog))
}

/**
 * Collapse progress is (list scroll offset + top padding) / wrapper height, capped at 1. For
 * example, with a wrapper 200px high, an offset of 60 and padding of 40, progress is 0.5: the
 * wrapper's alpha becomes 0.25, its scale 0.5 and the placeholder 100px high. Nothing floors the
 * progress at 0, so top padding alone already gives a small collapse.
 */
fun onScroll(root: View){
	val currentWrapperHeight = root.dimen(R.dimen.current_wrapper_height)
	val scroll = root.findViewById<RecyclerListView>(R.id.event_categories).computeVerticalScrollOffset().toFloat() +
		root.dimen(R.dimen.attendance_recycler_padding_top)
	val collapseProgress = minOf(scroll/currentWrapperHeight, 1f)
	// The pivot is 8px down at the screen's horizontal center, so the wrapper shrinks toward the
	// top middle rather than toward its own center.
	root.findViewById<LinearLayout>(R.id.current_wrapper)?.pivotY =
		root.px(8).toFloat()
	root.findViewById<LinearLayout>(R.id.current_wrapper)?.pivotX =
		getScreenWidthPixels(root.getActivity()).toFloat()/2f
	// Alpha falls 1.5 times as fast as the scale, so the wrapper is fully transparent at progress
	// 2/3, before it has fully shrunk.
	root.findViewById<LinearLayout>(R.id.current_wrapper)?.alpha = 1f-1.5f*collapseProgress
	root.findViewById<LinearLayout>(R.id.current_wrapper)?.scaleX = 1f-collapseProgress
	root.findViewById<LinearLayout>(R.id.current_wrapper)?.scaleY = 1f-collapseProgress

	// The placeholder keeps the list content below the wrapper. Its height is the wrapper height
	// minus the scroll, floored at 0 once the scroll passes the wrapper height.
	root.findViewById<FrameLayout>(R.id.currnet_title_placeholder)?.let {
		it.layoutParams = it.layoutParams?.apply {
			height = maxOf(0f, currentWrapperHeight - scroll).toInt()
		}
	}
	
	root.findViewById<View>(R.id.space)?.let {
		it.layoutParams = it.layoutParams?.apply { 
			// The spacer shrinks from px(48) to 0 as progress goes from 0 to 1.
			height = (root.px(48)*(1f-collapseProgress)).toInt()
		}
	}
	
	root.findViewById<MotionLayout>(R.id.times_motion)?.progress = collapseProgress

	// Only layouts that contain times_motion move the icon card, and there the card is looked up
	// without a null check, so such layouts must also contain demand_icon_card. At full progress
	// the card slides left by half of (screen width - px(118)) and down by px(20).
	if (root.findViewById<MotionLayout>(R.id.times_motion) != null) {
		root.findViewById<CardView>(R.id.demand_icon_card).translationX = -((getScreenWidthPixels(
			root.getActivity()
		) - root.px(
			118
		)) / 2f * collapseProgress)
		root.findViewById<CardView>(R.id.demand_icon_card).translationY =
			root.px(20) * collapseProgress
	}
}

fun showCurrent(root: View, currentEvent: Event){
	// A time of 0 or less shows "00:00" instead of a formatted time.
	root.findViewById<TextView>(R.id.from).text =
		currentEvent.attendanceEventTime.let { if(it.ms > 0) it else null }?.time() ?: "00:00"
	// Re-runs the scroll layout so the header matches the current scroll offset after its content
	// changes.
	onScroll(root)
	// A null balance leaves the previous balance text and color in place.
	currentEvent.balance?.let { duration ->
		root.findViewById<TextView>(R.id.balance).text = (duration.formatBalance(root.context))
		root.findViewById<TextView>(R.id.balance).setTextColor(root.balanceColor(duration))
	}
	
	// An empty switcher gets the name through setCurrentText, with no animation. Otherwise setText
	// is called, and animates, only when the name changed. If the current view is not a TextView,
	// takeIf yields null, the null text is not equal to "", and setText is always called. A null
	// category name falls back to the no_activity string.
	root.findViewById<TextSwitcher>(R.id.current_name).takeIf { it.currentView is TextView }.let {
		if (it?.currentView?.let { it as TextView }?.text == "")
			root.findViewById<TextSwitcher>(R.id.current_name).setCurrentText(
				currentEvent.eventCategory.name?:root.string(
					R.string.no_activity)
			)
		else {
			if(it?.currentView?.let { it as TextView }?.text !=
				currentEvent.eventCategory.name?: root.string(
					R.string.no_activity)
			)
				root.findViewById<TextSwitcher>(R.id.current_name).setText(
					currentEvent.eventCategory.name?:root.string(
						R.string.no_activity)
				)
		}
	}
	
	val drawable = currentEvent.eventCategory.logo.drawable()
	root.findViewById<CardView>(R.id.current_card).visible()

	// Animate the icon swap only when a different icon is already shown
	if (root.findViewById<ImageView>(R.id.demand_icon).tag != null &&
		root.findViewById<ImageView>(R.id.demand_icon).tag.let { it as? Int } != drawable) {
		root.findViewById<CardView>(R.id.demand_icon_card).visible()
		// The tag is set before the animation starts. A second call with the same logo during the
		// shrink therefore takes the else branch and sets the image at once.
		root.findViewById<ImageView>(R.id.demand_icon).also { view ->
			view.tag = drawable

			// The image and background color are swapped only when the shrink ends, and then the
			// icon grows back, so the change happens while the icon is hidden.
			view.startAnimation(
				AnimationUtils.loadAnimation(root.context, R.anim.shrink_to_middle).apply {
					setAnimationListener(object : Animation.AnimationListener {
						override fun onAnimationRepeat(animation: Animation?) {}
						override fun onAnimationEnd(animation: Animation?) {
							root.findViewById<ImageView>(R.id.demand_icon)
								.setImageDrawable(root.drawable(drawable))
							root.findViewById<CardView>(R.id.demand_icon_card)
								.setCardBackgroundColor(
									root.color(currentEvent.eventCategory.logo.color())
								)
							root.findViewById<ImageView>(R.id.demand_icon).startAnimation(
								AnimationUtils.loadAnimation(root.context, R.anim.grow_from_middle)
							)
						}

						override fun onAnimationStart(animation: Animation?) {
						}

					})
				}
			)
		}

	} else {
		// First display (no tag yet) or the same icon: the image and color are set directly, with
		// no animation.
		root.findViewById<ImageView>(R.id.demand_icon).also { view ->
			view.tag = drawable
			view.setImageDrawable(root.drawable(drawable))
		}
		root.findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(root.color(currentEvent.eventCategory.logo.color()))
		root.findViewById<CardView>(R.id.demand_icon_card).visible()
	}
}

/**
 * toMinutes truncates toward zero, so any balance under one minute either way, such as -30000 ms,
 * counts as zero and gets the neutral color.
 */
fun View.balanceColor(balanceValue: Duration) =
	    if (TimeUnit.MILLISECONDS.toMinutes(balanceValue.ms) == 0L) color(R.color.text_dark)
	    else if (balanceValue.ms > 0) color(R.color.colorPrimary)
	    else color(R.color.colorRed)


/**
 * A non-null formatted value on the Duration takes priority. Otherwise the sign comes first and
 * then the hours and minutes of the absolute value. For example, -5400000 ms has toMinutes of -90,
 * so the result is "-" plus the text for 5400000 ms. Balances under one minute get no sign.
 */
fun Duration.formatBalance(context: Context): String = formatted
        ?: if (ms >= 0) "${if (TimeUnit.MILLISECONDS.toMinutes(ms) != 0L) "+" else ""}${formatHoursMinutes(
		this,
	    context
	)}"
else "${if (TimeUnit.MILLISECONDS.toMinutes(ms) != 0L) "-" else ""}${formatHoursMinutes(
	Duration(-1 * ms), context
)}"

/**
 * The hour and minute parts are joined with a space, and null parts are dropped. When both are
 * null, the joined text is empty and "0" plus the hour abbreviation is returned.
 */
fun formatHoursMinutes(duration: Duration, context: Context) =
		listOfNotNull(context.hoursWithAbbr(duration.inHours()), context.minutesWithAbbr(duration.modMinutes()))
			.joinToString(" ")
			.let { if (it == "") null else it } ?: "0${context.string(R.string.hour_abbr)}"

/**
 * Both a null and an empty hour text fall back to "0" plus the hour abbreviation, because the let
 * turns "" into null before the elvis.
 */
fun formatHours(duration: Duration, context: Context) =
		(context.hoursWithAbbr(duration.inHours())).let { if (it == "") null else it }
			?: "0${context.string(R.string.hour_abbr)}"

/**
 * The first category gets a full-width card: screen width minus twice the item margin and twice
 * the recycler padding. For example, 1080 - (2*24 + 2*12) = 1008px.
 */
fun firstAttendanceEvent(
		locationDialog: Dialog, eventCategory: EventCategory, categoryAnimationId: BehaviorSubject<EventCategoryId?>, userData: UserData?
) =
	recycler.showAs(R.layout.attendance_item_first, eventCategory to userData, {
		val itemView = this
		itemView.findViewById<TextView>(R.id.first_name).text =
			eventCategory.name
		itemView.findViewById<ImageView>(R.id.first_logo).setImageDrawable(
                itemView.drawable(eventCategory.logo.drawable())
		)

		// The disabling overlay shows only when mobileClockinAllowed is explicitly false. A null
		// userData or a null flag counts as allowed, so the tap listener is installed.
		itemView.findViewById<View>(R.id.disable_view_first).beVisibleIf(userData?.mobileClockinAllowed == false)
		// The overlay has its own listener, so taps on a disabled item reach that listener instead
		// of starting an event.
		itemView.findViewById<View>(R.id.disable_view_first)
                .setOnClickListener(FirstAttendanceEventClickListener())
		if (userData?.mobileClockinAllowed != false)
			itemView.setOnClickListener(object : View.OnClickListener {
				override fun onClick(it: View?) {
					// Each tap is logged with the category id before the event flow starts.
					app.firebaseAnalytics?.logEvent("attendance_event", Bundle().also {
						it.putString("id", eventCategory.id.value)
					})

                    itemView.newEvent(eventCategory, userData, locationDialog)
				}
			})

		itemView.findViewById<CardView>(R.id.first_cardRoot).layoutParams =
			itemView.findViewById<CardView>(R.id.first_cardRoot).layoutParams.let {
				val screenWidth =
					getScreenWidthPixels(itemView.getActivity()) - (2f * itemView.dimen(
						R.dimen.attendance_item_margin
					) + 2f * itemView.dimen(R.dimen.attendance_recycler_padding))

				(it as FrameLayout.LayoutParams).apply {
					width = screenWidth.toInt()
				}
			}
		// The overlay gets the card's width and the card's height as it is at bind time, so it
		// covers the card.
		itemView.findViewById<View>(R.id.disable_view_first).layoutParams =
			itemView.findViewById<View>(R.id.disable_view_first).layoutParams.let {
				val screenWidth =
					getScreenWidthPixels(itemView.getActivity()) - (2f * itemView.dimen(
						R.dimen.attendance_item_margin
					) + 2f * itemView.dimen(R.dimen.attendance_recycler_padding))
				(it as FrameLayout.LayoutParams).apply {
					height = itemView.findViewById<CardView>(R.id.first_cardRoot).height
					width = screenWidth.toInt()
				}
			}

		itemView.findViewById<FrameLayout>(R.id.first_item_parent).afterMeasure(
			FirstAttendanceEventSize(
				itemView
			)
		)
	}, FirstAttendanceEventBinder(categoryAnimationId, eventCategory))

/**
 * Regular categories get square cards sized to fit attendance_items_count per row: (screen width -
 * 2*margin*count - 2*padding) / count. For example, (1080 - 2*8*3 - 2*12) / 3 = 336px, and toInt
 * truncates any fraction.
 */
fun attendanceEventCategoryCard(
		locationDialog: Dialog, eventCategory: EventCategory, categoryAnimationId: BehaviorSubject<EventCategoryId?>, userData: UserData?
) = recycler.showAs(
R.layout.attendance_item, eventCategory to userData, {
    val itemView = this

    itemView.findViewById<TextView>(R.id.name).text =
        eventCategory.name
    itemView.findViewById<ImageView>(R.id.logo).setImageDrawable(
            itemView.drawable(eventCategory.logo.drawable())
    )

    // The background image is tinted with the logo's color resource, matching the color
    // showCurrent uses for the icon card.
    itemView.findViewById<ImageView>(R.id.logo_background).tint(eventCategory.logo.color())

    itemView.findViewById<View>(R.id.disable_view).beVisibleIf(userData?.mobileClockinAllowed == false)
    itemView.findViewById<View>(R.id.disable_view).setOnClickListener(AttendanceEventCategoryCardClickListener())
    if (userData?.mobileClockinAllowed != false)
        // Unlike the first item, the listener here is attached to cardRoot rather than to the
        // whole item view.
        itemView.findViewById<CardView>(R.id.cardRoot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                app.firebaseAnalytics?.logEvent("attendance_event", Bundle().also {
                    it.putString("id", eventCategory.id.value)
				})

                itemView.newEvent(eventCategory, userData, locationDialog)
            }
        })

    itemView.findViewById<CardView>(R.id.cardRoot).layoutParams =
        itemView.findViewById<CardView>(R.id.cardRoot).layoutParams.let {
            val s =
                (getScreenWidthPixels(itemView.getActivity()) - (2f * itemView.dimen(
                    R.dimen.attendance_item_margin
                ) * itemView.integer(R.integer.attendance_items_count) + 2f * itemView.dimen(
                    R.dimen.attendance_recycler_padding
                ))) / itemView.integer(
                    R.integer.attendance_items_count
                )

            (it as FrameLayout.LayoutParams).apply {
                width = s.toInt()
                height = s.toInt()
            }
        }

    // The overlay is sized with the same formula as the card so it covers the whole square.
    itemView.findViewById<View>(R.id.disable_view).layoutParams =
        itemView.findViewById<View>(R.id.disable_view).layoutParams.let {
            val s =
                (getScreenWidthPixels(itemView.getActivity()) - (2f * itemView.dimen(
                    R.dimen.attendance_item_margin
                ) * itemView.integer(R.integer.attendance_items_count) + 2f * itemView.dimen(
                    R.dimen.attendance_recycler_padding
                ))) / itemView.integer(
                    R.integer.attendance_items_count
                )

            (it as FrameLayout.LayoutParams).apply {
                width = s.toInt()
                height = s.toInt()
            }
        }
}, AttendanceEventCategoryCard(categoryAnimationId, eventCategory))

private fun View.newEvent(
		eventCategory: EventCategory, userData: UserData?, locationDialog: Dialog
) {
	// take(1) reads the pending new event once and then unsubscribes, so a later state change does
	// not re-run this tap.
	state.newEvent.take(1).subscribe {
		// Tapping the category of a pending event cancels its countdown, any other tap starts a new one
		if (it != null && it.eventRequest.eventCategoryId == eventCategory.id) {
			// If the pending request for this category already has a response, the tap does
			// nothing.
			if (it.response == null)
			    send(EventsMsg.CancelEventCountDown)
		} else {
			// A null userData or null collectGps is treated as no GPS needed.
			val collectGps = userData?.collectGps

			// The coroutine runs in the activity's lifecycle scope, so it is cancelled with the
			// activity.
			getActivity().lifecycleScope.launch {
				// The location is only looked up when GPS collection is required, with the location
				// dialog shown while it waits. It may still be null and is sent as such.
				val location = if (collectGps != true) null else getActivity().checkLocation(locationDialog)

				// This check keeps anything from being sent or shown if the scope was cancelled
				// while the location was being looked up.
				if (isActive) {
					// The request goes out when GPS is not needed or location services are on.
					// When GPS is needed and location is off, the branch below shows a snackbar
					// instead.
					if (collectGps != true || getActivity().isLocationEnabled())
					    send(
							EventsMsg.StartNewEventCountDown(
								NewEventRequest(
									eventCategory.name, eventCategory.id,
									System.currentTimeMillis(),
									location, networkData()
								)
							)
						)

					if (collectGps == true && !getActivity().isLocationEnabled())
                        Snackbar.make(this@newEvent, string(R.string.location_disabled), Snackbar.LENGTH_LONG)
                                .show()

				}
			}
		}
	}

}

/**
 * Android reports an SSID inside double quotes when it can be decoded as UTF-8, so the quotes are
 * stripped. A missing SSID or BSSID becomes an empty string.
 */
fun View.networkData(): EventNetwork {
		val wifiManager =
			context.getSystemService(Context.WIFI_SERVICE) as WifiManager
		val wifiInfo = wifiManager.connectionInfo
		return EventNetwork(
			wifiInfo.ssid?.replace("\"", "") ?: "",
			wifiManager.connectionInfo.bssid ?: ""
		)
	}

/**
 * A placeholder row shown while categories load, sized by LoadingItemSizer.
 */
fun loadingItem() = recycler.showAs(R.layout.attendance_loading_item, LoadingItemSizer)

fun App.getUserAccount() {
	// Only a non-null login value is passed to UserAccountLoginListener; null is ignored.
	login.takeOne { it?.let(UserAccountLoginListener) }
}

/**
 * The when is used as an expression over the enum, so it must cover every constant, and a new logo
 * constant will not compile until it is mapped. Several logos share one icon, for example all
 * lunch and dinner kinds.
 */
fun EventCategoryLogo.drawable(): Int =
	when (this) {
		EventCategoryLogo.Automatic -> R.drawable.ic_automatic
		EventCategoryLogo.Vacation, EventCategoryLogo.HalfDayVacation -> R.drawable.ic_vacation
		EventCategoryLogo.Medical -> R.drawable.ic_medical
		EventCategoryLogo.SickLeave -> R.drawable.ic_sick_leave
		EventCategoryLogo.Training -> R.drawable.ic_training
		EventCategoryLogo.WorkTrip, EventCategoryLogo.ExternalWork -> R.drawable.ic_worktrip
		EventCategoryLogo.FamilyMemberCare -> R.drawable.ic_family_member_care
		EventCategoryLogo.MedicalWithFamily -> R.drawable.ic_medical_with_family
		EventCategoryLogo.Absence -> R.drawable.ic_absence
		EventCategoryLogo.Study -> R.drawable.ic_study
		EventCategoryLogo.Private -> R.drawable.ic_private
		EventCategoryLogo.Service -> R.drawable.ic_service
		EventCategoryLogo.Pass, EventCategoryLogo.Pass2 -> R.drawable.ic_pass
		EventCategoryLogo.Lunch1, EventCategoryLogo.Lunch2,
		EventCategoryLogo.Dinner, EventCategoryLogo.DinnerAuto -> R.drawable.ic_lunch
		EventCategoryLogo.RefundOvertime -> R.drawable.ic_refund_over_time
		EventCategoryLogo.WorkTime -> R.drawable.ic_work_time
		EventCategoryLogo.NoPresence, EventCategoryLogo.Unknown -> R.drawable.ic_no_presence
		EventCategoryLogo.Break, EventCategoryLogo.BreakAuto,
		EventCategoryLogo.CustomActionBreak -> R.drawable.ic_break
		EventCategoryLogo.SmokeBeak -> R.drawable.ic_smoke_break
		EventCategoryLogo.CollectiveDiner -> R.drawable.ic_collective_dinner
		EventCategoryLogo.CustomActionLong, EventCategoryLogo.CustomActionShort -> R.drawable.ic_custom_action
		EventCategoryLogo.Arrival -> R.drawable.ic_arrival
		EventCategoryLogo.Departure -> R.drawable.ic_departure
		EventCategoryLogo.PauseBreakFinish -> R.drawable.ic_pause_finish
		EventCategoryLogo.PauseBreakStart -> R.drawable.ic_pause_start
        EventCategoryLogo.InDayFinish -> R.drawable.ic_in_day_finish
		EventCategoryLogo.InDayStart -> R.drawable.ic_in_day_start
		EventCategoryLogo.MultipleDayFinish -> R.drawable.ic_multiple_day_finish
		EventCategoryLogo.MultipleDayStart -> R.drawable.ic_multiple_day_start
		EventCategoryLogo.AutoLogOff -> R.drawable.ic_auto_log_off
		EventCategoryLogo.NoActivity -> R.drawable.ic_no_activity
	}

/**
 * The same exhaustiveness holds here. Each color group mixes logos from different icon groups, so
 * the icon and the color have to be changed separately.
 */
fun EventCategoryLogo.color(): Int =
	when (this) {
		EventCategoryLogo.Automatic, EventCategoryLogo.Pass, EventCategoryLogo.NoPresence,
		EventCategoryLogo.Pass2, EventCategoryLogo.Unknown -> R.color.attendance_event_green_light
		EventCategoryLogo.Vacation, EventCategoryLogo.FamilyMemberCare,
		EventCategoryLogo.Absence, EventCategoryLogo.Private,
		EventCategoryLogo.HalfDayVacation, EventCategoryLogo.BreakAuto,
		EventCategoryLogo.CustomActionBreak, EventCategoryLogo.Arrival,
		EventCategoryLogo.Departure -> R.color.attendance_event_green
		EventCategoryLogo.Medical, EventCategoryLogo.MedicalWithFamily,
		EventCategoryLogo.CustomActionShort, EventCategoryLogo.CustomActionLong,
		EventCategoryLogo.NoActivity -> R.color.attendance_event_teal
		EventCategoryLogo.SickLeave, EventCategoryLogo.Training,
		EventCategoryLogo.WorkTrip, EventCategoryLogo.ExternalWork,
		EventCategoryLogo.PauseBreakFinish,
		EventCategoryLogo.PauseBreakStart -> R.color.attendance_event_orange
		EventCategoryLogo.Study, EventCategoryLogo.Service,
		EventCategoryLogo.RefundOvertime, EventCategoryLogo.WorkTime -> R.color.attendance_event_yellow
		EventCategoryLogo.Lunch1, EventCategoryLogo.Lunch2, EventCategoryLogo.Dinner,
		EventCategoryLogo.DinnerAuto, EventCategoryLogo.CollectiveDiner -> R.color.attendance_event_purple
		EventCategoryLogo.Break, EventCategoryLogo.SmokeBeak -> R.color.attendance_event_red
		EventCategoryLogo.InDayFinish, EventCategoryLogo.InDayStart,
		EventCategoryLogo.MultipleDayFinish, EventCategoryLogo.MultipleDayStart,
		EventCategoryLogo.AutoLogOff -> R.color.attendance_event_blue
	}

/**
 * A null location or timestamp is treated as Long.MAX_VALUE, so the difference is a large negative
 * number and the result is false for any non-negative minAge. For example, a fix taken 10 minutes
 * ago with minAge 5 minutes gives 600000 > 300000, which is true.
 */
fun Location?.isOlderThan(minAge: Duration) =
	(System.currentTimeMillis() - (this?.timestamp?.ms ?: Long.MAX_VALUE)) > minAge.ms
