/*
 * Holds one report entry as a name paired with a text value.
 */
package reports

data class Summary(
    val name: String,
    val value: String,
)
