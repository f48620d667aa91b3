/*
 * Shows the one-day demand layout and passes the view true when the activity is recreated from
 * saved state, false when freshly started.
 */
package ui.demands

import android.view.View
import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import functional.minus
import gr.extensions.contentView

class DemandOneDayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.demand_one_day, View::demandOneDay - (savedInstanceState != null))
    }

}
