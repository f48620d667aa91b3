/*
 * Opens a summary screen for one reporting period and renders that period's report state.
 * startReportSummary writes the Period as JSON into the launching intent, keyed by the Period
 * class name. reportSummary reads it back with the same key once the view is attached. It then
 * requests the report and binds to this period's entry in the app state. Each emission redraws the
 * screen: placeholder rows while loading, summary rows with an empty-state panel when loaded, an
 * error panel with a retry button on failure, and a pull-to-refresh spinner.
 */
package ui.report

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.firebaseAnalytics
import app.send
import app.state
import app_state.SummaryMsg
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import extensions.android.activity as viewActivity
import extensions.android.beVisibleIf
import common.fromHtml
import extensions.android.loadingEffect
import extensions.android.message
import extensions.android.string
import gr.extensions.activity
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import reports.Period
import rx.whenAttached
import state.State
import state.Update
import java.util.Collections

internal fun View.startReportSummary(period: Period) {
    firebaseAnalytics?.logEvent("tab_report_action_summary", null)

    with(context) {
        val intent = Intent(this@startReportSummary.context, ReportSummaryActivity::class.java)
        // The key and the JSON form must match what reportSummary reads back, or the screen cannot
        // rebuild its period.
        intent.putExtra(
            Period::class.java.name,
            gson.toJson(period, Period::class.java)
        )
        startActivity(intent)
    }
}

fun View.reportSummary() {
    whenAttached { bind ->
        val period: Period = gson.fromJson(
            activity.intent.getStringExtra(Period::class.java.name),
            Period::class.java
        )

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            viewActivity.finish()
        }

        // The request goes out on attach, before binding, so the first bound emission may already
        // be a loading state.
        this send SummaryMsg.GetSummaryReport(period)

        // Reports are looked up by period, so this stays null until an entry for this period
        // exists, and null emissions leave the screen untouched.
        val summaryReport = state.summaryReport.map { it?.data?.get(period) }

        bind(summaryReport) { summaryReportState ->
            if (summaryReportState != null) {
                // Five placeholder rows are drawn on every emission. The Value branch replaces
                // them, Loading draws them again, and Failure leaves them under the error panel.
                findViewById<RecyclerListView>(R.id.activities) show
                        Collections.nCopies(5, SummaryRow.ItemLoading()).map(::summaryItem)

                when {
                    summaryReportState == null -> {
                        this send SummaryMsg.GetSummaryReport(period)
                    }

                    summaryReportState is State.Value -> {
                        val summaries = summaryReportState.value.summaries
                        val list = summaries.map { SummaryRow.Item(it) }.map(::summaryItem)
                        findViewById<RecyclerListView>(R.id.activities) show list
                        // The empty-state panel appears only when a loaded report has no rows.
                        findViewById<FrameLayout>(R.id.empty_state).beVisibleIf(list.isEmpty())

                        val refreshing = summaryReportState.value.refreshing
                        when (refreshing) {
                            is Update.Failure -> {

                                // A failed refresh keeps the loaded data in State.Value, so the
                                // rows stay visible and only a message is shown.
                                val ex = refreshing.value.handleError()
                                findViewById<CoordinatorLayout>(R.id.report_detail_coordinator)
                                    .message(ex.getMessage(context, string(R.string.refresh_failed)))
                                // Tells the state that this period's refresh error has been
                                // displayed.
                                this send SummaryMsg.RefreshSummaryReportErrorShown(period)
                            }
                            else -> Unit
                        }
                    }
                    summaryReportState is State.Loading -> {
                        findViewById<RecyclerListView>(R.id.activities) show
                                Collections.nCopies(5, SummaryRow.ItemLoading()).map(::summaryItem)
                    }
                    summaryReportState is State.Failure -> {
                        summaryReportState.value.handleError()
                        this.showError(summaryReportState.value)
                    }
                }

                // Follows only the Failure state, so any later emission hides the panel again.
                findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(summaryReportState is State.Failure)

                // The listener is set again on each emission, and retrying sends the same request
                // as the initial load.
                findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
                    this send SummaryMsg.GetSummaryReport(period)
                }

                // The spinner shows only while already-loaded data refreshes; the first load uses
                // placeholder rows instead.
                findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = summaryReportState is State.Value
                        && summaryReportState.value.refreshing is Update.Running

                findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
                    this send SummaryMsg.RefreshSummaryReport(period)
                }
            }
        }
    }
}

/**
 * Loaded rows get the name and the HTML-rendered value; any other row gets the loading layout with
 * its effect.
 */
private fun summaryItem(summary: SummaryRow): ListItem =
    if (summary is SummaryRow.Item) showAs(R.layout.summary_item) {
        findViewById<TextView>(R.id.report_name).text = summary.item.name
        findViewById<TextView>(R.id.report_action).text = summary.item.value.fromHtml()
    } else showAs(R.layout.summary_item_loading) {
        loadingEffect()
    }
