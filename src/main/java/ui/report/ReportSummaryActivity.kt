/*
 * Shows the report summary screen, inflating the report_summary layout through
 * View::reportSummary, with no other logic.
 */
package ui.report

import android.os.Bundle
import android.view.View

import app.BaseActivity

import com.bribetra.fingera.R

import gr.extensions.contentView

class ReportSummaryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.report_summary, View::reportSummary)
    }

}
