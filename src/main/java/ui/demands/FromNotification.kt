/*
 * Declares an empty singleton with no members, so only its identity or type can carry meaning.
 */
package ui.demands

object FromNotification
