/*
 * Click listener that passes the stored Snackbar to the action callback on each click, rather than
 * the clicked view.
 */
package extensions.android

import com.google.android.material.snackbar.Snackbar

class ViewKtSnackbarListener4(
    private val snackbar: Snackbar,
    private val view: android.view.View,
    private val actionTitle: String,
    private val action: (Snackbar) -> Unit
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) = action(snackbar)
}
