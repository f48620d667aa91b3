/*
 * Replaces a toolbar's menu with the given resource and passes every item click's id to actions,
 * marking each click as handled.
 */
package extensions.android

import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar

fun Toolbar.menu(@MenuRes resource: Int, actions: (Int) -> Unit) {
    // Clearing first stops items from being duplicated on repeated calls.
    menu.clear()
    inflateMenu(resource)
    this.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            actions(menuItem.itemId)
            return true
        }
    })
}
