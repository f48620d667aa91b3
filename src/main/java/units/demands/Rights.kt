/*
 * Names five rights held over a demand, such as update or delete.
 */
package units.demands

/**
 * The constants are lowercase, so name() returns "update", not "UPDATE".
 */
enum class Rights {
    update,
    cancel,
    approve,
    deny,
    delete
}
