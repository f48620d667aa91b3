/*
 * Typed lookups across the users screen and its included layouts: the toolbars, the search field,
 * the RecyclerListView with its refresh wrapper and loading bar, and the empty and error views.
 * Each read calls findViewById from the receiver, so the receiver must contain the view.
 */
package kotlinx.android.synthetic.main.users_overview.view

import android.view.View
import com.bribetra.fingera.R

// Views of the users_overview layout (and the layouts it includes), found by id.
val View.clear_input_layout: android.widget.FrameLayout get() = findViewById(R.id.clear_input_layout)
val View.document_scan_parent: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.document_scan_parent)
val View.empty_hint: android.widget.TextView get() = findViewById(R.id.empty_hint)
val View.empty_image: android.widget.ImageView get() = findViewById(R.id.empty_image)
val View.empty_text: android.widget.TextView get() = findViewById(R.id.empty_text)
/**
 * error_layout, try_again and under_toolbar share names and ids with properties in the demands
 * package; the import decides which one a caller gets.
 */
val View.error_layout: android.widget.FrameLayout get() = findViewById(R.id.error_layout)
val View.external_clocking: com.google.android.material.button.MaterialButton get() = findViewById(R.id.external_clocking)
val View.report_empty_state: android.widget.FrameLayout get() = findViewById(R.id.report_empty_state)
val View.search_input: android.widget.EditText get() = findViewById(R.id.search_input)
val View.search_toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.search_toolbar)
val View.try_again: com.google.android.material.button.MaterialButton get() = findViewById(R.id.try_again)
/**
 * This is typed as a plain View, so any view class that the layout uses for this id satisfies the
 * cast.
 */
val View.under_toolbar: View get() = findViewById(R.id.under_toolbar)
val View.users_empty_and_error: android.widget.FrameLayout get() = findViewById(R.id.users_empty_and_error)
/**
 * This is a RecyclerListView, so its rows are set through show or showOnlyChanged from the
 * recycler package.
 */
val View.users_list: recycler.RecyclerListView get() = findViewById(R.id.users_list)
val View.users_loading: android.widget.ProgressBar get() = findViewById(R.id.users_loading)
val View.users_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.users_refresh)
val View.users_register: com.google.android.material.button.MaterialButton get() = findViewById(R.id.users_register)
val View.users_shadow: View get() = findViewById(R.id.users_shadow)
val View.users_toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.users_toolbar)
