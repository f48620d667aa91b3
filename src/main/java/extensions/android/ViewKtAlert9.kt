/*
 * No-argument function object whose invoke does nothing and returns Unit.
 */
package extensions.android

private object ViewKtAlert9 : () -> Unit {
    override fun invoke() = Unit
}
