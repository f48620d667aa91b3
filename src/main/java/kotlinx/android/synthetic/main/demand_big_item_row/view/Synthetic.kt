package kotlinx.android.synthetic.main.demand_big_item_row.view

import android.view.View
import com.bribetra.fingera.R

// Views of the demand_big_item_row layout (and the layouts it includes), found by id.
val View.demands_big: recycler.RecyclerListView get() = findViewById(R.id.demands_big)
