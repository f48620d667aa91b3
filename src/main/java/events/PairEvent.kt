/*
 * Names a paired event category together with its logo.
 */
package events

data class PairEvent(
    val name: String,
    val logo: EventCategoryLogo
)
