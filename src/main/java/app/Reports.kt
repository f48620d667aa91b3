/*
 * Builds request objects for the report and time-log endpoints. Each function returns an Http.Get
 * or Http.Post on a fingeraApi path. Month and year go into the query string, or the ActivityID
 * goes into the path or the JSON body.
 */
package app

import api.fingeraApi
import http.Http
import http.jsonBody
import reports.ActivityID
import units.demands.EventCategoryId

fun getSummaryReport(month: Int, year: Int) =
    Http.Get(fingeraApi("reports/summary?month=$month&year=$year"))

fun getSummaryNewReport(month: Int, year: Int): Http.Get {
    return Http.Get(fingeraApi("reports/detailed_summary?month=$month&year=$year"))
}

fun getActivitiesReport(month: Int, year: Int) =
    Http.Get(fingeraApi("reports/activities?month=$month&year=$year"))

fun getActivitiesReportDetail(activityID: reports.ActivityID) =
    Http.Get(fingeraApi("time_logs/${activityID.id}"))

/**
 * Deleting an activity posts to the time-off request endpoint. The log id and requester note are
 * sent as JSON fields.
 */
fun deleteActivity(id: ActivityID, note: String) =
    Http.Post(fingeraApi("time_off_requests/delete"), body = jsonBody {
        "time_log_id" .. id.id
        "requester_note" .. note
    })

/**
 * start and end are passed through as raw Long values, with no unit conversion or ordering check
 * here.
 */
fun editActivity(
    id: ActivityID,
    categoryId: EventCategoryId,
    start: Long,
    end: Long,
    note: String
) =
    Http.Post(fingeraApi("time_off_requests/edit"), body = jsonBody {
        "time_log_id" .. id.id
        "event_category_id" .. categoryId.value
        "start" .. start
        "end" .. end
        "requester_note" .. note
    })
