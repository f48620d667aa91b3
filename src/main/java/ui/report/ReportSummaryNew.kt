/*
 * Shows the summary report for one period. The launcher stores the Period as JSON in the intent,
 * and the screen reads it back, requests the report and lists it in a grid of header, progress,
 * event and overtime items. Two subscriptions watch the same store entry. The first renders the
 * summary data, and the second drives the error panel, the retry button and pull-to-refresh. A
 * running color index carries on from statistics through funds, events and overtimes, so each
 * section continues the palette instead of starting over. Progress bars animate their width once
 * the track has a measured size.
 */
package ui.report

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.S
import app.firebaseAnalytics
import app.send
import app.summaryReportNew
import app.common.extensions.handleError
import app.common.extensions.showError
import app_state.SummaryMsg
import com.google.android.material.button.MaterialButton
import com.hookedonplay.decoviewlib.DecoView
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent
import com.bribetra.fingera.R
import extensions.android.activity
import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.inflate
import extensions.android.integer
import extensions.android.loadingEffect
import extensions.android.px
import extensions.android.setDrawable
import extensions.android.string
import functional.filterNotNull
import gr.extensions.activity as grActivity
import gr.extensions.px
import java.util.Collections
import kotlin.math.max
import kotlin.math.min
import recycler.RecyclerAdapter
import recycler.RecyclerListView
import recycler.showAs
import reports.Funds
import reports.Overtimes
import reports.Period
import reports.ReportEvent
import reports.Statistics
import reports.SummaryReportNew
import rx.rx
import rx.whenAttached
import state.State
import state.Update
import state.valueOrNull
import top.defaults.drawabletoolbox.DrawableBuilder
import ui.drawable
import units.Duration

/**
 * Each entry is a gradient pair. The first value is the start color and the second is the end
 * color of every drawable built from it, and summaryColor picks an entry by index modulo the list
 * size.
 */
private val colors = listOf(
    SummaryColor(
        Color.parseColor("#EB8464"),
        Color.parseColor("#EBDE64")
    ),
    SummaryColor(
        Color.parseColor("#9E73F1"),
        Color.parseColor("#5B42A8")
    ),
    SummaryColor(
        Color.parseColor("#27C1AF"),
        Color.parseColor("#55E9D7")
    ),
    SummaryColor(
        Color.parseColor("#E47D5C"),
        Color.parseColor("#FFA0A0")
    ),
    SummaryColor(
        Color.parseColor("#F4E077"),
        Color.parseColor("#F0F363")
    ),
    SummaryColor(
        Color.parseColor("#2752C1"),
        Color.parseColor("#A4B2FF")
    ),
    SummaryColor(
        Color.parseColor("#9027C1"),
        Color.parseColor("#C58BFF")
    ),
    SummaryColor(
        Color.parseColor("#C12783"),
        Color.parseColor("#FF8BB5")
    ),
    SummaryColor(
        Color.parseColor("#99C127"),
        Color.parseColor("#DAEB71")
    ),
    SummaryColor(
        Color.parseColor("#FFCBA6"),
        Color.parseColor("#FFB8B8")
    )
)

/**
 * The analytics call is skipped when firebaseAnalytics is null. The Period is stored as JSON under
 * its class name, and reportSummaryNew reads the same key back with the same type, so both sides
 * must change together.
 */
fun View.startReportSummaryNew(period: Period) {
    firebaseAnalytics?.logEvent("tab_report_action_summary", null)
    context.startActivity(Intent(context, ReportSummaryNewActivity::class.java).apply {
        putExtra(Period::class.java.name, gson.toJson(period, Period::class.java))
    })
}

/**
 * All setup runs inside the whenAttached callback, and its bind is used for both store
 * subscriptions below.
 */
fun View.reportSummaryNew() {
    whenAttached { bind ->
        val period =
            gson.fromJson<Period>(grActivity.intent.getStringExtra(Period::class.java.name), Period::class.java)

        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { activity.finish() }

        // This count is both the grid's span count and the span given to every non-event item, so
        // a full-width item takes the whole row.
        val columns = integer(R.integer.attendance_items_count)

        findViewById<RecyclerListView>(R.id.report_items_recycler).layoutManager =
            GridLayoutManager(context, columns).apply {
                // Event items share a row; every other item spans the full width
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The adapter is looked up on every call because the list contents change with
                    // each show. For example, with columns = 2, two consecutive event items share
                    // a row, while headers, progress bars, placeholders and the overtime chart
                    // take a full row.
                    override fun getSpanSize(position: Int): Int {
                        val itemType =
                            (findViewById<RecyclerListView>(R.id.report_items_recycler).adapter as RecyclerAdapter).getItemViewType(
                                position
                            )
                        return if (itemType != R.layout.summary_report_new_event_item) columns else 1

                    }
                }
            }

        // The request is sent before subscribing, and the subscriptions pick up whatever state the
        // store holds for this period.
        send(SummaryMsg.GetSummaryNewReport(period))

        // Five placeholder rows fill the list until the summary replaces them. They are shown here,
        // not for Loading in the second binding: the two bindings reach the main thread in no fixed
        // order, and a Loading handled after the summary would cover it for good.
        findViewById<RecyclerListView>(R.id.report_items_recycler).show(Collections.nCopies(5, reportNewLoadingItem()))

        // This keeps only this period's summaryData and drops nulls. ofType ignores any other
        // summary type, and distinctUntilChanged skips an emission equal to the previous one, so
        // state-only changes such as a refresh flag do not rebuild the list.
        bind(
            S.summaryReportNew.rx
                .map { state ->
                    state?.data
                        ?.get(period)
                        ?.valueOrNull
                        ?.summaryData
                }
                .filterNotNull()
                .ofType(SummaryReportNew::class.java)
                .distinctUntilChanged()
        ) { summaryNew ->
            val headerStatistic =
                if (summaryNew.statistics.isNotEmpty())
                    // A section header is added only when its section has entries, so an empty
                    // section leaves no heading.
                    listOf(headerItem(string(R.string.summary_new_statistics)))
                else emptyList()
            // Color indices run on across sections. With 3 statistics, 2 funds and 4 events,
            // statistics use 0–2, funds 3–4, events 5–8, and the overtime chart starts at 9; its
            // second value uses 10, which wraps to color 0.
            val statisticItems = summaryNew.statistics.mapIndexed { i, item ->
                statisticsItem(i, item)
            }
            val headerFunds =
                if (summaryNew.funds.isNotEmpty())
                    listOf(headerItem(string(R.string.summary_new_funds)))
                else emptyList()
            val fundItems = summaryNew.funds.mapIndexed { i, item ->
                fundsItem(
                    i + summaryNew.statistics.size,
                    item
                )
            }

            val headerEvents =
                if (summaryNew.events.isNotEmpty())
                    listOf(headerItem(string(R.string.summary_new_events)))
                else emptyList()

            val eventItems =
                summaryNew.events.mapIndexed { i, item ->
                    eventItem(
                        i + summaryNew.statistics.size + summaryNew.funds.size,
                        item
                    )
                }

            // overtimes may be null, and the section appears only when it is present and has at
            // least one value. The same test guards the item below.
            val headerOvertime =
                if (summaryNew.overtimes != null && summaryNew.overtimes.values.isNotEmpty())
                    listOf(headerItem(string(R.string.summary_new_overtimes)))
                else emptyList()

            val overtimeItems =
                if (summaryNew.overtimes != null && summaryNew.overtimes.values.isNotEmpty())
                    listOf(
                        overtimeItem(
                            summaryNew.statistics.size + summaryNew.funds.size + summaryNew.events.size,
                            summaryNew.overtimes
                        )
                    )
                else emptyList()


            // This replaces the whole list, including the loading placeholders. Sections appear in
            // a fixed order: statistics, funds, events, overtimes.
            findViewById<RecyclerListView>(R.id.report_items_recycler).show(
                headerStatistic +
                        statisticItems +
                        headerFunds +
                        fundItems +
                        headerEvents +
                        eventItems +
                        headerOvertime +
                        overtimeItems
            )
        }

        // This watches the whole State for the period rather than just its data, so it sees
        // failures and refresh progress. A null entry, meaning nothing has been requested yet,
        // leaves the views untouched.
        bind(
            S.summaryReportNew.rx
                .map { state ->
                    state?.data
                        ?.get(period)
                }
                .distinctUntilChanged()
        ) { state ->
            if (state != null) {
                when (state) {
                    is State.Failure -> {
                        // The error is handed to the shared handler first and then shown to the
                        // user.
                        state.value.handleError()
                        showError(state.value)

                    }
                    else -> Unit
                }

                // The error panel shows only for Failure and is hidden again by any later state.
                findViewById<FrameLayout>(R.id.error_layout)
                    .apply {
                        beVisibleIf(state is State.Failure)
                    }

                // Retry sends the same message as the first load, not the refresh message.
                findViewById<MaterialButton>(R.id.try_again)
                    .setOnClickListener {
                        send(SummaryMsg.GetSummaryNewReport(period))
                    }

                findViewById<SwipeRefreshLayout>(R.id.refresh)
                    .apply {
                        // The spinner is on only while a loaded value is refreshing. Failure and
                        // every other state turn it off.
                        isRefreshing = (state is State.Value
                                &&
                                state.value.refreshing is Update.Running)
                    }

                // Pull-to-refresh sends RefreshSummaryNewReport, which differs from the Get
                // message used for the first load and for retry.
                findViewById<SwipeRefreshLayout>(R.id.refresh)
                    .setOnRefreshListener { send(SummaryMsg.RefreshSummaryNewReport(period)) }
            }
        }
    }
}


private fun reportNewLoadingItem() = showAs(R.layout.summary_item_new_loading) {
    loadingEffect()
}

/**
 * Statistics and funds share one layout and renderer and differ only in the fields passed.
 */
fun statisticsItem(index: Int, statistics: Statistics) =
    showAs(R.layout.summary_report_new_progress_item) {
        showProgressItem(
            statistics.title,
            statistics.total,
            statistics.spent,
            statistics.remaining,
            summaryColor(index)
        )
    }

fun fundsItem(index: Int, fund: Funds) =
    showAs(R.layout.summary_report_new_progress_item) {
        showProgressItem(
            fund.name,
            fund.total,
            fund.spent,
            fund.remaining,
            summaryColor(index)
        )
    }

/**
 * Fills the texts, tints the icon and bar with the item's gradient, and animates the bar from 0 to
 * its share of the track width over one second.
 */
private fun View.showProgressItem(
    titleText: String,
    total: Duration,
    spent: Duration,
    remaining: Duration,
    color: SummaryColor
) {
    findViewById<TextView>(R.id.title).text = titleText
    findViewById<TextView>(R.id.total_time).text = total.format(context)
    findViewById<TextView>(R.id.elapsed_time).text = spent.format(context)
    findViewById<TextView>(R.id.remaining_time).text = remaining.format(context)


    findViewById<ImageView>(R.id.progress_icon_background)
        .setImageDrawable(
            DrawableBuilder()
                .oval()
                .gradient()
                .linearGradient()
                .startColor(color.firstColor)
                .endColor(color.secondColor)
                .cornerRadii(px(4), px(4), px(4), px(4))
                .build()
        )

    findViewById<ImageView>(R.id.progress_value)
        .setImageDrawable(
            DrawableBuilder()
                .rectangle()
                .gradient()
                .linearGradient()
                .startColor(color.firstColor)
                .endColor(color.secondColor)
                .cornerRadii(px(4), px(4), px(4), px(4))
                .build()
        )

    // The background's width is the full track length that the bar's share is measured against.
    findViewById<ImageView>(R.id.progress_background).apply {
        val width = this.width
        val height = this.height

        // A view that has not been laid out yet reports 0 width or height and is skipped here; the
        // pre-draw listener below handles that case.
        if (width > 0 && height > 0) {
            // The target width is spent/total with a 3% floor, times the width, and capped at the
            // width. With a 300 px track, 30 min spent of 2 h gives 0.25 × 300 = 75 px. Spending 3
            // h of 2 h is capped at 300 px.
            ValueAnimator.ofFloat(
                0f,
                min(
                    max(spent.ms.toFloat() / total.ms, 0.03f) * width,
                    width.toFloat()
                )
            ).apply {
                duration = 1000L

                // Each animation frame writes the value into the bar's layout width, and
                // reassigning layoutParams makes the bar re-layout.
                addUpdateListener { animator ->
                    this@showProgressItem.findViewById<ImageView>(R.id.progress_value)
                        .apply {
                            val lp = layoutParams
                            lp.width = (animator.animatedValue as? Float)?.toInt() ?: 0

                            layoutParams = lp
                        }
                }

                start()
            }
        }

        // Animates the bar once the background has been measured with a new size
        viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // The last size seen starts at 0, so the first measured size counts as a change.
                var w = 0
                var h = 0

                override fun onPreDraw(): Boolean {

                    // An animation starts only when the size differs from the stored one. For
                    // example, a track measured at 300×8 on its first pre-draw animates the bar
                    // against w = 300.
                    if (this@apply.width != w || this@apply.height != h) {
                        w = this@apply.width
                        h = this@apply.height

                        ValueAnimator.ofFloat(
                            0f, min(max(spent.ms.toFloat() / total.ms, 0.03f) * w, w.toFloat())
                        ).apply {
                            duration = 1000L

                            addUpdateListener { animator ->
                                this@showProgressItem.findViewById<ImageView>(R.id.progress_value)
                                    .apply {
                                        val lp = layoutParams
                                        lp.width = (animator.animatedValue as? Float)?.toInt() ?: 0

                                        layoutParams = lp
                                    }
                            }

                            start()
                        }
                    }

                    // The listener removes itself on its first pre-draw, so the size check above
                    // runs once per bind. Returning true lets that frame draw.
                    viewTreeObserver.removeOnPreDrawListener(this)

                    return true
                }
            })

    }

    // The bar is made invisible when nothing is spent, which hides the 3% floor for zero.
    // Invisible still keeps the bar's layout space.
    findViewById<ImageView>(R.id.progress_value)
        .beInvisibleIf(spent.ms == 0L)
}


fun headerItem(title: String) =
    showAs(R.layout.summary_report_new_header_item) {
        findViewById<TextView>(R.id.header_title).text = title
    }

fun eventItem(
    index: Int,
    event: ReportEvent
) =
    showAs(R.layout.summary_report_new_event_item) {
        // The event's position across all sections picks its color, as set up in the first
        // binding.
        val color = summaryColor(index)
        findViewById<ImageView>(R.id.event_icon_background)
            .setImageDrawable(
                DrawableBuilder()
                    .oval()
                    .gradient()
                    .linearGradient()
                    .startColor(color.firstColor)
                    .endColor(color.secondColor)
                    .cornerRadii(px(5), px(5), px(5), px(5))
                    .build()
            )
        findViewById<ImageView>(R.id.event_icon).setDrawable(event.category.logo.drawable())
        findViewById<TextView>(R.id.event_title).text = event.category.name
        findViewById<TextView>(R.id.event_time).text = event.duration.format(context)
    }

/**
 * Draws overlapping ring series on a DecoView and adds a legend row for each value. index is the
 * color offset that follows the events section.
 */
fun overtimeItem( index: Int, overtimes: Overtimes) =
    showAs(R.layout.summary_report_new_overtime_item) {
        findViewById<TextView>(R.id.overtime_total_time).text = overtimes.totalDuration.format(context)

        // Zero durations count as 1 ms so that every overtime keeps a visible share of the chart
        val total = overtimes.values.fold(0L) { acc, item ->
            acc + (
                    if (item.duration.ms == 0L) 1L
                    else item.duration.ms
                    )
        }

        // Clearing both containers first keeps repeated binds of the same view from adding extra
        // series and legend rows.
        findViewById<LinearLayout>(R.id.overtime_items).removeAllViews()

        findViewById<DecoView>(R.id.overtimes_chart).deleteAll()

        // Values are drawn largest first, and the accumulator is the part of the total not yet
        // covered by earlier items. For durations 60, 30 and 10 ms, the total is 100, and the
        // series end at 100%, 40% and 10%. Each smaller ring lies over the larger one, so the
        // visible band of each equals its own share.
        overtimes.values.sortedByDescending { item -> item.duration.ms }.foldIndexed(total) { i, acc, overtimeValue ->
            var rest = acc
            val color = summaryColor(index + i)

            findViewById<DecoView>(R.id.overtimes_chart).addSeries(
                SeriesItem.Builder(color.firstColor, color.secondColor)
                    .setRange(0f, 100f, 0f)
                    .setLineWidth(px(12.0))
                    .build()
            )

            // setIndex(i) targets the i-th series added since deleteAll, which is the series added
            // just above. For i = 0 the accumulator equals the total, so 100f matches the formula.
            findViewById<DecoView>(R.id.overtimes_chart).addEvent(
                DecoEvent.Builder(
                    if (i == 0) 100f
                    else acc * 100f / total
                )
                    .setIndex(i)
                    .setDuration(1000L)
                    .build()
            )


            // The same 1 ms substitution as in total is subtracted here, so the accumulator
            // reaches exactly 0 after the last value.
            rest -= if (overtimeValue.duration.ms == 0L) 1L else overtimeValue.duration.ms

            // Legend rows follow the same sorted order and colors as the ring series.
            inflate(R.layout.summary_report_new_overtime_small_item, findViewById<LinearLayout>(R.id.overtime_items))
                .apply {
                    findViewById<TextView>(R.id.overtime_name).text = overtimeValue.title
                    findViewById<TextView>(R.id.overtime_time).text = overtimeValue.duration.format(context)
                    findViewById<ImageView>(R.id.color_icon).setImageDrawable(gradientOval(color))
                }
                .also(findViewById<LinearLayout>(R.id.overtime_items)::addView)

            rest
        }

    }

/**
 * Builds the same oval gradient as the progress and event icons, for the legend's color dot.
 */
private fun View.gradientOval(color: SummaryColor) =
    DrawableBuilder()
        .oval()
        .gradient()
        .linearGradient()
        .startColor(color.firstColor)
        .endColor(color.secondColor)
        .cornerRadii(px(4), px(4), px(4), px(4))
        .build()

/**
 * Indices wrap modulo colors.size, which is 10 with ten entries. For example, index 12 gives 12
 * % 10 = 2, so colors[2] is used.
 */
private fun summaryColor(index: Int) = colors[index % colors.size]
