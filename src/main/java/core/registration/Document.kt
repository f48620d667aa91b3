/*
 * Pairs an optional image URI with the document's field categories.
 */
package core.registration

data class Document(val imageUri: String?, val categories: List<DocumentDefinitionCategory>)
