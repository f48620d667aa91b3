/*
 * Shows a dialog for picking a report month and year, starting from a given Period, and sends a
 * request for that period's activities report when the pick button is pressed. The choice lives in
 * two BehaviorSubjects, one for a zero-based month index and one for the year. Month cells, the
 * arrow buttons and the year list items push new values into them. Bindings made once the dialog
 * view is attached redraw the highlighted month, both titles and the year list. Two helpers switch
 * between the month grid and the year list.
 */
package app.ui.report

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.send
import app_state.ActivitiesMsg
import com.bribetra.fingera.R
import extensions.android.beVisible
import extensions.android.color
import extensions.android.getChildren
import extensions.android.inflate
import extensions.android.stringArray
import gr.extensions.gone
import gr.extensions.invisible
import gr.extensions.visible
import recycler.RecyclerListView
import recycler.showAs
import reports.Period
import rx.subjects.BehaviorSubject
import rx.update
import rx.whenAttached
import java.util.Calendar

/**
 * Earliest year offered in the year list and the lower limit for the previous arrow.
 */
private const val minReportYear = 2006

fun View.showMonthYearDialog(period: Period) {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    // Years run newest first, so the list position of a year is its distance from the current
    // year; switchToYear scrolls by that position.
    val yearsList = (currentYear downTo minReportYear).toList()
    // Period months are one-based; they are kept zero-based here so they index monthViews and
    // monthNames directly, and the pick button adds 1 back.
    val selectedMonth: BehaviorSubject<Int> = BehaviorSubject.create(period.month - 1)
    val selectedYear: BehaviorSubject<Int> = BehaviorSubject.create(period.year)
    val dialogView = inflate(R.layout.month_year_pricker)
    val monthNames = dialogView.stringArray(R.array.months_short)
    val firstRow = dialogView.findViewById<LinearLayout>(R.id.first_row)
    val secondRow = dialogView.findViewById<LinearLayout>(R.id.second_row)
    val thirdRow = dialogView.findViewById<LinearLayout>(R.id.third_row)
    // The first and last child of each row are dropped, leaving the month cells. The rows are
    // joined top to bottom, so a cell's list index equals its zero-based month.
    val monthViews = firstRow.getChildren().drop(1).dropLast(1) +
        secondRow.getChildren().drop(1).dropLast(1) +
        thirdRow.getChildren().drop(1).dropLast(1)

    monthViews.forEachIndexed { index, monthView ->
        val monthName = monthView.findViewById<TextView>(R.id.month_name)
        // A cell with no matching name gets empty text.
        monthName.text = monthNames.getOrElse(index) { "" }
        monthView.setOnClickListener { selectedMonth.onNext(index) }
    }

    dialogView.whenAttached { bind ->
        // Pairs the previously selected month with the current one
        val observable = selectedMonth.distinctUntilChanged().scan(SelectedMonth(-1, -1)) { previous, current ->
            SelectedMonth(previous.current, current)
        }
        // Moving from month 3 to month 5 yields (3, 5): cell 5 gets its background and white text,
        // and cell 3 is reset. An index of -1, as in the seed, maps to null and is skipped.
        // Without distinctUntilChanged, a repeat tap would give (5, 5), and the reset would run
        // last and clear the highlight.
        bind(observable) { (previous, selected) ->
            val previousView = monthViews.getOrNull(previous)
            val selectedView = monthViews.getOrNull(selected)
            val monthTitle = this@whenAttached.findViewById<TextView>(R.id.month_title)
            monthTitle.text = monthNames.getOrElse(selected) { "" }
            selectedView?.findViewById<ImageView>(R.id.month_background)?.beVisible()
            selectedView?.findViewById<TextView>(R.id.month_name)?.setTextColor(this@whenAttached.color(R.color.white))
            previousView?.findViewById<ImageView>(R.id.month_background)?.gone()
            previousView?.findViewById<TextView>(R.id.month_name)?.setTextColor(this@whenAttached.color(R.color.text_dark))
        }

        bind(selectedYear) { year ->
            val yearTitle = this@whenAttached.findViewById<TextView>(R.id.year_title)
            yearTitle.text = year.toString()
            val yearsRecycler = this@whenAttached.findViewById<RecyclerListView>(R.id.years_recycler)
            // The whole year list is rebuilt on every year change. The selected year is drawn
            // larger and in the primary colour.
            yearsRecycler.showOnlyChanged(yearsList.map { yearValue ->
                showAs(R.layout.year_item, yearValue == year) {
                    val yearName = findViewById<TextView>(R.id.year_name)
                    yearName.text = yearValue.toString()
                    yearName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (yearValue == year) 20F else 16F)
                    yearName.setTextColor(color(if (yearValue == year) R.color.colorPrimary else R.color.textColor))
                    setOnClickListener { selectedYear.onNext(yearValue) }
                }
            })
        }
    }

    val monthTitle = dialogView.findViewById<TextView>(R.id.month_title)
    monthTitle.setOnClickListener { dialogView.switchToMonth() }
    val yearTitle = dialogView.findViewById<TextView>(R.id.year_title)
    // The year list scrolls to the selected year, for example to index 1 for last year.
    yearTitle.setOnClickListener { dialogView.switchToYear(yearsList.indexOf(selectedYear.value)) }
    val arrowPrevious = dialogView.findViewById<ImageView>(R.id.arrow_previous)
    arrowPrevious.setOnClickListener {
        dialogView.switchToMonth()
        // Stepping back from January (0) wraps to December of the previous year, unless the year
        // is already minReportYear; then nothing changes.
        if (selectedMonth.value <= 0 && selectedYear.value > minReportYear) {
            selectedYear.update { it - 1 }
            selectedMonth.onNext(11)
        } else if (selectedMonth.value > 0) {
            selectedMonth.update { it - 1 }
        }
    }
    val arrowNext = dialogView.findViewById<ImageView>(R.id.arrow_next)
    arrowNext.setOnClickListener {
        dialogView.switchToMonth()
        // Stepping forward from December wraps to January of the next year, but not past the
        // current year.
        if (selectedMonth.value >= 11 && selectedYear.value < currentYear) {
            selectedYear.update { it + 1 }
            selectedMonth.onNext(0)
        } else if (selectedMonth.value < 11) {
            selectedMonth.update { it + 1 }
        }
    }

    // The negative button only closes the dialog.
    AlertDialog.Builder(dialogView.context)
        .setView(dialogView)
        .setPositiveButton(R.string.pick) { _, _ ->
            val period = Period(selectedMonth.value + 1, selectedYear.value)
            dialogView.send(ActivitiesMsg.GetActivitiesReport(period))
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

private fun View.switchToYear(selectedIndex: Int) {
    findViewById<RecyclerListView>(R.id.years_recycler).scrollToPosition(selectedIndex)
    // The dimmed title shows which picker is inactive.
    findViewById<TextView>(R.id.month_title).alpha = 0.5F
    findViewById<TextView>(R.id.year_title).alpha = 1F
    findViewById<RecyclerListView>(R.id.years_recycler).visible()
    findViewById<LinearLayout>(R.id.months_grid).invisible()
}

private fun View.switchToMonth() {
    findViewById<TextView>(R.id.month_title).alpha = 1F
    findViewById<TextView>(R.id.year_title).alpha = 0.5F
    findViewById<LinearLayout>(R.id.months_grid).visible()
    findViewById<RecyclerListView>(R.id.years_recycler).gone()
}
