/*
 * Function object that takes an Intent, ignores it, and returns Unit.
 */
package extensions.android

private object ViewKtResultOk1 : (android.content.Intent) -> Unit {
    override fun invoke(intent: android.content.Intent) = Unit
}
