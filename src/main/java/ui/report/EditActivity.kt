/*
 * Shows the report editing screen for an ActivityDetail passed as JSON in the launching intent.
 * The selected event category sits in a subject that is handed to View::editActivity along with
 * the activity. The category is saved to the instance state as JSON and restored from it, falling
 * back to the activity's own category on first creation.
 */
package ui.report

import android.os.Bundle
import android.view.View

import api.gson

import com.bribetra.fingera.R

import events.EventCategory

import extensions.android.ResultActivity

import functional.minus

import gr.extensions.contentView

import reports.ActivityDetail

import rx.subjects.BehaviorSubject

/**
 * Change an existing activity
 */
class EditActivity : ResultActivity() {

    /// Türkçe: Etkinlik kategori değişimi
    private val eventCategory = BehaviorSubject.create<EventCategory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = gson.fromJson(intent.getStringExtra(ActivityDetail::class.java.name), ActivityDetail::class.java)

        val _eventCategory: EventCategory? = savedInstanceState?.getString("event_category")?.let { json ->
            gson.fromJson(json, EventCategory::class.java)
        }

        eventCategory.onNext(_eventCategory ?: activity.category)

        contentView(
            R.layout.report_edit,
            View::editActivity.minus(savedInstanceState != null)
                .minus(activity)
                .minus(eventCategory)
                .minus(resultOk)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This writes the latest emitted category under the key that onCreate restores from.
        outState.putString("event_category", gson.toJson(eventCategory.value))
        super.onSaveInstanceState(outState)
    }

}
