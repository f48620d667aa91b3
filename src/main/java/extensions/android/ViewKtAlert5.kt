/*
 * Function object that accepts a Dialog, ignores it, and returns Unit.
 */
package extensions.android

private object ViewKtAlert5 : (android.app.Dialog) -> Unit {
    override fun invoke(dialog: android.app.Dialog) = Unit
}
