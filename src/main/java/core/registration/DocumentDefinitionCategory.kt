/*
 * A named group of document fields, with an id and a read-only flag.
 */
package core.registration

data class DocumentDefinitionCategory(
	val id: String, val name: String, val readonly: Boolean, val fields: List<DocumentDefinitionField>
)
