package kotlinx.android.synthetic.main.users_overview_item.view

import android.view.View
import com.bribetra.fingera.R

// Views of the users_overview_item layout, found by id.
val View.position: android.widget.TextView get() = findViewById(R.id.position)
val View.user_image: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.user_image)
val View.user_name: android.widget.TextView get() = findViewById(R.id.user_name)
