/*
 * Links an imageUri string to its DocumentTextFiled entries, each keyed by a string.
 */
package users

data class DocumentPage(val imageUri: String, val textFields: Map<String, DocumentTextFiled>)
