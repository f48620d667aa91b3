/*
 * Declares Msg, an empty marker interface with no members to implement.
 */
package app

interface Msg
