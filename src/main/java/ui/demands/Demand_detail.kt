/*
 * Renders the detail screen of one demand and wires its actions. The launch helpers put the
 * DemandId, and optionally an OpenedFrom, into the Intent as gson JSON keyed by class name, and
 * demandDetail decodes them when the view attaches. It then sends a load message and binds to app
 * state. Each emission of the demand's State redraws the loading, error and content views, with
 * setDemandCardHeader, formatTimeLogs and setApproversAndNotes filling the sub-sections and
 * logAnalytics recording a single open event. Deletion goes through a confirmation dialog that
 * sends a message; its result arrives on a separate binding, which closes the screen on success.
 */
package ui.demands

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.UserId
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.firebaseAnalytics
import app.locale
import app.send
import app.state
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.bribetra.fingera.R
import common.dateFormat
import common.sameDay
import common.toDate
import extensions.android.activity as viewActivity
import extensions.android.alert
import extensions.android.beGoneIf
import extensions.android.beInvisibleIf
import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.disable
import extensions.android.drawable
import extensions.android.finish
import extensions.android.inflate
import extensions.android.isVisible
import extensions.android.message
import extensions.android.setContent
import extensions.android.tint
import functional.latestToPair
import functional.minus
import gr.extensions.activity
import gr.extensions.gone
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visible
import java.util.Calendar
import java.util.Date
import java.util.Locale
import rx.subjects.BehaviorSubject
import rx.whenAttached
import state.State
import state.Update
import state.valueOrNull
import ui.calendar.days
import ui.color as attendanceColor
import ui.drawable as attendanceDrawable
import units.Duration
import units.app_state.DemandsMsg
import units.demands.ApproverAction
import units.demands.DemandCRUDMsg
import units.demands.DemandDetail
import units.demands.DemandId
import units.demands.DemandStatus
import units.demands.Kind
import units.demands.Mark
import units.demands.Rights
import units.demands.TimeLog
import units.demands.drawable
import units.demands.string

private const val analyticsLoggedKey = "analytics_logged"

/**
 * Builds the Intent without starting it. The demand id is stored as gson JSON under the DemandId
 * class name, which is the same key demandDetail reads back with gson.fromJson.
 */
fun Context.startDemandDetailFromNotificationIntent(demandId: DemandId): Intent {
    return Intent(this, DemandDetailActivity::class.java).apply {
        putExtra(DemandId::class.java.name, gson.toJson(demandId, DemandId::class.java))
        FromNotification?.let {
            putExtra(FromNotification::class.java.name, gson.toJson(it, FromNotification::class.java))
        }
    }
}

/**
 * Starts the detail screen straight from this view's context. The OpenedFrom extra is written only
 * when openedFrom is non-null. demandDetail checks hasExtra, so a missing extra becomes null, and
 * logAnalytics then logs no event.
 */
fun View.startDemandDetail(demandId: DemandId, openedFrom: OpenedFrom? = null) {
    context.apply {
        startActivity(Intent(context, DemandDetailActivity::class.java).apply {
            putExtra(DemandId::class.java.name, gson.toJson(demandId, DemandId::class.java))
            openedFrom?.let {
                putExtra(OpenedFrom::class.java.name, gson.toJson(it, OpenedFrom::class.java))
            }
        })
    }
}

/**
 * Runs once the view is attached and keeps three bindings to app state: the user photo, the demand
 * detail combined with user data, and the delete result. Each binding body runs again on every
 * emission, so the views it fills are cleared or overwritten rather than appended to.
 */
internal fun View.demandDetail(analyticsLogged: BehaviorSubject<Boolean>) {
    whenAttached { bind ->
        val demandId = gson.fromJson(activity.intent.getStringExtra(DemandId::class.java.name), DemandId::class.java)
        // Without the extra, openedFrom stays null; only the history, approved and pending values
        // lead to an analytics event.
        val openedFrom = if (activity.intent.hasExtra(OpenedFrom::class.java.name)) {
            gson.fromJson(activity.intent.getStringExtra(OpenedFrom::class.java.name), OpenedFrom::class.java)
        } else null

        findViewById<Toolbar>(R.id.demand_detail_toolbar).setNavigationOnClickListener { viewActivity.finish() }

        // Requests this demand once per attach. The answer arrives through state.demandDetail,
        // keyed by demandId, which the binding below reads.
        send(DemandsMsg.GetDemandDetail(demandId))

        // A pull-to-refresh sends a separate refresh message. Its progress shows as isRefreshing
        // while the loaded value's refreshing field is Update.Running.
        findViewById<SwipeRefreshLayout>(R.id.demand_detail_refresh).setOnRefreshListener {
            send(DemandsMsg.RefreshDemandDetail(demandId))
        }

        bind(state.persistableUserData) { userData ->
            findViewById<SimpleDraweeView>(R.id.user_image_right).setImageURI(userData?.photo)
        }

        // latestToPair re-emits whenever either the demand entry or the user data changes. A null
        // entry for this demandId renders nothing, because of the state?.let below.
        bind(latestToPair(state.demandDetail.map { it?.data?.get(demandId) }, state.persistableUserData)) { (state, userData) ->
            state?.let {
                findViewById<ProgressBar>(R.id.demand_detail_loading).beVisibleIf(state is State.Loading)
                findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(state is State.Failure)
                // The spinner only turns on for a loaded value that is refreshing; Loading and
                // Failure both switch it off.
                findViewById<SwipeRefreshLayout>(R.id.demand_detail_refresh).isRefreshing =
                        state is State.Value && state.value.refreshing == Update.Running
                if (state is State.Failure) {
                    showError(state.value)
                }

                // The listener is replaced on every emission and always retries with the same
                // demandId as the first load.
                findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
                    send(DemandsMsg.GetDemandDetail(demandId))
                }

                // Everything below needs a loaded value. In the Loading or Failure states these
                // views keep whatever the last value drew.
                state.valueOrNull?.let { (_, resource, update) ->
                    findViewById<SwipeRefreshLayout>(R.id.demand_detail_refresh).setProgressViewOffset(false, px(36), px(96))

                    // Called on every emission; the shared analyticsLogged subject is what keeps
                    // it from logging more than once.
                    logAnalytics(analyticsLogged, openedFrom, resource)

                    // A failed refresh keeps the old content on screen and only shows a message,
                    // with refresh_failed as the fallback text.
                    if (update is Update.Failure) {
                        findViewById<CoordinatorLayout>(R.id.demand_detail_parent)
                                .message(update.value.handleError().getMessage(context, string(R.string.refresh_failed)))
                    }

                    // The first time log marked proposed, if any, takes precedence over the
                    // demand's own start, end, duration and category in the fields below.
                    val proposed = resource.timeLogs.find { it.mark == Mark.proposed }
                    // start and end times are shown for a single log or for any demand that is not a creation
                    val showIntervals = !(resource.timeLogs.size != 1 && resource.kind == Kind.create)

                    // Visibility and the click listener both follow the update right; the listener
                    // is set only when the button is shown.
                    findViewById<MaterialButton>(R.id.demand_detail_edit).beVisibleIf(Rights.update in resource.rights)
                    if (Rights.update in resource.rights) {
                        findViewById<MaterialButton>(R.id.demand_detail_edit).setOnClickListener { startUpdateDemand(resource) }
                    }

                    // The menu is cleared before inflating, so repeated emissions do not stack
                    // duplicate items. The listener returns true for every item, but only delete
                    // acts.
                    if (Rights.cancel in resource.rights) {
                        findViewById<Toolbar>(R.id.demand_detail_toolbar).apply {
                            menu.clear()
                            inflateMenu(R.menu.demand_detail)
                            setOnMenuItemClickListener {
                                if (it.itemId == R.id.delete) {
                                    // this@whenAttached is the outer View, so the confirmation
                                    // dialog is raised from the screen's root view.
                                    this@whenAttached.deleteApprove(demandId)
                                }
                                true
                            }
                        }
                    }

                    setDemandCardHeader(proposed, resource)

                    // Uses invisible rather than gone, so the card keeps its space when the fund
                    // has no remaining value.
                    findViewById<CardView>(R.id.demand_big_days_background).beInvisibleIf(resource.fund?.remaining == null)

                    // Shown only when showIntervals is false and an end exists. In that case
                    // takeIf yields null, so the visible text is always resource.end in the long
                    // date format.
                    findViewById<View>(R.id.demand_detail_date_to).apply {
                        val visible = showIntervals.not()
                                && resource.end != null
                        findViewById<View>(R.id.demand_detail_date_to).beVisibleIf(visible)
                        findViewById<TextView>(R.id.card_label).text = string(R.string.demand_detail_date_to)
                        findViewById<TextView>(R.id.card_text).text =
                                (proposed?.end.takeIf { showIntervals } ?: resource.end)?.toDate("EEEE dd.MM. yyyy")
                                        ?: string(R.string.undefined)
                    }

                    // Example: a create demand with three logs gives showIntervals false, which
                    // hides this row and shows the end date card instead; the same demand with one
                    // log shows the row.
                    findViewById<LinearLayout>(R.id.demand_detail_start_end).beVisibleIf(showIntervals)
                    findViewById<View>(R.id.demand_detail_start).apply {
                        findViewById<TextView>(R.id.card_label).text = string(R.string.report_edit_from)
                        // The start is never null here, so unlike the end it needs no undefined
                        // fallback.
                        findViewById<TextView>(R.id.card_text).text = ((proposed?.start ?: resource.start)).toDate("HH:mm")
                    }
                    findViewById<View>(R.id.demand_detail_end).apply {
                        // Hidden only for an exact zero duration. If both durations are null, null
                        // != 0L is true, so the end card stays visible and shows the undefined
                        // text when no end exists.
                        beVisibleIf((proposed?.duration ?: resource.duration)?.ms != 0L)
                        findViewById<TextView>(R.id.card_label).text = string(R.string.report_edit_to)
                        findViewById<TextView>(R.id.card_text).text =
                                (proposed?.end ?: resource.end)?.toDate("HH:mm") ?: string(R.string.undefined)
                    }

                    // The signed-in user's id is turned into a UserId string so that their own
                    // notes can be matched against approver.user.id.
                    setApproversAndNotes(userData?.let { UserId(it.id.toString()) }, resource)

                    findViewById<View>(R.id.demand_detail_header_note).findViewById<TextView>(R.id.header_title).text =
                            string(R.string.demand_detail_note)
                    findViewById<View>(R.id.demand_detail_note).apply {
                        findViewById<EditText>(R.id.bubble_text_right).disable()
                        // The EditText is disabled so the note is read-only. A null or blank note,
                        // such as one made only of spaces, is replaced by the empty-note text.
                        findViewById<EditText>(R.id.bubble_text_right).setContent(resource.requesterNote?.run { if (isBlank()) null else this }
                                ?: string(R.string.demand_detail_note_empty))
                    }

                    findViewById<View>(R.id.demand_detail_created).apply {
                        findViewById<TextView>(R.id.card_label).text = string(R.string.demand_detail_submited)
                        findViewById<TextView>(R.id.card_text).text = resource.createdAt.toDate("EEEE dd.MM. yyyy")
                    }

                    findViewById<View>(R.id.demand_detail_type).apply {
                        findViewById<TextView>(R.id.card_label).text = string(R.string.report_detail_demand_type)
                        findViewById<TextView>(R.id.card_text).text = resource.kind.name(context)
                        // The kind sets both the label and its text colour.
                        findViewById<TextView>(R.id.card_text).setTextColor(resource.kind.color(context))
                    }

                    // Cleared first because this block runs on every emission.
                    findViewById<LinearLayout>(R.id.demand_detail_logs).removeAllViews()
                    // a demand within a single day lists only its last log
                    resource.timeLogs.filterIndexed { index, _ ->
                        (Date(resource.start).sameDay(Date(resource.end ?: 0L)).not() || index == resource.timeLogs.size - 1)
                    }.forEach { timeLog ->
                        findViewById<LinearLayout>(R.id.demand_detail_logs).addView(inflate(R.layout.demand_detail_log_item).also {
                            // Each log row shows the weekday and date of its start, a time range
                            // and a formatted duration.
                            it.findViewById<TextView>(R.id.demand_detail_log_day).text = timeLog.start.toDate("EEEE")
                            it.findViewById<TextView>(R.id.demand_detail_log_date).text = timeLog.start.toDate("dd.MM.yyyy")
                            it.findViewById<TextView>(R.id.demand_detail_log_range).text =
                                    timeLog.start.toDate("HH:mm") + (timeLog.end?.toDate(" - HH:mm") ?: "")
                            it.findViewById<TextView>(R.id.demand_detail_log_duration).text =
                                    timeLog.duration?.let(Duration::format - it.context) ?: ""
                            // Weekend logs take the window background tint, and other logs take
                            // white, as decided by Long.isWeekend below.
                            it.findViewById<MaterialCardView>(R.id.demand_detail_log_card).setBackgroundTintList(ColorStateList.valueOf(
                                    it.color(if (timeLog.start.isWeekend()) R.color.windowBackground else R.color.white)))
                        })
                    }
                    // Layout transitions are installed in a posted runnable, after this binding
                    // pass returns. Each emission replaces them with fresh instances that have
                    // CHANGING enabled, so size changes of the two containers animate.
                    post {
                        findViewById<LinearLayout>(R.id.demand_detail_items).layoutTransition = LayoutTransition()
                        findViewById<LinearLayout>(R.id.demand_detail_items).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                        findViewById<LinearLayout>(R.id.demand_detail_start_end).layoutTransition = LayoutTransition()
                        findViewById<LinearLayout>(R.id.demand_detail_start_end).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    }
                }

                if (state is State.Failure) {
                    state.value.handleError()
                }
            }
        }

        // Shares the loading spinner with the detail binding, so the latest emission of either
        // decides its visibility. A Value result means the delete succeeded and closes the screen,
        // while a Failure shows a message with delete_failed as the fallback.
        bind(state.deleteDemand.map { it?.get(demandId) }) {
            findViewById<ProgressBar>(R.id.demand_detail_loading).beVisibleIf(it is State.Loading)
            if (it is State.Value) finish()
            else if (it is State.Failure) {
                findViewById<CoordinatorLayout>(R.id.demand_detail_parent)
                        .message(it.value.handleError().getMessage(context, string(R.string.demand_detail_delete_failed)))
            }
        }
    }
}

/**
 * Logs at most one open event per analyticsLogged subject. The flag is set before any event is
 * logged, so it also turns true when openedFrom matches no branch or firebaseAnalytics is null. If
 * the subject's value is null, nothing is logged and the flag is not set.
 */
private fun logAnalytics(analyticsLogged: BehaviorSubject<Boolean>, openedFrom: OpenedFrom?, resource: DemandDetail) {
    if (analyticsLogged.value == false) {
        analyticsLogged.onNext(true)
        if (openedFrom == OpenedFrom.history) {
            firebaseAnalytics?.run {
                logEvent("tab_requests_action_open_history", Bundle().apply {
                    putString("event_category_id", resource.eventCategory.id.value)
                    putString("type", resource.kind.name)
                })
            }
        } else if ((openedFrom == OpenedFrom.approved)) {
            firebaseAnalytics?.run {
                logEvent("tab_requests_action_open_approved", Bundle().apply {
                    putString("event_category_id", resource.eventCategory.id.value)
                    putString("type", resource.kind.name)
                })
            }
        } else if ((openedFrom == OpenedFrom.pending && Rights.update in resource.rights)) {
            firebaseAnalytics?.run {
                logEvent("tab_requests_action_open_pending_edit", Bundle().apply {
                    putString("event_category_id", resource.eventCategory.id.value)
                    putString("type", resource.kind.name)
                })
            }
        } else if ((openedFrom == OpenedFrom.pending)) {
            firebaseAnalytics?.run {
                logEvent("tab_requests_action_open_pending", Bundle().apply {
                    putString("event_category_id", resource.eventCategory.id.value)
                    putString("type", resource.kind.name)
                })
            }
        }
    }
}

/**
 * Fills the status line, the approver list and the approver notes from one DemandDetail. Both
 * lists are cleared first, so the function can run again on each update.
 */
fun View.setApproversAndNotes(currentUserId: UserId?, detail: DemandDetail) {
    findViewById<LinearLayout>(R.id.approvers_layout).beVisible()
    findViewById<TextView>(R.id.status_text).text =
            string(detail.status.stringId(detail.approvers.any { it.isAdmin && it.action == ApproverAction.approved }))
    findViewById<ImageView>(R.id.status_icon).setImageResource(detail.status.drawableId())
    // The icon resource is always set, but the icon is shown only for approved and denied demands.
    findViewById<ImageView>(R.id.status_icon).beVisibleIf(detail.status in setOf(DemandStatus.approved, DemandStatus.denied))

    findViewById<LinearLayout>(R.id.approvers_linear).removeAllViews()
    findViewById<LinearLayout>(R.id.approvers_notes).removeAllViews()
    // The whole approver block hides when there are no approvers.
    findViewById<LinearLayout>(R.id.approvers_wrapper).beVisibleIf(detail.approvers.isNotEmpty())
    detail.approvers.forEach { approver ->
        findViewById<LinearLayout>(R.id.approvers_linear).addView(
                inflate(R.layout.demand_approver_item, findViewById<LinearLayout>(R.id.approvers_linear)).also {
                    it.findViewById<CardView>(R.id.admin_card).beVisibleIf(approver.isAdmin)
                    it.findViewById<SimpleDraweeView>(R.id.approver_image).setImageURI(approver.user.photo)
                    it.findViewById<TextView>(R.id.approver_name).text = approver.user.name
                    it.findViewById<TextView>(R.id.approval_action).text =
                            approver.action.string(detail.status)?.let { stringId -> it.string(stringId) } ?: ""
                    it.findViewById<ImageView>(R.id.approval_action_icon)
                            .setImageDrawable(it.drawable(approver.action.drawable(detail.status)))
                })
        // Approvers with blank notes get a list entry but no bubble.
        if (approver.note.isBlank().not()) {
            // notes of the current user are shown as right-hand bubbles
            findViewById<LinearLayout>(R.id.approvers_notes).addView(
                    if (currentUserId == approver.user.id) {
                        inflate(R.layout.bubble_item_right, findViewById<LinearLayout>(R.id.approvers_notes)).also {
                            // The approver's action picks a single colour via chatColor, used for
                            // both the bubble's triangle and its card.
                            it.findViewById<ImageView>(R.id.triangle_right).tint(chatColor(approver.action))
                            it.findViewById<SimpleDraweeView>(R.id.user_image_right).setImageURI(approver.user.photo)
                            it.findViewById<CardView>(R.id.bubble_card_right)
                                    .setCardBackgroundColor(it.color(chatColor(approver.action)))
                            it.findViewById<EditText>(R.id.bubble_text_right).disable()
                            it.findViewById<EditText>(R.id.bubble_text_right).setContent(approver.note)
                        }
                    } else {
                        inflate(R.layout.bubble_item, findViewById<LinearLayout>(R.id.approvers_notes)).also {
                            it.findViewById<ImageView>(R.id.triangle).tint(chatColor(approver.action))
                            it.findViewById<SimpleDraweeView>(R.id.user_image).setImageURI(approver.user.photo)
                            it.findViewById<CardView>(R.id.bubble_card)
                                    .setCardBackgroundColor(it.color(chatColor(approver.action)))
                            it.findViewById<EditText>(R.id.bubble_text).disable()
                            it.findViewById<EditText>(R.id.bubble_text).setContent(approver.note)
                        }
                    })
        }
    }
}

/**
 * The proposed log's category, when present, sets the icon, colour and name. The date line always
 * comes from all of the resource's logs.
 */
private fun View.setDemandCardHeader(proposed: TimeLog?, resource: DemandDetail) {
    val category = (proposed?.eventCategory ?: resource.eventCategory)
    findViewById<ImageView>(R.id.demand_icon).setImageResource(category.logo.attendanceDrawable())
    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(category.logo.attendanceColor()))
    findViewById<CardView>(R.id.demand_header_card).visible()
    findViewById<CardView>(R.id.demand_icon_card).visible()
    findViewById<ImageView>(R.id.pending_icon).gone()
    findViewById<TextView>(R.id.info).text = formatTimeLogs(resource.timeLogs)
    findViewById<TextView>(R.id.event_name).text = category.name
    // For example, a remaining value of 3 shows "(3)"; without a fund the text is set to null,
    // which clears it.
    findViewById<TextView>(R.id.fund).text = resource.fund?.remaining?.run { "($this)" }
}

/**
 * Example: three logs with none proposed give amount 3 and a range from the first log's start to
 * the last log's end, or its start, plus days(3). Three logs with one proposed give amount 1,
 * which shows only the first log's date and weekday in upper case. An empty list returns an empty
 * string before amount is used.
 */
fun View.formatTimeLogs(logs: List<TimeLog>): String {
    // proposed logs are counted if there are any, otherwise all of them
    val amount = logs.count { it.mark == Mark.proposed }.let { if (it == 0) logs.size else it }
    return when {
        logs.isEmpty() -> ""
        amount == 1 -> Date(logs.first().start).dateFormat("dd.MM.yyyy  \u2022  EEEE", context.locale)
                .uppercase(Locale.getDefault())
        else -> logs.first().start.dateFormat("dd.MM.", context.locale) + " - " + (logs.last().end
                ?: logs.last().start).dateFormat("dd.MM.yyyy", context.locale) + "  \u2022  " + days(amount)
    }
}

/**
 * Sends the delete message only when the user confirms; the result comes back through the
 * state.deleteDemand binding in demandDetail.
 */
private fun View.deleteApprove(id: DemandId) {
    alert(titleId = R.string.demand_detail_delete_title, messageId = R.string.demand_detail_delete_message,
            positiveTextId = R.string.yes, negativeTextId = R.string.no, onPositive = {
        send(DemandCRUDMsg.DeleteDemand(id))
    })
}

/**
 * Converts the dp size to pixels and sets both width and height to it, making the view square. It
 * returns the modified layout params.
 */
fun ImageView.resize(sizeDp: Int) = layoutParams.apply { width = px(sizeDp); height = px(sizeDp) }

/**
 * Reads the epoch milliseconds in the default Calendar instance, so the weekday follows the device
 * time zone; only Saturday and Sunday count.
 */
fun Long.isWeekend(): Boolean = Calendar.getInstance().run {
    timeInMillis = this@isWeekend
    get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
            || get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
}
