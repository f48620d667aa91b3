/*
 * Public singleton (Snackbar) -> Unit that ignores its Snackbar and does nothing.
 */
package extensions.android

import com.google.android.material.snackbar.Snackbar

object ViewKtSnackbar1 : (Snackbar) -> Unit {
    override fun invoke(it: Snackbar) = Unit
}
