/*
 * Lists three kinds of demand change and maps each to a colour and a display name taken from app
 * resources.
 */
package units.demands

import android.content.Context
import com.bribetra.fingera.R
import gr.extensions.color
import gr.extensions.string

enum class Kind {
    create, edit, delete;

    /**
     * Picks a colour resource per kind, then passes that id to the context's color extension.
     */
    fun color(context: Context): Int = when(this) {
        create -> R.color.state_new
        edit -> R.color.state_edited
        delete -> R.color.state_deleted
    }.let { context.color(it) }

    /**
     * This name(context) overload leaves the enum's built-in name property unchanged, so that
     * still returns the constant's identifier.
     */
    fun name(context: Context): String = when(this) {
        create -> R.string.kind_create
        edit -> R.string.kind_edit
        delete -> R.string.kind_delete
    }.let { context.string(it) }
}
