/*
 * Typed properties that find the sk, cz and en radio buttons and their row layouts below a view by
 * id. Nothing is cached, so each read searches the view tree again.
 */
package kotlinx.android.synthetic.main.about_language_selection.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.bribetra.fingera.R

val View.sk_radio: RadioButton get() = findViewById(R.id.sk_radio)
val View.cz_radio: RadioButton get() = findViewById(R.id.cz_radio)
val View.en_radio: RadioButton get() = findViewById(R.id.en_radio)
val View.sk_layout: LinearLayout get() = findViewById(R.id.sk_layout)
val View.cz_layout: LinearLayout get() = findViewById(R.id.cz_layout)
val View.en_layout: LinearLayout get() = findViewById(R.id.en_layout)
