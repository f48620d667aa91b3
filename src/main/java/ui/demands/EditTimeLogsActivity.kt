/*
 * Same layout as the single-day editor, but contentView receives editTimeLogs combined through
 * minus with the restored-state flag.
 */
package ui.demands

import android.view.View
import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import functional.minus
import gr.extensions.contentView

class EditTimeLogsActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null Bundle means the activity is being recreated.
        contentView(R.layout.demand_more_days_edit_day, View::editTimeLogs.minus(savedInstanceState != null))
    }
}
