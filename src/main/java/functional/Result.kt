/*
 * Either a success value or a failure value. With out variance and Nothing in the other slot, each
 * case fits any Result type.
 */
package functional

sealed class Result<out Error, out Value> {
    data class Success<out A>(val value: A) : Result<Nothing, A>()
    data class Failure<out A>(val value: A) : Result<A, Nothing>()
}
