/*
 * Binds one demand's detail screen for an approver from a pair holding the demand's load state and
 * the current user, and it is meant to run again on each new pair. A null state leaves every view
 * as it is. For any state, it updates the loading, error and refresh indicators, and it also wires
 * the retry button. Only when the state yields a response does it fill the time cards, requester,
 * type, notes and time-log list. It also wires the approve and decline buttons, which send the
 * text then in the approver note bubble.
 */
package ui.demands

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiError
import app.UserId
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.send
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.bribetra.fingera.R
import common.toDate
import extensions.android.color
import extensions.android.disable
import extensions.android.getContent
import extensions.android.inflate
import extensions.android.message
import extensions.android.setBold
import extensions.android.setContent
import extensions.android.tint
import functional.minus
import gr.extensions.string
import gr.extensions.visible
import gr.extensions.visibleIf
import state.State
import state.Update
import state.valueOrNull
import units.Duration
import units.app_state.ApprovalsMsg
import units.app_state.DemandsMsg
import units.approval.ApprovalId
import units.demands.DemandDetailResponse
import units.demands.DemandId
import units.demands.DemandStatus
import units.demands.Kind
import units.demands.Mark
import units.demands.Rights
import units.user.UserData

/**
 * Holds only the root view it binds into and the demand id. Retry and approve/decline messages are
 * built from that id, so one instance serves one demand.
 */
internal class DemandDetailApprovalBinder(private val whenAttached: View, private val demandId: DemandId) :
  (Pair<State<ApiError, DemandDetailResponse>?, UserData?>) -> Unit {

  /**
   * The pair is split into the demand's state and the user. The user may be null, in which case
   * photo and approver lookups get null ids.
   */
  override fun invoke(pair: Pair<State<ApiError, DemandDetailResponse>?, UserData?>) {
    val (demandState, user) = pair

    // With no state yet, nothing below runs, so the views keep whatever an earlier call set.
    demandState?.let {
      // The spinner is shown only for State.Loading and the error layout only for State.Failure.
      // The swipe spinner is shown only while a loaded value reports refreshing == Update.Running.
      whenAttached.findViewById<ProgressBar>(R.id.demand_detail_loading).visibleIf(it is State.Loading)
      val errorLayout = whenAttached.findViewById<FrameLayout>(R.id.error_layout)
      val isError = it is State.Failure
      errorLayout.visibleIf(isError)
      whenAttached.findViewById<SwipeRefreshLayout>(R.id.demand_detail_refresh).isRefreshing = it is
        State.Value && it.value.refreshing == Update.Running

      if (it is State.Failure)
        whenAttached.showError(it.value)

      // The retry listener is set on every call, whatever the state, and asks again for the same
      // demandId.
      whenAttached.findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
        whenAttached.send(DemandsMsg.GetDemandDetail(demandId))
      }

      // Every data-dependent view below is filled only when valueOrNull gives a response. The
      // destructuring skips its first component and takes the demand and its refresh update.
      it.valueOrNull?.let { detailResponse ->
        val (_, demand, refreshing) = detailResponse

        //A failed refresh is reported by a message, the old data stay displayed.
        if (refreshing is Update.Failure)
          whenAttached.findViewById<CoordinatorLayout>(R.id.demand_detail_parent).message(
            refreshing.value.handleError().getMessage(
              whenAttached.context, whenAttached.string(R.string.refresh_failed)))

        // Each of these is the first time log carrying that mark, or null when none does. The
        // comparisons below depend on both being present.
        val origin = demand.timeLogs.find { it.mark == Mark.original }
        val proposed = demand.timeLogs.find { it.mark == Mark.proposed }
        // True unless the demand is a create with other than exactly one log. For example, a
        // create with 3 logs gives false and hides the start/end row. An edit with 2 logs, or a
        // create with 1, gives true.
        val simpleReport = !(demand.timeLogs.size != 1 && demand.kind == Kind.create)
        // The button row is shown when the demand grants at least one of approve or deny. Each
        // button is then shown only for its own right.
        whenAttached.findViewById<LinearLayout>(R.id.buttons).visibleIf(setOf(Rights.approve, Rights.deny).any { it in demand.rights })

        whenAttached.findViewById<MaterialButton>(R.id.approve).visibleIf(Rights.approve in demand.rights)
        whenAttached.findViewById<MaterialButton>(R.id.decline).visibleIf(Rights.deny in demand.rights)

        whenAttached.setUpCardHeader(proposed, demand, simpleReport, origin)

        whenAttached.findViewById<LinearLayout>(R.id.demand_detail_start_end).visibleIf(simpleReport)

        whenAttached.findViewById<View>(R.id.demand_detail_start).apply {
          findViewById<TextView>(R.id.card_label).text = string(R.string.report_edit_from)
          // Falls back to the demand's own start when no proposed log exists. The original text is
          // null when there is no original log.
          findViewById<TextView>(R.id.card_text).text = (proposed?.start ?: demand.start).toDate("HH:mm")
          findViewById<TextView>(R.id.original_card_text).text = origin?.start?.toDate("HH:mm")

          // Applies only when both logs exist and their formatted times differ. For example, a
          // proposed 08:30 against an original 08:00 shows the arrow and styles the new time in
          // bold accent. It also makes the card toggle the original text on click.
          if (origin != null &&
            proposed != null &&
            findViewById<TextView>(R.id.card_text).text != findViewById<TextView>(R.id.original_card_text).text
          ) {
            findViewById<ImageView>(R.id.down_arrow).visible()
            findViewById<TextView>(R.id.card_text).setBold()
            findViewById<TextView>(R.id.card_text).setTextColor(color(R.color.colorAccent))

            // Shows or hides the original value.
            setOnClickListener {
              findViewById<TextView>(R.id.original_card_text).apply { visibleIf(visibility != View.VISIBLE) }
            }
          }
        }

        whenAttached.findViewById<View>(R.id.demand_detail_end).apply {
          // Hidden when the duration is null or exactly 0 ms, the same rule the duration card
          // uses.
          visibleIf(demand.duration.let { duration -> duration != null && duration.ms != 0L })
          findViewById<TextView>(R.id.card_label).text = string(R.string.report_edit_to)
          // Uses the proposed end, else the demand's end, and shows the undefined string when both
          // are null.
          findViewById<TextView>(R.id.card_text).text = with(proposed?.end ?: demand.end) {
            if (this != null) toDate("HH:mm") else string(R.string.undefined)
          }
          findViewById<TextView>(R.id.original_card_text).text = with(origin?.end) {
            if (this != null) toDate("HH:mm") else string(R.string.undefined)
          }

          // Uses the same highlight rule as the start card, comparing the two end texts, where two
          // "undefined" texts count as equal.
          if (origin != null &&
            proposed != null &&
            findViewById<TextView>(R.id.card_text).text != findViewById<TextView>(R.id.original_card_text).text
          ) {
            findViewById<ImageView>(R.id.down_arrow).visible()
            findViewById<TextView>(R.id.card_text).setBold()
            findViewById<TextView>(R.id.card_text).setTextColor(color(R.color.colorAccent))

            // Shows or hides the original value.
            setOnClickListener {
              findViewById<TextView>(R.id.original_card_text).apply { visibleIf(visibility != View.VISIBLE) }
            }
          }
        }

        whenAttached.findViewById<View>(R.id.demand_requester).apply {
          findViewById<TextView>(R.id.card_label).text = string(R.string.demand_detail_approval_requester)
          findViewById<TextView>(R.id.card_text).text = demand.requester.toString()
        }

        whenAttached.findViewById<View>(R.id.demand_detail_type).apply {
          findViewById<TextView>(R.id.card_label).text = string(R.string.demand_detail_type)
          // Both the label text and its color come from the demand kind, resolved against this
          // view's context.
          findViewById<TextView>(R.id.card_text).text = demand.kind.name(context)
          findViewById<TextView>(R.id.card_text).setTextColor(demand.kind.color(context))
        }

        whenAttached.findViewById<View>(R.id.duration).apply {
          this.visibleIf(demand.duration.let { duration -> duration != null && duration.ms != 0L })
          // View.findViewById returns the view itself when its own id matches, so this chain
          // reaches this card's own label.
          findViewById<View>(R.id.duration).findViewById<TextView>(R.id.card_label).text = string(R.string.duration)
          // The proposed duration is only used for edits.
          findViewById<TextView>(R.id.card_text).text =
            (proposed?.duration?.takeIf { demand.kind == Kind.edit } ?: demand.duration)
              ?.let(Duration::format - context) ?: string(R.string.undefined)
          findViewById<TextView>(R.id.original_card_text).text =
            origin?.duration?.let(Duration::format - context) ?: string(R.string.undefined)

          // Unlike the time cards, this highlight also requires an edit. This matches the text
          // above, which shows a proposed duration only for edits.
          if (origin != null &&
            proposed != null &&
            findViewById<TextView>(R.id.card_text).text != findViewById<TextView>(R.id.original_card_text).text &&
            demand.kind == Kind.edit
          ) {
            findViewById<TextView>(R.id.card_text).setBold()
            findViewById<TextView>(R.id.card_text).setTextColor(color(R.color.colorAccent))
            findViewById<ImageView>(R.id.down_arrow).visible()

            // Shows or hides the original value.
            setOnClickListener {
              findViewById<TextView>(R.id.original_card_text).apply { visibleIf(visibility != View.VISIBLE) }
            }
          }
        }

        whenAttached.findViewById<View>(R.id.demand_detail_header_note).findViewById<TextView>(R.id.header_title).text =
          whenAttached.string(R.string.demand_detail_note)

        // The requester note is shown read-only, and a blank note is replaced by the empty-note
        // string.
        whenAttached.findViewById<View>(R.id.demand_detail_note).apply {
          findViewById<EditText>(R.id.bubble_text).apply {
            disable()
            setContent((demand.requesterNote.takeIf { !it.isBlank() }
              ?: whenAttached.string(R.string.demand_detail_note_empty)))
          }
        }

        // The user's id is turned into a string and wrapped as UserId, or null when there is no
        // user.
        whenAttached.setApproversAndNotes(user?.id?.toString()?.let { UserId(it) }, demand)


        // The approver note bubble is shown only while the demand is pending.
        whenAttached.findViewById<View>(R.id.demand_detail_approver_note).visibleIf(demand.status == DemandStatus.pending)


        // The approver entry is matched by comparing its user id value with the current user's id
        // as a string. When no entry matches, the note is empty and the bubble color falls back to
        // one derived from the demand status.
        demand.approvers.find { it.user.id.value == user?.id?.toString() }.let { approver ->
          val note = approver?.note ?: ""

          val bubbleColor = demand.approvers.find { it.user.id.value == user?.id?.toString() }?.action?.let { chatColor(it) }
            ?: chatColor(demand.status)
          // A non-blank note on a settled demand is shown read-only. A settled demand with a blank
          // note gets no content set here.
          if (note.isNotBlank() && demand.status != DemandStatus.pending) {
            whenAttached.findViewById<View>(R.id.demand_detail_approver_note).apply {
              findViewById<SimpleDraweeView>(R.id.user_image_right).setImageURI(user?.photo)
              findViewById<ImageView>(R.id.triangle_right).tint(bubbleColor)
              findViewById<CardView>(R.id.bubble_card_right).setCardBackgroundColor(color(bubbleColor))

              findViewById<EditText>(R.id.bubble_text_right).apply {
                disable()
                setContent((note.takeIf { it.isNotBlank() }
                  ?: whenAttached.string(R.string.demand_detail_note_empty)))
              }
            }
          } else {
            // While pending, the bubble stays editable with a hint. It is prefilled only when
            // empty, so text the user has typed survives the repeated binds.
            if (demand.status == DemandStatus.pending) {
              whenAttached.findViewById<View>(R.id.demand_detail_approver_note).apply {
                findViewById<SimpleDraweeView>(R.id.user_image_right).setImageURI(user?.photo)
                findViewById<ImageView>(R.id.triangle_right).tint(bubbleColor)
                findViewById<CardView>(R.id.bubble_card_right).setCardBackgroundColor(color(bubbleColor))

                findViewById<EditText>(R.id.bubble_text_right).apply {
                  hint = whenAttached.string(R.string.approval_approve_hint)
                  if (getContent().isBlank())
                    setContent((note.takeIf { it.isNotBlank() }
                      ?: ""))
                }
              }
            }
          }
        }

        // The list is cleared before the logs are added again, so repeated calls don't pile up
        // duplicate rows.
        whenAttached.findViewById<LinearLayout>(R.id.demand_detail_logs).removeAllViews()

        demand.timeLogs.forEach { log ->
          whenAttached.findViewById<LinearLayout>(R.id.demand_detail_logs).addView(whenAttached.inflate(R.layout.demand_detail_log_item).apply {
            findViewById<TextView>(R.id.demand_detail_log_day).text = log.start.toDate("EEEE")
            findViewById<TextView>(R.id.demand_detail_log_date).text = log.start.toDate("dd.MM.yyyy")
            // Gives, for example, "08:00 - 16:30", or just "08:00" when the log has no end.
            findViewById<TextView>(R.id.demand_detail_log_range).text = "${log.start.toDate("HH:mm")}${log.end?.toDate(" - HH:mm").orEmpty()}"
            findViewById<TextView>(R.id.demand_detail_log_duration).text = log.duration?.let(Duration::format - context).orEmpty()
            // Rows whose start is on a weekend get the window background color, and all other rows
            // get white.
            findViewById<MaterialCardView>(R.id.demand_detail_log_card).backgroundTintList = ColorStateList.valueOf(
              color(if (log.start.isWeekend()) R.color.windowBackground else R.color.white))
          })
        }

        // The header background fades over the first 100 px of scroll: y=40 gives alpha 0.6, and
        // y=150 gives -0.5, clamped to 0. The shadow is shown only once the background alpha
        // reaches 0. Negative y leaves the alpha unchanged.
        whenAttached.findViewById<NestedScrollView>(R.id.demand_detail_scroll).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
          if (y >= 0) {
            val alpha = 1f - (y.toFloat() / 100f)
            whenAttached.findViewById<View>(R.id.demand_detail_offset_bg).alpha = if (alpha > 0) alpha else 0f
          }
          whenAttached.findViewById<View>(R.id.demand_detail_shadow).visibleIf(whenAttached.findViewById<View>(R.id.demand_detail_offset_bg).alpha == 0f)
        })

        // Runs after this call returns, on the view's thread. Each bind installs fresh transitions
        // with CHANGING enabled on the three containers.
        whenAttached.post {
          whenAttached.findViewById<ConstraintLayout>(R.id.demand_constraint).layoutTransition = LayoutTransition()
          whenAttached.findViewById<ConstraintLayout>(R.id.demand_constraint).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

          whenAttached.findViewById<LinearLayout>(R.id.demand_detail_items).layoutTransition = LayoutTransition()
          whenAttached.findViewById<LinearLayout>(R.id.demand_detail_items).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

          whenAttached.findViewById<LinearLayout>(R.id.demand_detail_start_end).layoutTransition = LayoutTransition()
          whenAttached.findViewById<LinearLayout>(R.id.demand_detail_start_end).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }

        // The note is read at click time, so approve and decline send whatever text the bubble
        // holds then. The approval id reuses the demand id's value.
        whenAttached.findViewById<MaterialButton>(R.id.approve).setOnClickListener {
          whenAttached.send(ApprovalsMsg.ApproveApproval(
            ApprovalId(demandId.value),
            whenAttached.findViewById<View>(R.id.demand_detail_approver_note).findViewById<EditText>(R.id.bubble_text_right).getContent()))
        }

        whenAttached.findViewById<MaterialButton>(R.id.decline).setOnClickListener {
          whenAttached.send(ApprovalsMsg.DeclineApproval(
            ApprovalId(demandId.value),
            whenAttached.findViewById<View>(R.id.demand_detail_approver_note).findViewById<EditText>(R.id.bubble_text_right).getContent()))
        }

        // On focus, scrolls so the field's top, measured against the scroll view, sits above the
        // button row. For example, a top of 900 and a row height of 120 scroll to 780.
        whenAttached.findViewById<View>(R.id.demand_detail_approver_note).findViewById<EditText>(R.id.bubble_text_right).setOnFocusChangeListener { view, isFocus ->
          if (isFocus) {
            whenAttached.findViewById<NestedScrollView>(R.id.demand_detail_scroll).scrollTo(0, view.relativeTop(whenAttached.findViewById<NestedScrollView>(R.id.demand_detail_scroll)) - whenAttached.findViewById<LinearLayout>(R.id.buttons).height)
          }
        }
      }
      // After the views are bound, a failure is also passed to handleError, in addition to the
      // showError call made earlier.
      if (it is State.Failure) it.value.handleError()
    }
  }
}
