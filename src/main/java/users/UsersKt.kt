/*
 * Handles user-list messages by fetching pages of admin users over HTTP and keeping the parsed
 * lists in app state, one slot per search query. updateUsers sends each message to load, update or
 * loadMore on S.users.at(query), with getUsers building the request and parseUsers turning the
 * JSON into User values.
 */
package users

import api.fingeraApi
import app.AppState
import app.S
import app.UserId
import app.users
import functional.IO
import http.Http
import json.Json
import json.existsOrNull
import json.get
import json.getArray
import json.getNullString
import json.getString
import state.load
import state.loadMore
import state.update
import zoom.at

/**
 * Page size for every request and the starting offset for load-more, since the first fetch uses
 * offset 0.
 */
private const val LIMIT = 20

/**
 * For load-more, the offset starts at 20 and grows by each page's size (20 then 40), and paging
 * continues only while a page holds exactly LIMIT users.
 */
fun AppState.updateUsers(msg: UsersMsg): Pair<AppState, IO> =
    when (msg) {
        is UsersMsg.GetUsers ->
            S.users.at(msg.query).load(this, getUsers(msg.query), ::parseUsers)
        is UsersMsg.RefreshUsers ->
            S.users.at(msg.query).update(this, getUsers(msg.query), ::parseUsers, isBackground = msg.isBackground)
        is UsersMsg.LoadMoreUsers ->
            S.users.at(msg.query).loadMore(
                appState = this,
                request = { offset: Long -> getUsers(msg.query, offset) },
                parse = ::parseUsers,
                canLoadMore = { new: List<User> -> new.size == LIMIT },
                newOffset = { offset: Long, new: List<User> -> offset + new.size },
                append = { old: List<User>, new: List<User> -> old + new },
                initOffset = LIMIT.toLong()
            )
    }

fun List<User>.canLoadMore() = size >= LIMIT

/**
 * The search text is URL-encoded so characters such as spaces or & stay inside the search
 * parameter.
 */
fun getUsers(query: Query, offset: Long = 0L): Http.Get =
        Http.Get(fingeraApi("admin/users?offset=$offset&limit=$LIMIT&search=${java.net.URLEncoder.encode(query.value, "UTF-8")}"))

fun parseUsers(json: Json): List<User> =
        json["records"].getArray().map { user ->
            User(
                UserId(user["id"].getString()),
                user["first_name"].getNullString() ?: "",
                user["last_name"].getNullString() ?: "",
                user["position"].getNullString() ?: "",
                try {
                    // An avatar_photo object becomes a base64 data URI built from its data field,
                    // while a missing one gives null.
                    user["avatar_photo"].existsOrNull
                            ?.let { "data:mime/type;base64," + it["data"].getString() }
                } catch (e: Throwable) {
                    // Falls back to reading avatar_photo as a plain string
                    user["avatar_photo"].getNullString()
                }
            )
        }
