/*
 * Groups a display name, metadata id, ModelProperty key-value pairs and page strings into one
 * value.
 */
package users

data class DocumentModel(val displayName: String, val modelMetadataId: String, val modelProperties: List<ModelProperty>,val pages: List<String>)
