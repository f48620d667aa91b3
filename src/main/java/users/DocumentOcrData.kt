/*
 * Holds a nullable normalizedImage string, DocumentTextFiled entries keyed by string, and an
 * OcrDocumentType.
 */
package users

data class DocumentOcrData(
    val normalizedImage: String?,
    val fields: Map<String, DocumentTextFiled>,
    val documentType: OcrDocumentType
)
