/*
 * Wraps a DocumentPage together with a separate, non-null normalizedImage string.
 */
package users

data class DocumentPageWithNormalizedImage(val documentPage: DocumentPage, val normalizedImage: String)
