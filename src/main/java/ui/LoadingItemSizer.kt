/*
 * Applies the loading effect to an item view and makes its cardRoot card square, so that
 * attendance_items_count cards with gaps fit across the screen width.
 */
package ui

import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import android.view.View
import com.bribetra.fingera.R
import extensions.android.activity
import extensions.android.integer
import extensions.android.loadingEffect
import gr.extensions.px
import gr.extensions.screenWidthPixels

internal object LoadingItemSizer : (View) -> Unit {

    override fun invoke(view: View) {
        view.loadingEffect()

        // With a count of 4, px(4 * 8 + 8) = px(40) is removed from the width, and the remainder
        // is split four ways.
        val size = (view.activity.screenWidthPixels - view.px(view.integer(R.integer.attendance_items_count) * 8 + 8)) / view.integer(R.integer.attendance_items_count)
        view.findViewById<CardView>(R.id.cardRoot).updateLayoutParams<FrameLayout.LayoutParams> {
            width = size
            height = size
        }
    }

}
