/*
 * Each property runs findViewById on every read, so code that reads one view often may keep the
 * result instead of searching again.
 */
package kotlinx.android.synthetic.main.demand_big_item.view

import android.view.View
import com.bribetra.fingera.R

// Views of the demand_big_item layout (and the layouts it includes), found by id.
val View.demand_big_days: android.widget.TextView get() = findViewById(R.id.demand_big_days)
/**
 * The type is fixed as CardView, so if the layout gives this id another view class, reading it
 * throws ClassCastException.
 */
val View.demand_big_days_background: androidx.cardview.widget.CardView get() = findViewById(R.id.demand_big_days_background)
val View.demand_big_name: android.widget.TextView get() = findViewById(R.id.demand_big_name)
val View.demand_big_state_icon: android.widget.ImageView get() = findViewById(R.id.demand_big_state_icon)
val View.big_logo: android.widget.ImageView get() = findViewById(R.id.big_logo)
val View.big_logo_background: android.widget.ImageView get() = findViewById(R.id.big_logo_background)
