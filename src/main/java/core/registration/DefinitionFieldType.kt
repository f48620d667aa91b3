/*
 * Two levels a document field can carry: optional or recommended.
 */
package core.registration

enum class DefinitionFieldType {
	optional, recommended
}
