/*
 * Sets up an activity that, after the base setup, takes its content from R.layout.calendar through
 * View::calendar.
 */
package ui.calendar

import android.view.View
import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import gr.extensions.contentView

class CalendarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.calendar, View::calendar)
    }

}
