/*
 * Describes event requests to the mobile API: GETs for categories, latest and current events and
 * token renewal, and two POSTs that record a new event, either for the caller or for a given user
 * through the admin path. Both POSTs build the same JSON body from a NewEventRequest.
 */
package api

import app.UserId
import events.NewEventRequest
import http.Http
import http.jsonBody
import json.JsonBuilder

fun getEventCategories() = Http.Get(url = fingeraApi("events/categories"))

fun getUserLatestEvents() = Http.Get(url = fingeraApi("events/latest"))

fun getUserCurrentEvent() = Http.Get(url = fingeraApi("events/current"))

fun getNewToken() = Http.Get(url = fingeraApi("renew"))

fun postNewEvent(eventRequest: NewEventRequest) = Http.Post(url = fingeraApi("events"),
        body = eventRequest.run {
            // The timestamp is the current time in milliseconds when this body is built, not a
            // value from the request.
            jsonBody {
                "event_category_id" .. eventCategoryId.value
                "timestamp" .. System.currentTimeMillis()
                // When location or network is null the run block is skipped, so that key is left
                // out of the body.
                location?.run {
                    "location" .. JsonBuilder().apply {
                        "lat" .. latitude
                        "lon" .. longitude
                        "accuracy" .. accuracy.toInt()
                    }.toString()
                }
                network?.run {
                    "network" .. JsonBuilder().apply {
                        "ssid" .. ssid
                        "bssid" .. bssid
                    }.toString()
                }
            }
        })

/**
 * Same body as postNewEvent, sent to the admin route with the user id in the path, e.g.
 * .../admin/users/42/event.
 */
fun postNewClockingEvent(userId: UserId, eventRequest: NewEventRequest) =
        Http.Post(url = fingeraApi("admin/users/${userId.value}/event"),
                body = eventRequest.run {
                    jsonBody {
                        "event_category_id" .. eventCategoryId.value
                        "timestamp" .. System.currentTimeMillis()
                        location?.run {
                            "location" .. JsonBuilder().apply {
                                "lat" .. latitude
                                "lon" .. longitude
                                "accuracy" .. accuracy.toInt()
                            }.toString()
                        }
                        network?.run {
                            "network" .. JsonBuilder().apply {
                                "ssid" .. ssid
                                "bssid" .. bssid
                            }.toString()
                        }
                    }
                })
