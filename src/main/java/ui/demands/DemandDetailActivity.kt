/*
 * Hosts the demand detail layout and shares the Boolean subject analyticsLogged with the view,
 * combined through the functional minus operator. The flag survives recreation through the
 * saved-state bundle. A launch carrying the FromNotification extra selects tab 3, and any
 * RESULT_OK from a started activity closes this screen.
 */
package ui.demands

import android.view.View
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import functional.minus
import gr.extensions.contentView
import rx.subjects.BehaviorSubject
import rx.valueNotNull
import ui.tabPosition

class DemandDetailActivity : BaseActivity() {

    /**
     * Starts as false. onRestoreInstanceState runs after onCreate, so a restored value reaches the
     * view later, through onNext.
     */
    val analyticsLogged = BehaviorSubject.create<Boolean>(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        contentView(R.layout.demand_detail, View::demandDetail - analyticsLogged)

        // Only the extra's presence is checked; its value is never read.
        if (intent.getStringExtra(FromNotification::class.java.name) != null)
            tabPosition.onNext(3)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        analyticsLogged.valueNotNull { outState.putBoolean("analytics_logged", it) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        analyticsLogged.onNext(savedInstanceState.getBoolean("analytics_logged", false))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            finish()
    }

}
