/*
 * Builds requests to the admin users API and parses their JSON into user profiles, state and
 * category lists. updateUserProfile sends each message to a state slot, keyed by user id where
 * there is one, and pairs it with one request builder and its parser. Profile, state and
 * categories each use a loading call and a refresh call that differ only in the isBackground flag.
 * Parsers multiply numeric times by 1000, put a data-URI prefix on photo data and use defaults for
 * optional fields.
 */
package app.core.user

import api.fingeraApi

import app.AppState
import app.S
import app.UserId
import app.clockingFaceIdentify
import app.userCategories
import app.userProfile
import app.userState

import events.EventCategory
import events.parseBalance
import events.parseEventCategory
import events.parsePairEvent
import events.toLogo

import functional.IO

import http.Http
import http.jsonBody

import json.Json
import json.JsonBuilder
import json.array
import json.bool
import json.existsOrNull
import json.get
import json.int
import json.list
import json.long
import json.nullArray
import json.nullBool
import json.nullInt
import json.nullLong
import json.nullString
import json.string

import kotlin.Pair

import state.loadAndResetOnValue
import state.update

import units.Duration
import units.Timestamp
import units.demands.EventCategoryId

import zoom.at

/**
 * Get messages use the default loading behaviour of update, and Refresh messages pass isBackground
 * = false. Face identification yields only the matched user_id.
 */
fun AppState.updateUserProfile(msg: UserProfileMsg): Pair<AppState, IO> =
    when (msg) {
        is UserProfileMsg.FaceIdentifyUser -> S.clockingFaceIdentify.loadAndResetOnValue(
            this,
            request = faceIdentify(msg.base64),
            parse = { json -> UserId(json["user_id"].string) }
        )
        is UserProfileMsg.GetUserProfile -> S.userProfile.at(msg.userId).update(
            this,
            request = getUserProfile(msg.userId),
            parse = ::parseUserProfile
        )
        is UserProfileMsg.GetUserState -> S.userState.at(msg.userId).update(
            this,
            request = getUserState(msg.userId),
            parse = ::parseUserState
        )
        is UserProfileMsg.GetUserCategories -> S.userCategories.at(msg.userId).update(
            this,
            request = getUserCategories(msg.userId),
            parse = ::parseUserCategories
        )
        // refreshes keep the current value while the request runs
        is UserProfileMsg.RefreshUserProfile -> S.userProfile.at(msg.userId).update(
            this,
            request = getUserProfile(msg.userId),
            parse = ::parseUserProfile,
            isBackground = false
        )
        is UserProfileMsg.RefreshUserState -> S.userState.at(msg.userId).update(
            this,
            request = getUserState(msg.userId),
            parse = ::parseUserState,
            isBackground = false
        )
        is UserProfileMsg.RefreshUserCategories -> S.userCategories.at(msg.userId).update(
            this,
            request = getUserCategories(msg.userId),
            parse = ::parseUserCategories,
            isBackground = false
        )
    }

/**
 * Unlike the state and categories requests, this passes no second argument to fingeraApi.
 */
fun getUserProfile(userId: UserId) = Http.Get(fingeraApi("admin/users/${userId.value}"))
/**
 * The recognition_photo value is the string form of a nested builder, not a nested object. The
 * format is always "jpeg", and base64 is sent as given.
 */
fun faceIdentify(base64: String) = Http.Post(
    fingeraApi("admin/users/recognize"),
    body = jsonBody {
        // the photo object is sent as a serialized string
        "recognition_photo" .. JsonBuilder().apply {
            "format" .. "jpeg"
            "data" .. base64
        }.toString()
    }
)
/**
 * Passes "v0" as the second fingeraApi argument, as getUserCategories does.
 */
fun getUserState(userId: UserId) = Http.Get(fingeraApi("admin/users/${userId.value}/state", "v0"))
fun getUserCategories(userId: UserId) =
    Http.Get(fingeraApi("admin/users/${userId.value}/categories", "v0"))

/**
 * A missing or null timestamp becomes Timestamp(0); a value of 5 becomes 5000. parseBalance gets
 * the whole object, not one field, and the !! throws if it returns null. time_worked and work_fund
 * use non-null accessors, so unlike timestamp they get no default.
 */
fun parseUserState(json: Json): UserState =
    UserState(
        timestamp = Timestamp(json["timestamp"].nullLong?.let { it * 1000 } ?: 0),
        currentEvent = parseEventCategory(json["event_category"]),
        pairEvent = parsePairEvent(json["pair_event_category"]),
        balance = parseBalance(json)!!,
        worked = Duration(json["time_worked"].long * 1000),
        fund = Duration(json["work_fund"].long * 1000)
    )

/**
 * The response root must itself be a list, and each element becomes one category.
 */
fun parseUserCategories(json: Json): List<EventCategory> =
    json.list.map {
        // A missing logo_id reaches toLogo as null.
        EventCategory(
            id = EventCategoryId(it["id"].string),
            name = it["name"].string,
            logo = it["logo_id"].nullInt.toLogo()
        )
    }

/**
 * Optional text fields become "" when absent, but pin stays null. The superior is parsed only when
 * present. user_rights is parsed twice and collect_gps is read twice, so each current/original
 * pair starts out equal. AdminRights.valueOf throws on an unknown name. For both photo fields, the
 * first branch reads objects and prefixes their data. If anything in it throws, the second branch
 * reads plain strings instead. When the field is absent, the first branch gives an empty list but
 * the second gives null.
 */
fun parseUserProfile(json: Json): UserProfile = UserProfile(
    userId = UserId(json["id"].string),
    firstName = json["first_name"].string,
    lastName = json["last_name"].string,
    group = parseGroup(json["group"]),
    position = json["position"].nullString ?: "",
    personalNumber = json["personal_number"].nullString ?: "",
    birthNumber = json["birth_number"].nullString ?: "",
    identityCardNumber = json["identity_card_number"].nullString ?: "",
    dateOfBirth = json["date_of_birth"].nullString ?: "",
    superior = json["superior"].existsOrNull?.let { parseUserSimplified(json["superior"]) },
    pin = json["pin"].nullString,
    userRights = parseUserRights(json["user_rights"]),
    originalUserRights = parseOriginalUserRights(json["user_rights"]),
    adminRight = json["admin_rights"].array.map { AdminRights.valueOf(it.string) },
    collectGps = json["collect_gps"].bool,
    originalCollectGps = json["collect_gps"].bool,
    recognitionPhotos = try {
        // photos as objects with a data field
        json["recognition_photos"].nullArray?.map { "data:mime/type;base64,${it["data"].string}" } ?: emptyList()
    } catch (e: Throwable) {
        // photos as plain strings
        json["recognition_photos"].nullArray?.map { it.string }
    },
    avatarPhoto = try {
        // avatar as an object with a data field
        json["avatar_photo"].existsOrNull?.let { "data:mime/type;base64,${it["data"].string}" }
    } catch (e: Throwable) {
        // avatar as a plain string
        json["avatar_photo"].nullString
    }
)

/**
 * Requires an integer id and a name. It has no defaults.
 */
fun parseGroup(json: Json): Group =
    Group(
        groupId = GroupId(json["id"].int),
        name = json["name"].string
    )

/**
 * Reads only the id and both names from the nested user.
 */
fun parseUserSimplified(json: Json): UserSimplified =
    UserSimplified(
        userId = UserId(json["id"].string),
        firstName = json["first_name"].string,
        lastName = json["last_name"].string
    )

/**
 * A missing or null flag becomes false.
 */
fun parseUserRights(json: Json): UserRights =
    UserRights(
        allowOwnWebOverview = json["allow_own_web_overview"].nullBool ?: false,
        allowMobileAccess = json["allow_mobile_access"].nullBool ?: false,
        allowApprovalAccess = json["allow_approval_access"].nullBool ?: false,
        allowOwnWebTerminalAttendance = json["allow_own_web_terminal_attendance"].nullBool ?: false
    )

/**
 * Reads the same keys with the same defaults as parseUserRights, so the two results hold equal
 * values.
 */
fun parseOriginalUserRights(json: Json): OriginalUserRights =
    OriginalUserRights(
        allowOwnWebOverview = json["allow_own_web_overview"].nullBool ?: false,
        allowMobileAccess = json["allow_mobile_access"].nullBool ?: false,
        allowApprovalAccess = json["allow_approval_access"].nullBool ?: false,
        allowOwnWebTerminalAttendance = json["allow_own_web_terminal_attendance"].nullBool ?: false
    )

/**
 * format is kept as sent and is not used in the prefix. data gets the same fixed prefix that
 * parseUserProfile uses.
 */
fun parsePhoto(json: Json): Photo = Photo(
    format = json["format"].string,
    data = "data:mime/type;base64,${json["data"].string}"
)
