/*
 * Regex checks that compile the pattern on each call and require a whole-text match.
 */
package common.extensions

infix fun CharSequence.matches(regex: String) = regex.toRegex().matches(this)
infix fun CharSequence.doesNotMatch(regex: String) = !(this matches regex)

/**
 * Needs an @ with a character on each side, so "a@b" passes.
 */
val String.isEmail get() = this matches ".+@.+"
val String.isNotEmail get() = !isEmail
