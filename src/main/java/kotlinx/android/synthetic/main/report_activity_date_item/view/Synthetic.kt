/*
 * Finds the date_title TextView by id on each read.
 */
package kotlinx.android.synthetic.main.report_activity_date_item.view

import android.view.View
import android.widget.TextView
import com.bribetra.fingera.R

val View.date_title: TextView get() = findViewById(R.id.date_title)
