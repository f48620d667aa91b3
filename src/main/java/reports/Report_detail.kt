/*
 * Builds the effects that load, update and refresh one month's activities report and a single
 * activity's detail, and that delete or edit an activity, turning each HTTP result into an
 * ActivitiesMsg. The get functions hand current.load a loader for a first fetch and an updater
 * that re-fetches over an existing value. The refresh functions start only when no refresh is
 * already running. Parsers stamp each response with now() and set both status fields to
 * NotRunning. A failed update or refresh becomes a Success that carries the previous value with a
 * Failure status.
 */
package reports

import api.ApiError

import app.deleteActivity
import app.editActivity
import app.getActivitiesReport
import app.getActivitiesReportDetail

import app_state.ActivitiesMsg

import common.load
import common.runHttp

import events.EventCategory
import events.toLogo

import functional.IO
import functional.Result
import functional.io
import functional.noIo
import functional.notRunning

import http.Http

import json.Json
import json.existsOrNull
import json.get
import json.getArray
import json.bool
import json.getInt
import json.long
import json.nullArray
import json.nullLong
import json.getNullString
import json.getString

import okhttp3.Response

import state.State
import state.Update

import units.Timestamp
import units.demands.DemandId
import units.demands.EventCategoryId
import units.demands.Mark
import units.demands.Rights
import units.demands.parseDuration

fun tryGetActivitiesReport(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	period: Period,
	current: State<ApiError, ActivitiesReportResponse>?
): Pair<State<ApiError, ActivitiesReportResponse>, IO> =
	current.load(
		loader = io {
			// The period is echoed in the message so its handler can tell which month this result
			// belongs to.
			ActivitiesMsg.GetActivitiesReportFinished(period,
				getActivitiesReport(period.month, period.year).runHttp(http) {
					parseActivitiesReport(
						now,
						it,
						current = Update.NotRunning,
						new = Update.NotRunning
					)
				})
		},
		update = { it.copy(updating = Update.Running) },
		updater = { state ->
			io {
				// Both statuses end as NotRunning, so a refresh that finished meanwhile is not
				// marked as running again.
				var new = getActivitiesReport(period.month, period.year).runHttp(http) {
					parseActivitiesReport(
						now,
						it,
						current = Update.NotRunning,
						new = Update.NotRunning
					)
				}
				// A failed update keeps the data already shown: the old state comes back as a
				// Success whose updating holds the error and whose refreshing is cleared.
				new = if (new is Result.Failure) {
					Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(new.value)))
				} else {
					new
				}
				ActivitiesMsg.UpdateActivitiesReportFinished(period, new)
			}
		}
	)

fun tryRefreshActivitiesReport(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	period: Period,
	current: State<ApiError, ActivitiesReportResponse>?
): Pair<State<ApiError, ActivitiesReportResponse>?, IO> =
	if (current is State.Value && current.value.refreshing.notRunning()) {
		// Refreshing is set to Running in the returned state before the effect runs, so a repeated
		// call fails the guard and starts no second request.
		State.Value(current.value.copy(refreshing = Update.Running)) to io {
			// Both statuses are reset, so an update that finished meanwhile is not marked as
			// running again.
			val newRefreshState = getActivitiesReport(period.month, period.year).runHttp(http) {
				parseActivitiesReport(
					now,
					it,
					Update.NotRunning,
					new = Update.NotRunning
				)
			}
			ActivitiesMsg.RefreshActivitiesReportFinished(
				period,
				if (newRefreshState is Result.Failure) {
					// On failure the value captured when the refresh started is returned, with
					// refreshing holding the error and updating cleared.
					Result.Success(current.value.copy(updating = Update.NotRunning, refreshing = Update.Failure(newRefreshState.value)))
				} else {
					newRefreshState
				}
			)
		}
	} else {
		// Covers a null state, any non-Value state and a refresh already in progress: the state is
		// returned unchanged with no effect.
		current to noIo
	}

fun tryGetActivitiesReportDetail(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	activityId: ActivityID,
	current: State<ApiError, ActivityDetailResponse>?
): Pair<State<ApiError, ActivityDetailResponse>, IO> =
	current.load(
		loader = io {
			ActivitiesMsg.GetActivityDetailFinished(activityId,
				getActivitiesReportDetail(activityId).runHttp(http) {
					parseActivitiesReportDetail(
						now,
						it,
						current = Update.NotRunning,
						new = Update.NotRunning
					)
				})
		},
		update = { it.copy(updating = Update.Running) },
		updater = { state ->
			io {
				var new = getActivitiesReportDetail(activityId).runHttp(http) {
					parseActivitiesReportDetail(
						now,
						it,
						current = Update.NotRunning,
						new = Update.NotRunning
					)
				}
				// Same failure handling as the report update, using the detail state passed to the
				// updater.
				new = if (new is Result.Failure) {
					Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(new.value)))
				} else {
					new
				}
				ActivitiesMsg.UpdateActivitiesReportDetailFinished(activityId, new)
			}
		}
	)

fun tryRefreshActivityDetail(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	activityId: ActivityID,
	current: State<ApiError, ActivityDetailResponse>?
): Pair<State<ApiError, ActivityDetailResponse>?, IO> =
	if (current is State.Value && current.value.refreshing.notRunning()) {
		// Same guard as the report refresh: only a loaded detail that is not already refreshing
		// starts a request.
		State.Value(current.value.copy(refreshing = Update.Running)) to io {
			val newRefreshState = getActivitiesReportDetail(activityId).runHttp(http) {
				parseActivitiesReportDetail(
					now,
					it,
					Update.NotRunning,
					new = Update.NotRunning
				)
			}
			ActivitiesMsg.RefreshActivityDetailFinished(
				activityId,
				if (newRefreshState is Result.Failure) {
					Result.Success(current.value.copy(updating = Update.NotRunning, refreshing = Update.Failure(newRefreshState.value)))
				} else {
					newRefreshState
				}
			)
		}
	} else {
		current to noIo
	}


/**
 * Expects a JSON array of activity objects; the new status goes to the response's third argument
 * and current to its fourth.
 */
private fun parseActivitiesReport(
	now: () -> Timestamp,
	json: Json,
	current: Update<ApiError>,
	new: Update<ApiError>
): ActivitiesReportResponse =
	ActivitiesReportResponse(
		now(),
		json.getArray().map {
			// A missing time_log_id gives an Activity with a null id. start, end, duration and
			// category_name may each be null.
			Activity(
				it.get("time_log_id").getNullString()?.let { id ->
					ActivityID(id)
				},
				it.get("date").getString(),
				it.get("start").getNullString(),
				it.get("end").getNullString(),
				it.get("duration").getNullString(),
				it.get("late_arrival").bool,
				try {
					// An unknown or missing type becomes null instead of failing the whole report.
					ActivityType.valueOf(it.get("type").getString())
				} catch (e: Throwable) {
					null
				},
				it.get("event_category").existsOrNull?.let { category ->
					EventCategory(
						EventCategoryId(category.get("id").getString()),
						category.get("name").getString(),
						category.get("logo_id").getInt().toLogo(),
						category.get("only_arrival").bool
					)
				},
				it.get("category_name").getNullString()
			)
		}.sortedByDescending { it.date },
		new,
		current
	)

/**
 * The inner deleteActivity call, taking an id and a note, resolves to the imported request
 * builder, not to this function. The reply is reduced to its DemandId.
 */
fun deleteActivity(
	msg: ActivitiesMsg.ActivityDelete,
	http: (Http) -> Result<ApiError, Response>
) =
	io {
		ActivitiesMsg.ActivityDeleted(
			msg.activityID,
			deleteActivity(msg.activityID, msg.note).runHttp(http) {
				it.parseDemandID()
			}
		)
	}

fun editActivity(
	msg: ActivitiesMsg.ActivityEdit,
	http: (Http) -> Result<ApiError, Response>
) =
	io {
		// Sends the new category, start, end and note, and reads the returned DemandId the same
		// way a delete does.
		ActivitiesMsg.ActivityEdited(
			msg.activityID,
			editActivity(
				msg.activityID,
				msg.categoryId,
				msg.start,
				msg.end,
				msg.note
			).runHttp(http) {
				it.parseDemandID()
			}
		)
	}

/**
 * Reads the "id" field as a string.
 */
private fun Json.parseDemandID() =
	DemandId(get("id").getString())

private fun parseActivitiesReportDetail(
	now: () -> Timestamp,
	json: Json,
	current: Update<ApiError>,
	new: Update<ApiError>
): ActivityDetailResponse =
	ActivityDetailResponse(
		now(),
		json.parseActivityDetail(),
		new,
		current
	)

/**
 * created_at, start and end are multiplied by 1000, so 1700000000 becomes 1700000000000; end stays
 * null when absent.
 */
private fun Json.parseActivityDetail(): ActivityDetail =
	ActivityDetail(
		ActivityID(get("id").getString()),
		get("created_at").long * 1000,
		get("start").long * 1000,
		get("end").nullLong?.times(1000),
		try {
			ActivityType.valueOf(get("type").getString())
		} catch (e: Throwable) {
			null
		},
		parseDuration(get("duration")),
		get("rights").nullArray?.map {
			// Unknown rights become null and are then dropped by filterNotNull; a missing array
			// gives an empty list.
			try {
				Rights.valueOf(it.getString())
			} catch (e: Throwable) {
				null
			}
		}?.filterNotNull() ?: emptyList(),
		User(
			get("user").get("id").getString(),
			get("user").get("first_name").getString(),
			get("user").get("last_name").getString()
		),
		EventCategory(
			EventCategoryId(get("event_category").get("id").getString()),
			get("event_category").get("name").getString(),
			get("event_category").get("logo_id").getInt().toLogo(),
			get("event_category").get("only_arrival").bool
		),
		get("time_off_requests").nullArray?.map {
			// Unlike rights, a time-off request with an unknown mark is kept, with a null mark.
			TimeOffRequest(
				DemandId(it.get("id").getString()),
				try {
					Mark.valueOf(it.get("mark").getString())
				} catch (e: Throwable) {
					null
				}
			)
		} ?: emptyList()
	)
