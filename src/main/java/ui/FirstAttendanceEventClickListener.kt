/*
 * A click listener whose onClick does nothing with the clicked view.
 */
package ui

import android.view.View

internal class FirstAttendanceEventClickListener : View.OnClickListener {

    override fun onClick(view: View) {
    }
}
