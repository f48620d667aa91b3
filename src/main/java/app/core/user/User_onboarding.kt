/*
 * Saves a user profile and then refreshes it. A PutUserMsg picks a POST to admin/users when the
 * profile has no userId, or a PUT to admin/users/{id} otherwise, runs the request through
 * S.putUser.loadAndReset and ignores the reply body. The message then ends with ProfileUpdated,
 * which clears the cached profile and asks for it again. Both request bodies use the same diff
 * rule for rights and GPS and the same photo encoding. Only the create body also sends the date of
 * birth and the personal number.
 */
package app.core.user

import android.content.Context
import android.net.Uri
import api.fingeraApi
import app.AppState
import app.S
import app.UserId
import app.putUser
import dot.utils.Utils
import functional.IO
import functional.io
import functional.noIo
import http.Http
import http.jsonBody
import json.JsonBuilder
import state.loadAndReset
import units.format
import units.toDate

// Update:

fun AppState.updatePutUser(msg: UserOnboardingMsg, context: Context): Pair<AppState, IO> {
    return when (msg) {
        is UserOnboardingMsg.PutUserMsg -> {
            // The end message captures the id from before the request. A newly created user
            // therefore ends with ProfileUpdated(null), which reloads nothing.
            S.putUser.loadAndReset(
                this,
                if (msg.userProfile.userId == null) {
                    // A null userId means the user does not exist on the server yet, so it is
                    // created rather than updated.
                    postUser(msg.userProfile, msg.credentials, context)
                } else {
                    putUser(msg.userProfile.userId, msg.userProfile, msg.credentials, context)
                },
                parse = {},
                endMessages = listOf(
                    UserOnboardingMsg.ProfileUpdated(msg.userProfile.userId)
                )
            )
        }

        is UserOnboardingMsg.ProfileUpdated -> {
            if (msg.userId != null) {
                // The refetch message is returned as the effect beside the copied state. The
                // profile is therefore loaded again from the server after each save of an existing
                // user.
                copy(
                    userProfile = userProfile - msg.userId // reset profile
                ) to io { UserProfileMsg.GetUserProfile(msg.userId) }
            } else {
                // With no id there is no profile to reload, so the state stays unchanged and no
                // effect is issued.
                this to noIo
            }
        }
    }
}

// Http:

fun putUser(userId: UserId, userProfile: UserProfile, credentials: Credentials?, context: Context) =
    Http.Put(fingeraApi("admin/users/${userId.value}"), body = updateUserBody(userProfile, credentials, context))

fun postUser(userProfile: UserProfile, credentials: Credentials?, context: Context) =
    Http.Post(fingeraApi("admin/users"), body = createUserBody(userProfile, credentials, context))

/**
 * Builds the PUT body. Rights and collect_gps are sent only when they differ from their original
 * values, so unchanged settings are left out.
 */
private fun updateUserBody(userProfile: UserProfile, credentials: Credentials?, context: Context) = jsonBody {
    "first_name" .. userProfile.firstName
    "last_name" .. userProfile.lastName
    // A missing group leaves group_id out entirely, whereas a missing superior still sends -1.
    if (userProfile.group != null) {
        "group_id" .. userProfile.group.groupId.value
    }
    "superior_id" .. (userProfile.superior?.userId?.value ?: "-1") // -1 for not having superior
    "rights" .. JsonBuilder().apply {
        // Each right is added only when it differs from originalUserRights. For example,
        // allowMobileAccess true against an original of false adds "allow_mobile_access" with
        // true. When no right has changed, the nested rights object has no keys.
        userProfile.userRights.allowOwnWebOverview
            .takeIf { it != userProfile.originalUserRights.allowOwnWebOverview }
            ?.let { "allow_own_web_overview" .. it }
        userProfile.userRights.allowMobileAccess
            .takeIf { it != userProfile.originalUserRights.allowMobileAccess }
            ?.let { "allow_mobile_access" .. it }
        userProfile.userRights.allowApprovalAccess
            .takeIf { it != userProfile.originalUserRights.allowApprovalAccess }
            ?.let { "allow_approval_access" .. it }
        userProfile.userRights.allowOwnWebTerminalAttendance
            .takeIf { it != userProfile.originalUserRights.allowOwnWebTerminalAttendance }
            ?.let { "allow_own_web_terminal_attendance" .. it }
    }.toString()
    userProfile.collectGps.takeIf { it != userProfile.originalCollectGps }?.let { "collect_gps" .. it }
    // The credentials block with email and password is added only when credentials are given.
    credentials?.let {
        "credentials" .. JsonBuilder().apply {
            "email" .. credentials.email
            "password" .. credentials.password
        }.toString()
    }
    // The face photo is rotated according to its EXIF data and base64-encoded without resizing. It
    // is sent as a one-element list with the action "replace".
    if (userProfile.faceCaptureUri != null) {
        "recognition_photo_action" .. "replace"
        "recognition_photos" .. listOf(JsonBuilder().apply {
            "format" .. context.getImageMimeType(userProfile.faceCaptureUri)
            "data" .. Utils.getBase64(context, Utils.rotateExif(userProfile.faceCaptureUri, context))
        }.toString())
    }
    // Unlike the face photo, the avatar is also resized to avatarImageMaxWidth (200) after the
    // EXIF rotation and before encoding.
    if (userProfile.avatarUri != null) {
        "avatar_photo" .. JsonBuilder().apply {
            "format" .. context.getImageMimeType(userProfile.avatarUri)
            "data" .. Utils.getBase64(
                context,
                Utils.resizeImage(
                    Utils.rotateExif(userProfile.avatarUri, context),
                    avatarImageMaxWidth,
                    context
                )
            )
        }.toString()
    }
}

private val avatarImageMaxWidth = 200

/**
 * A resolver type such as "image/png" becomes "png". A null type falls back to "jpeg", and a type
 * without "image/" is passed through unchanged.
 */
fun Context.getImageMimeType(uri: Uri) = contentResolver.getType(uri)?.replace("image/", "") ?: "jpeg"

/**
 * Builds the POST body. It has the same fields as the update body plus date_of_birth and
 * personal_number, and it compares rights and GPS against the original values in the same way.
 */
private fun createUserBody(userProfile: UserProfile, credentials: Credentials?, context: Context) = jsonBody {
    "first_name" .. userProfile.firstName
    "last_name" .. userProfile.lastName
    if (userProfile.dateOfBirth != null) {
        // Converts "dd.MM.yyyy" to "yyyy-MM-dd", for example "05.03.1990" becomes "1990-03-05". If
        // parsing fails, the throw (including one from !! on a null result) is caught here. The
        // field is then left out and the user is still created.
        try {
            "date_of_birth" .. userProfile.dateOfBirth
                .toDate("dd.MM.yyyy")!!
                .format("yyyy-MM-dd")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    // A null or empty personal number is left out of the body.
    userProfile.personalNumber?.takeIf { it.isNotEmpty() }?.let {
        "personal_number" .. it
    }
    if (userProfile.group != null) {
        "group_id" .. userProfile.group.groupId.value
    }
    "superior_id" .. (userProfile.superior?.userId?.value ?: "-1") // -1 for not having superior
    "rights" .. JsonBuilder().apply {
        userProfile.userRights.allowOwnWebOverview
            .takeIf { it != userProfile.originalUserRights.allowOwnWebOverview }
            ?.let { "allow_own_web_overview" .. it }
        userProfile.userRights.allowMobileAccess
            .takeIf { it != userProfile.originalUserRights.allowMobileAccess }
            ?.let { "allow_mobile_access" .. it }
        userProfile.userRights.allowApprovalAccess
            .takeIf { it != userProfile.originalUserRights.allowApprovalAccess }
            ?.let { "allow_approval_access" .. it }
        userProfile.userRights.allowOwnWebTerminalAttendance
            .takeIf { it != userProfile.originalUserRights.allowOwnWebTerminalAttendance }
            ?.let { "allow_own_web_terminal_attendance" .. it }
    }.toString()
    userProfile.collectGps.takeIf { it != userProfile.originalCollectGps }?.let { "collect_gps" .. it }
    credentials?.let {
        "credentials" .. JsonBuilder().apply {
            "email" .. credentials.email
            "password" .. credentials.password
        }.toString()
    }
    if (userProfile.faceCaptureUri != null) {
        "recognition_photo_action" .. "replace"
        "recognition_photos" .. listOf(JsonBuilder().apply {
            "format" .. context.getImageMimeType(userProfile.faceCaptureUri)
            "data" .. Utils.getBase64(context, Utils.rotateExif(userProfile.faceCaptureUri, context))
        }.toString())
    }
    if (userProfile.avatarUri != null) {
        "avatar_photo" .. JsonBuilder().apply {
            "format" .. context.getImageMimeType(userProfile.avatarUri)
            "data" .. Utils.getBase64(
                context,
                Utils.resizeImage(
                    Utils.rotateExif(userProfile.avatarUri, context),
                    avatarImageMaxWidth,
                    context
                )
            )
        }.toString()
    }
}
