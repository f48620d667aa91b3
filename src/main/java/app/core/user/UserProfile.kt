/*
 * Holds one user's profile as an immutable data class. Only the first and last names must be
 * given, every other field has a default, and a changed profile is a new instance made with the
 * generated copy.
 */
package app.core.user

import android.net.Uri

import app.UserId

/**
 * adminRight defaults to a one-element list holding AdminRights.update, and rights and the GPS
 * flag each sit beside an "original" counterpart.
 */
data class UserProfile(
    val userId: UserId? = null,
    val firstName: String,
    val lastName: String,
    val group: Group? = null,
    val position: String? = null,
    val personalNumber: String? = null,
    val birthNumber: String? = null,
    val identityCardNumber: String? = null,
    val dateOfBirth: String? = null,
    val superior: UserSimplified? = null,
    val pin: String? = null,
    val userRights: UserRights = UserRights(),
    val originalUserRights: OriginalUserRights = OriginalUserRights(),
    val adminRight: List<AdminRights> = listOf(AdminRights.update),
    val collectGps: Boolean = false,
    val originalCollectGps: Boolean? = null,
    val recognitionPhotos: List<String>? = null,
    val avatarPhoto: String? = null,
    val faceCaptureUri: Uri? = null,
    val avatarUri: Uri? = null
)
