/*
 * Four typed lookups: a ProgressBar and, under the load_more_error prefix, a LinearLayout, its
 * TextView and a retry button. Nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.users_load_more_item.view

import android.view.View
import com.bribetra.fingera.R

// Views of the users_load_more_item layout, found by id.
val View.load_more: android.widget.ProgressBar get() = findViewById(R.id.load_more)
val View.load_more_error: android.widget.LinearLayout get() = findViewById(R.id.load_more_error)
val View.load_more_error_text: android.widget.TextView get() = findViewById(R.id.load_more_error_text)
val View.load_more_try_again: com.google.android.material.button.MaterialButton get() = findViewById(R.id.load_more_try_again)
