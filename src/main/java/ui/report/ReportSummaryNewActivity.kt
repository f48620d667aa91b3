/*
 * Shows the newer report summary screen, inflating the report_summary_new layout through
 * View::reportSummaryNew, with no other logic.
 */
package ui.report

import android.os.Bundle
import android.view.View

import app.BaseActivity

import com.bribetra.fingera.R

import gr.extensions.contentView

class ReportSummaryNewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.report_summary_new, View::reportSummaryNew)
    }

}
