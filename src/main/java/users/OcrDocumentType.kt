/*
 * Identifies a document type by a code string and an id string, compared together.
 */
package users

data class OcrDocumentType(val code: String, val id: String)
