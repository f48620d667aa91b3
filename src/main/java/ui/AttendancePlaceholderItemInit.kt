/*
 * Binder for the attendance placeholder row; it does nothing, since the row needs no data.
 */
package ui

import android.view.View

object AttendancePlaceholderItemInit : (View) -> Unit {
    override fun invoke(v: View) {}
}
