/*
 * One document field: its text, optional region, confidence and display name.
 */
package core.registration

import users.Roi

data class DocumentDefinitionField(val id: String, val type: DefinitionFieldType, val text: String, val roi: Roi?,
								   val confidence: Double, val name: String
) {
	/**
	 * True for any id containing "date", such as "date_of_birth".
	 */
	val isDate get() = id.contains("date")
}
