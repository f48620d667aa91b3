/*
 * Typed lookups of a report row's from, to, name, action and state views. logo and logo_background
 * repeat names from the demand_item package; both find the same ids, and the import chosen decides
 * which is used.
 */
package kotlinx.android.synthetic.main.report_activity_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribetra.fingera.R

val View.report_from: TextView get() = findViewById(R.id.report_from)
val View.report_to: TextView get() = findViewById(R.id.report_to)
val View.report_name: TextView get() = findViewById(R.id.report_name)
val View.report_action: TextView get() = findViewById(R.id.report_action)
val View.report_state_icon: ImageView get() = findViewById(R.id.report_state_icon)
val View.logo: ImageView get() = findViewById(R.id.logo)
val View.logo_background: ImageView get() = findViewById(R.id.logo_background)
