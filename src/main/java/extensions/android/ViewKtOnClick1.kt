/*
 * Click listener that ignores the clicked view and runs the stored action on each click.
 */
package extensions.android

class ViewKtOnClick1(
    private val action: () -> Unit
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) = action()
}
