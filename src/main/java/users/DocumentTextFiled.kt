/*
 * Holds an id, a Roi, a Double confidence and a text string as one immutable value.
 */
package users

data class DocumentTextFiled(val id: String, val roi: Roi, val confidence: Double, val text: String)
