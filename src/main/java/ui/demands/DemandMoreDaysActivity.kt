/*
 * Lets the user work with the days of a requested range. The range, working hours and event group
 * arrive as Gson JSON intent extras. The resulting MultipleDays is held in a subject and passed to
 * the view together with resultOk from ResultActivity.
 */
package ui.demands

import android.view.View
import android.os.Bundle
import api.gson
import com.bribetra.fingera.R
import extensions.android.ResultActivity
import functional.minus
import gr.extensions.contentView
import rx.subjects.BehaviorSubject
import ui.calendar.TimeSpan
import units.demands.EventGroup
import units.user.WorkingHours

class DemandMoreDaysActivity : ResultActivity() {

    private val selectedDays = BehaviorSubject.create<MultipleDays>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val days = gson.fromJson(intent.getStringExtra(TimeSpan.Days::class.java.name), TimeSpan.Days::class.java)
        val wh = gson.fromJson(intent.getStringExtra(WorkingHours::class.java.name), WorkingHours::class.java)
        val group = gson.fromJson(intent.getStringExtra(EventGroup::class.java.name), EventGroup::class.java)

        // On first launch the days are computed from the range with daysBetween. After recreation,
        // the JSON saved under "selected_days" is read back instead, so the held selection is
        // restored rather than recomputed.
        if (savedInstanceState == null)
            selectedDays.onNext(MultipleDays(days = days.daysBetween(wh, group)))
        else
            selectedDays.onNext(gson.fromJson(savedInstanceState.getString("selected_days"), MultipleDays::class.java))
        contentView(R.layout.demand_more_days, View::demandMoreDays - selectedDays - resultOk)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selected_days", gson.toJson(selectedDays.value))
    }

}
