/*
 * Drives the report detail screen. The two builders store the ActivityID as JSON in an Intent
 * extra, and reportDetail reads it back once the view is attached. reportDetail then binds two
 * state streams: one for deletion, which shows progress or errors and closes the screen on
 * success, and one for the detail, which fills the header, cards, toolbar menu and buttons. User
 * actions leave as ActivitiesMsg messages through send, and their results come back through those
 * same streams. The remaining helpers map ActivityType and Mark to string or drawable resources
 * and format the header date range.
 */
package ui.report

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.firebaseAnalytics
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.locale
import app.send
import app.state
import app_state.ActivitiesMsg
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import common.dateFormat
import common.sameDay
import common.toDate
import extensions.android.activity
import extensions.android.alert
import extensions.android.beVisibleIf
import extensions.android.beVisibleNotNull
import extensions.android.color
import extensions.android.content
import extensions.android.finish
import extensions.android.message
import gr.extensions.activity as hostActivity
import gr.extensions.gone
import gr.extensions.invisible
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visible
import reports.ActivityDetail
import reports.ActivityID
import reports.ActivityType
import reports.TimeOffRequest
import rx.whenAttached
import state.State
import state.Update
import state.valueOrNull
import ui.color
import ui.drawable
import ui.demands.startDemandDetail
import ui.highlightRequest
import units.demands.Mark
import units.demands.Rights
import java.util.Date

/**
 * The extra key is the ActivityID class name and the value is its JSON, which is the same pair
 * reportDetail decodes, so both sides must keep that key.
 */
fun View.startReportDetail(activity: ActivityID) {
    val intent = Intent(context, ReportDetailActivity::class.java)

    app.firebaseAnalytics?.logEvent("tab_report_action_detail", null)
    intent.putExtra(ActivityID::class.java.name, gson.toJson(activity, ActivityID::class.java))
    context.startActivity(intent)
}

/**
 * Builds the same extra as startReportDetail but only returns the Intent, without starting it or
 * logging the analytics event.
 */
fun Context.startReportDetailIntent(activity: ActivityID): Intent {
    val intent = Intent(this, ReportDetailActivity::class.java)
    intent.putExtra(ActivityID::class.java.name, gson.toJson(activity, ActivityID::class.java))
    return intent
}

fun View.reportDetail()
    = whenAttached { bind ->
    val activityID = gson.fromJson(hostActivity.intent.getStringExtra(ActivityID::class.java.name), ActivityID::class.java)

    findViewById<Toolbar>(R.id.report_detail_toolbar).setNavigationOnClickListener { activity.finish() }

    // Deletion results: Loading shows the spinner, Value closes the screen, and Failure shows a
    // message that falls back to the delete-failed text.
    bind (state.deleteActivity(activityID)) {
        findViewById<ProgressBar>(R.id.report_detail_loading).beVisibleIf(it is State.Loading)

        when (it) {
            is State.Value -> {
                // Emits on highlightRequest before finishing, so the signal goes out while this
                // screen still exists.
                highlightRequest.onNext(Unit)
                finish()
            }
            is State.Failure -> findViewById<CoordinatorLayout>(R.id.report_detail_parent).message(it.value.handleError().getMessage(context, string(R.string.report_detail_delete_failed)))
            else -> Unit
        }
    }

    // The refresh indicator starts at px(36) and ends at px(96), so both offsets follow screen
    // density.
    findViewById<SwipeRefreshLayout>(R.id.report_detail_refresh).setProgressViewOffset(false, px(36), px(96))
    // Pull-to-refresh sends RefreshActivityDetail, and its progress comes back as the refreshing
    // field of a Value (see below).
    findViewById<SwipeRefreshLayout>(R.id.report_detail_refresh).setOnRefreshListener { send(ActivitiesMsg.RefreshActivityDetail(activityID)) }

    bind (state.activityDetail(activityID)) {
        findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(it is State.Failure)
        // This spinner reflects only a refresh inside an existing Value, while the first load uses
        // report_detail_loading instead.
        findViewById<SwipeRefreshLayout>(R.id.report_detail_refresh).isRefreshing = it is State.Value && it.value.refreshing == Update.Running
        // Try again sends GetActivityDetail, a full fetch, unlike the refresh message used by the
        // pull gesture.
        findViewById<MaterialButton>(R.id.try_again).setOnClickListener { send(ActivitiesMsg.GetActivityDetail(activityID)) }
        findViewById<ProgressBar>(R.id.report_detail_loading).beVisibleIf(it is State.Loading)

        // Runs only for a Value, which is destructured into three parts with the first ignored.
        it?.valueOrNull?.let { (_, detail, refreshing) ->
            if(detail.rights.contains(Rights.delete)) {
                findViewById<Toolbar>(R.id.report_detail_toolbar).run {
                    // Clearing before inflating keeps repeated emissions from stacking duplicate
                    // delete items.
                    menu.clear()
                    inflateMenu(R.menu.report_detail)
                    setOnMenuItemClickListener {
                        if (it.itemId == R.id.delete) {
                            this@whenAttached.deleteReport(activityID)
                        }
                        // Returns true for every item, so each click counts as handled even when
                        // it is not delete.
                        true
                    }
                }
            } else {
                findViewById<Toolbar>(R.id.report_detail_toolbar).menu.clear()
            }

            // A failed refresh only shows a message, and the previously loaded detail stays on
            // screen.
            when (refreshing) {
                is Update.Failure -> findViewById<CoordinatorLayout>(R.id.report_detail_parent).message(refreshing.value.handleError().getMessage(context, string(R.string.refresh_failed)))
                else -> Unit
            }

            setCardHeader(detail)

            findViewById<View>(R.id.report_detail_date).run {
                // Each card is the same layout holding card_label, card_text and card_icon, so
                // lookups run inside the card's own view.
                findViewById<TextView>(R.id.card_label).text = string(R.string.demand_detail_submited)
                findViewById<TextView>(R.id.card_text).text = detail.createdAt.toDate("EEEE dd.MM. yyyy")
            }
            findViewById<View>(R.id.report_detail_status).run {
                findViewById<TextView>(R.id.card_label).text = string(R.string.demand_detail_type)
                // A null or unmapped type gives an empty label.
                findViewById<TextView>(R.id.card_text).text = detail.type.getStringId()?.let { string(it) } ?: ""
                findViewById<ImageView>(R.id.card_icon).beVisibleIf(detail.type.drawableId() != null)
                val id = detail.type.drawableId()
                // Clearing the image when there is no drawable keeps an icon from an earlier
                // emission from staying visible.
                if (id != null) {
                    findViewById<ImageView>(R.id.card_icon).setImageResource(id)
                } else {
                    findViewById<ImageView>(R.id.card_icon).setImageDrawable(null)
                }
            }

            findViewById<View>(R.id.report_detail_from).run {
                findViewById<TextView>(R.id.card_label).text = string(R.string.report_detail_start)
                findViewById<TextView>(R.id.card_text).text = detail.start.toDate("HH:mm")
            }
            findViewById<View>(R.id.report_detail_to).run {
                // Without an end the card is hidden, and "00:00" only fills the hidden text.
                beVisibleIf(detail.end != null)
                findViewById<TextView>(R.id.card_label).text = string(R.string.report_detail_end)
                findViewById<TextView>(R.id.card_text).text = detail.end?.toDate("HH:mm") ?: "00:00"
            }
            detail.duration.let { duration ->
                findViewById<View>(R.id.report_detail_duration).run {
                    // Hidden both when duration is null and when it is exactly 0 ms.
                    beVisibleIf (duration != null && duration.ms != 0L)
                    findViewById<TextView>(R.id.card_label).text = string(R.string.report_detail_duration)
                    findViewById<TextView>(R.id.card_text).text = duration?.format(context) ?: ""
                }
            }

            // Only the first time-off request counts, and an empty list gives null, which hides
            // the button through its null mark.
            detail.timeOffRequests.firstOrNull().let { timeoff: TimeOffRequest? ->
                findViewById<MaterialButton>(R.id.report_detail_demand).run {
                    beVisibleNotNull(timeoff?.mark)
                    // Clicking does nothing when the request has no id.
                    setOnClickListener { timeoff?.id?.let { this@whenAttached.startDemandDetail(it) } }
                    text = timeoff?.mark?.let { this@whenAttached.string(it.nameResource()) } ?: ""
                }
            }
            findViewById<MaterialButton>(R.id.report_detail_edit).run {
                beVisibleIf(detail.rights.contains(Rights.update))
                setOnClickListener { startEditActivity(detail) }
            }
        }

        // Runs after the value block, so a Failure shows its error and then passes through
        // handleError.
        when (it) {
            is State.Failure -> {
                showError(it.value)
                it.value.handleError()
            }
            else -> Unit
        }
    }
}

/**
 * Always shows the header and icon cards and hides the pending icon. The big-days background is
 * made invisible rather than gone, so it still keeps its space.
 */
private fun View.setCardHeader(activity: ActivityDetail) {
    val category = activity.category
    findViewById<ImageView>(R.id.demand_icon).setImageResource(category.logo.drawable())
    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(category.logo.color()))
    findViewById<CardView>(R.id.demand_header_card).visible()
    findViewById<CardView>(R.id.demand_icon_card).visible()
    findViewById<ImageView>(R.id.pending_icon).gone()
    findViewById<CardView>(R.id.demand_big_days_background).invisible()
    // start and end are wrapped in Date, and a missing end makes formatSelectedDays return an
    // empty string.
    findViewById<TextView>(R.id.info).text = formatSelectedDays(Date(activity.start), activity.end?.let { Date(it) })
    findViewById<TextView>(R.id.event_name).text = category.name
}

/**
 * Returns "" if either date is null. Dates on the same day give one uppercased "dd.MM.yyyy  •
 * EEEE" string, and other dates give the range "dd.MM. - dd.MM.yyyy", where only the end shows the
 * year.
 */
fun View.formatSelectedDays(start: Date?, end: Date?): String = if (start != null && end != null) {
    when {
        // Equality is checked first, and sameDay covers two different times on one day.
        start == end || start.sameDay(end) -> start.dateFormat("dd.MM.yyyy  •  EEEE", context.locale).uppercase()
        else -> "${start.dateFormat("dd.MM.", context.locale)} - ${end.dateFormat("dd.MM.yyyy", context.locale)}"
    }
} else ""

/**
 * The receiver is nullable, so null and types without a label return null, which the caller turns
 * into empty text.
 */
fun ActivityType?.getStringId(): Int? = when(this) {
    reports.ActivityType.approved -> R.string.report_detail_approved
    reports.ActivityType.pending -> R.string.report_detail_pending
    reports.ActivityType.manual -> R.string.report_detail_manual
    reports.ActivityType.classic -> R.string.report_detail_classic
    else -> null
}
/**
 * Only approved and pending have icons, and every other value hides the card icon.
 */
fun ActivityType?.drawableId(): Int? = when(this) {
    reports.ActivityType.approved -> R.drawable.ic_approve_green
    reports.ActivityType.pending -> R.drawable.ic_pending
    else -> null
}

/**
 * Shows a dialog with a text field. Confirming sends ActivityDelete with the typed text, and its
 * result returns through the deleteActivity stream bound in reportDetail.
 */
private fun View.deleteReport(activityId: ActivityID) {
    val view = View.inflate(context, R.layout.report_edittext, null)
    alert(
            view = view,
            titleId = R.string.report_detail_delete_title,
            positiveTextId = R.string.report_detail_delete,
            negativeTextId = R.string.cancel,
            onPositive = { send(ActivitiesMsg.ActivityDelete(activityId, view.findViewById<EditText>(R.id.report_edittext).content)) },
            // open the keyboard for the reason field right away
            afterCreate = { it.window?.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE) })
}

/**
 * With no else branch, this when expression must cover every Mark case to compile.
 */
fun Mark.nameResource(): Int = when(this) {
    Mark.proposed -> R.string.report_type_proposed
    Mark.created -> R.string.report_type_created
    Mark.original -> R.string.report_type_original
    Mark.old -> R.string.report_type_old
    Mark.modified -> R.string.report_type_modified
    Mark.to_delete -> R.string.report_type_to_delete
    Mark.deleted -> R.string.report_type_deleted
}
