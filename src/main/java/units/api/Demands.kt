/*
 * Builds GET requests for the user's own requests summary, their category groups, one request's
 * details and the server version.
 */
package units.api

import api.fingeraApi
import http.Http
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import units.demands.DemandId

fun getMySummaryDemands() = Http.Get(fingeraApi("time_off_requests/summary/own"))

fun getCategoryGroups() = Http.Get(fingeraApi("event_category_groups/for_current_user"))

fun getDemandDetail(demandId: DemandId) = Http.Get(fingeraApi("time_off_requests/${demandId.value}"))

fun getServerVersion() = Http.Get("https://mock-api.example/get_version".toHttpUrlOrNull()!!)
