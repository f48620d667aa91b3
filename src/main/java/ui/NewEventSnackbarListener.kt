package ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

class NewEventSnackbarListener(private val snackbar: Snackbar,
                               private val snackbarView: View,
                               private val actionTitle: String) : View.OnClickListener {

    override fun onClick(v: View) {
        // Intentionally empty: clicking the action only lets the snackbar close itself
    }
}
