/*
 * Holds optional user identity fields.
 */
package reports

data class User(
    val id: String?,
    val name: String?,
    val surname: String?
) {
    /**
     * Joins name then surname with one space, so "Ann" and "Lee" give "Ann Lee"; id is left out.
     */
    override fun toString(): String =
        listOf(name, surname).joinToString(" ")
}
