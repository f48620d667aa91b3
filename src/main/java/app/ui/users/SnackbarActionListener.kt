/*
 * A click listener that holds a snackbar, its view and an action title, but whose onClick does
 * nothing.
 */
package app.ui.users

import android.view.View
import com.google.android.material.snackbar.Snackbar

private class SnackbarActionListener(
        private val snackbar: Snackbar,
        private val snackbarView: View,
        private val actionTitle: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        /* NOOP */
    }
}
