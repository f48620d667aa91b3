/*
 * Shared click listener singleton that does nothing on any click.
 */
package extensions.android

object ViewKtOnClickIf2 : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) = Unit
}
