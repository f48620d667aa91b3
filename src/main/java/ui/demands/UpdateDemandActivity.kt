/*
 * Shows the demand-update screen for a DemandDetail passed as JSON in the launching intent. It
 * feeds the chosen event category, the time logs and resultOk, through minus, to View::editDemand.
 * The category is written to the saved state as JSON and read back on recreation, while the time
 * logs are seeded only on first creation.
 */
package ui.demands

import android.view.View
import android.os.Bundle

import api.gson

import com.bribetra.fingera.R

import events.EventCategory

import extensions.android.ResultActivity

import functional.minus

import gr.extensions.contentView

import rx.subjects.BehaviorSubject

import units.demands.DemandDetail
import units.demands.TimeLogs

/**
 * Update an existing demand
 */
class UpdateDemandActivity : ResultActivity() {

    private val eventCategory = BehaviorSubject.create<EventCategory>()
    private val timeLogs = BehaviorSubject.create<TimeLogs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val detail = gson.fromJson(
            intent.getStringExtra(DemandDetail::class.java.name),
            DemandDetail::class.java
        )

        // This is null on first creation, so the category falls back to the one in the intent's
        // detail.
        val _eventCategory: EventCategory? = savedInstanceState?.getString("event_category")?.let { json ->
            gson.fromJson(json, EventCategory::class.java)
        }

        eventCategory.onNext(_eventCategory ?: detail.eventCategory)

        if (savedInstanceState == null) {
            timeLogs.onNext(TimeLogs(detail.timeLogs))
        }

        contentView(
            R.layout.update_demand,
            View::editDemand.minus(savedInstanceState != null)
                .minus(eventCategory)
                .minus(timeLogs)
                .minus(resultOk)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This stores the latest category emitted into the subject under the key that onCreate
        // reads back.
        outState.putString("event_category", gson.toJson(eventCategory.value))
        super.onSaveInstanceState(outState)
    }

}
