package kotlinx.android.synthetic.main.demand_header_item.view

import android.view.View
import com.bribetra.fingera.R

// Views of the demand_header_item layout (and the layouts it includes), found by id.
val View.demand_icon_state: android.widget.ImageView get() = findViewById(R.id.demand_icon_state)
val View.demand_state: android.widget.TextView get() = findViewById(R.id.demand_state)
