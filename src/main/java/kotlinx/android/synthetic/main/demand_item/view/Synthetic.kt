package kotlinx.android.synthetic.main.demand_item.view

import android.view.View
import com.bribetra.fingera.R

// Views of the demand_item layout (and the layouts it includes), found by id.
val View.demand_date: android.widget.TextView get() = findViewById(R.id.demand_date)
val View.demand_name: android.widget.TextView get() = findViewById(R.id.demand_name)
val View.demand_new: android.widget.LinearLayout get() = findViewById(R.id.demand_new)
val View.demand_state_icon: android.widget.ImageView get() = findViewById(R.id.demand_state_icon)
val View.logo: android.widget.ImageView get() = findViewById(R.id.logo)
val View.logo_background: android.widget.ImageView get() = findViewById(R.id.logo_background)
