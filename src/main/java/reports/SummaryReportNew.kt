/*
 * Groups funds, events, statistics and optional overtimes of one report.
 */
package reports

data class SummaryReportNew(
    val funds: List<Funds>,
    val events: List<ReportEvent>,
    val statistics: List<Statistics>,
    val overtimes: Overtimes?,
)
