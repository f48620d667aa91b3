/*
 * List rows: one loaded summary, or one loading placeholder.
 */
package ui.report

import reports.Summary

sealed class SummaryRow {
    class Item(val item: Summary) : SummaryRow()
    class ItemLoading : SummaryRow()
}
