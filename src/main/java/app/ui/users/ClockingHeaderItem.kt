/*
 * Prepares the header item by hiding its current card with invisible() and setting the card's top
 * margin to root.px(4).
 */
package app.ui.users

import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribetra.fingera.R
import gr.extensions.invisible
import gr.extensions.px

internal object ClockingHeaderItem : (View) -> Unit {

    override fun invoke(root: View) {
        root.findViewById<CardView>(R.id.current_card).invisible()

        val card = root.findViewById<CardView>(R.id.current_card)
        val cardParams = card.layoutParams as ConstraintLayout.LayoutParams
        cardParams.topMargin = root.px(4)
        // Assigning the params back is what makes the new margin take effect on layout.
        card.layoutParams = cardParams
    }
}
