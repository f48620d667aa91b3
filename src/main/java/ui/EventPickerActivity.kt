/*
 * Shows the event_picker layout through contentView after the base setup in super.onCreate, then
 * runs eventPicker on the value its block receives.
 */
package ui

import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import gr.extensions.contentView

class EventPickerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.event_picker) {
            it.eventPicker()
        }
    }
}
