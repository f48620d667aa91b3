package kotlinx.android.synthetic.main.superior_selection_item.view

import android.view.View
import com.bribetra.fingera.R

// Views of the superior_selection_item layout, found by id.
val View.superior_selection_name: android.widget.TextView get() = findViewById(R.id.superior_selection_name)
val View.superior_selection_radio_button: android.widget.RadioButton get() = findViewById(R.id.superior_selection_radio_button)
