/*
 * Shows the report detail screen and requests the activity's details through a GetActivityDetail
 * message built from the intent's ActivityID.
 */
package ui.report

import android.os.Bundle
import android.view.View

import api.gson

import app.send
import app.BaseActivity

import app_state.ActivitiesMsg

import com.bribetra.fingera.R

import gr.extensions.contentView

import reports.ActivityID

class ReportDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.report_detail, View::reportDetail)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only on creation, so each return to the screen sends the
        // request again.
        send(
            ActivitiesMsg.GetActivityDetail(
                gson.fromJson(intent.getStringExtra(ActivityID::class.java.name), ActivityID::class.java)
            )
        )
    }

}
