/*
 * Immutable record of one user's profile. The nullable fields may be absent, and equality compares
 * every field.
 */
package units.user

import users.DocumentModel

data class UserData(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val collectGps: Boolean,
    val isSuperior: Boolean,
    val personalNumber: String,
    val dateOfBirth: String?,
    val identityCardNumber: String?,
    val birthNumber: String?,
    val mobileClockinAllowed: Boolean?,
    val photo: String?,
    val selectedDocumentType: DocumentModel?
)
