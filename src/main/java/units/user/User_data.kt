/*
 * Reduces user-data messages to a new AppState plus an IO effect, and builds and parses the
 * users/current request. GetUserData hands the current state and three callbacks to load, and the
 * effects it builds send back GetUserDataFinished or UpdateUserDataFinished carrying the parsed
 * response. Both finished messages turn the result into a State and keep persistableUserData in
 * step with it. GetServerVersion is handed to S.serverVersion.update with a parser that wraps the
 * JSON string in a Version.
 */
package units.user

import api.ApiError
import api.fingeraApi
import api.toState

import app.AppState
import app.S
import app.serverVersion

import common.load
import common.runHttp

import functional.IO
import functional.Result
import functional.io
import functional.noIo

import http.Http

import json.Json
import json.bool
import json.existsOrNull
import json.get
import json.long
import json.nullBool
import json.nullString
import json.string

import okhttp3.Response

import state.State
import state.Update
import state.update

import ui.report.Version

import units.Timestamp

/**
 * Both finished branches work the same way: only a State.Value replaces persistableUserData, so an
 * error result keeps the last good user data while userData shows the error.
 */
fun AppState.updateUserData(
        http: (Http) -> Result<ApiError, Response>,
        msg: UserDataMsg,
        now: () -> Timestamp
): Pair<AppState, IO> =
        when (msg) {
            is UserDataMsg.GetUserData ->
                getUserData(now, http, userData).let { (state, io) ->
                    copy(userData = state) to io
                }
            is UserDataMsg.GetUserDataFinished ->
                msg.result.toState().let { state ->
                    copy(
                            persistableUserData =
                            (state as? State.Value)?.value?.userData
                                    ?: persistableUserData,
                            userData = state)
                } to noIo
            is UserDataMsg.UpdateUserDataFinished ->
                msg.result.toState().let { state ->
                    copy(
                            persistableUserData =
                            (state as? State.Value)?.value?.userData
                                    ?: persistableUserData,
                            userData = state)
                } to noIo
            is UserDataMsg.GetServerVersion ->
                S.serverVersion.update(this,
                        units.api.getServerVersion(),
                        { Version(it.string) })
        }

fun getUserData(now: () -> Timestamp,
                http: (Http) -> Result<ApiError, Response>,
                current: State<ApiError, UserDataResponse>?) =
        current.load(
                loader =
                io {
                    // The effect for a first fetch: its result comes back through updateUserData
                    // as GetUserDataFinished.
                    UserDataMsg.GetUserDataFinished(
                            result =
                            getUserData().runHttp(http) {
                                // The response is built with Update.NotRunning, so once stored it
                                // replaces any Running mark set by the update callback.
                                parseUserDataResponse(now, it, Update.NotRunning)
                            })
                },
                update = {
                    it.copy(updating = Update.Running)
                },
                updater = {
                    io {
                        // The refresh effect answers with UpdateUserDataFinished, which
                        // updateUserData treats the same as GetUserDataFinished.
                        UserDataMsg.UpdateUserDataFinished(
                                result =
                                getUserData().runHttp(http) {
                                    parseUserDataResponse(now, it, Update.NotRunning)
                                })
                    }
                })

/**
 * The request has no parameters; fingeraApi turns the relative path into the request target.
 */
fun getUserData(): Http.Get =
        Http.Get(fingeraApi("users/current"))

/**
 * fetchedAt is read when the body is parsed, after the response arrives, not when the request is
 * sent.
 */
private fun parseUserDataResponse(now: () -> Timestamp, json: Json, updating: Update<ApiError>) =
        UserDataResponse(
                fetchedAt = now(),
                updating = updating,
                userData = parseUserData(json))

/**
 * A missing collect_gps becomes false and a missing personal_number becomes an empty string. The
 * selectedDocumentType is always null here.
 */
fun parseUserData(json: Json) =
        UserData(
                id = json["id"].long,
                firstName = json["first_name"].string,
                lastName = json["last_name"].string,
                collectGps = json["collect_gps"].nullBool ?: false,
                isSuperior = json["is_superior"].bool,
                personalNumber = json["personal_number"].nullString ?: "",
                identityCardNumber = json["identity_card_number"].nullString,
                birthNumber = json["birth_number"].nullString,
                dateOfBirth = json["date_of_birth"].nullString,
                mobileClockinAllowed = json["mobile_clockin_allowed"].nullBool,
                // The avatar comes either as an object holding base64 data or as a plain string
                photo =
                try {
                    // If avatar_photo is absent, existsOrNull gives null and the photo is null;
                    // otherwise its data field is prefixed with a fixed data URI header that is
                    // not taken from the payload.
                    json["avatar_photo"].existsOrNull?.let {
                        "data:mime/type;base64," + it["data"].string
                    }
                } catch (e: Throwable) {
                    // Any Throwable from the object path lands here, so a plain string value is
                    // read as the photo, and null if it is not a string.
                    json["avatar_photo"].nullString
                },
                selectedDocumentType = null)
