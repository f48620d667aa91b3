/*
 * Typed id lookups into the demands screen: its list, refresh wrapper, loading bar, badge, shadow
 * and error views. Each read calls findViewById again from the receiver, so the receiver must be
 * an ancestor of the view being looked up.
 */
package kotlinx.android.synthetic.main.demands.view

import android.view.View
import com.bribetra.fingera.R

// Views of the demands layout (and the layouts it includes), found by id.
val View.demand_inbox_parent: android.widget.FrameLayout get() = findViewById(R.id.demand_inbox_parent)
val View.notification_badge: android.widget.TextView get() = findViewById(R.id.notification_badge)
val View.demands_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.demands_refresh)
val View.demands_title: android.widget.TextView get() = findViewById(R.id.demands_title)
/**
 * This is a recycler.RecyclerListView, so its rows are set through show or showOnlyChanged.
 */
val View.demands_summaries: recycler.RecyclerListView get() = findViewById(R.id.demands_summaries)
val View.demands_loading: android.widget.ProgressBar get() = findViewById(R.id.demands_loading)
val View.demands_parent: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.demands_parent)
val View.under_toolbar: android.view.View get() = findViewById(R.id.under_toolbar)
val View.demands_shadow: android.view.View get() = findViewById(R.id.demands_shadow)
/**
 * error_layout, try_again and under_toolbar also exist as properties in the users_overview
 * package. They search for the same ids, and the import decides which property is used.
 */
val View.error_layout: android.widget.FrameLayout get() = findViewById(R.id.error_layout)
val View.error_title: android.widget.TextView get() = findViewById(R.id.error_title)
val View.error_subtitle: android.widget.TextView get() = findViewById(R.id.error_subtitle)
val View.error_image: android.widget.ImageView get() = findViewById(R.id.error_image)
val View.try_again: com.google.android.material.button.MaterialButton get() = findViewById(R.id.try_again)
