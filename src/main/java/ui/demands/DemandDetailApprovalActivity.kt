/*
 * Shows the demand approval layout through View::demandDetailApproval, passing no extra state and
 * saving nothing across recreation.
 */
package ui.demands

import android.view.View
import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import gr.extensions.contentView

class DemandDetailApprovalActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.demand_detail_apporval, View::demandDetailApproval)
    }

}
