/*
 * Lists seven marks: proposed and created, then original, old, modified, to_delete and deleted.
 */
package units.demands

enum class Mark {
    proposed, created,
    original, old, modified, to_delete, deleted
}
