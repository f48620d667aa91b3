/*
 * Extension helpers for Activity and Context. They read Gson-encoded intent extras keyed by class
 * name, edit the package-named private shared preferences, and set an OK result. They also inflate
 * layouts and show toasts, plurals and snackbars.
 */
package extensions.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.annotation.PluralsRes
import api.gson
import com.google.android.material.snackbar.Snackbar

/**
 * Decodes the JSON string stored under T's fully qualified class name, so the sender must use that
 * same key; hasExtra checks the same key.
 */
inline fun <reified T : Any> Activity.fromExtra(): T = gson.fromJson(
    intent.getStringExtra(T::class.java.name),
    T::class.java
)

inline fun <reified T : Any> Activity.hasExtra(): Boolean =
        intent.getStringExtra(T::class.java.name) != null


/**
 * Runs f on an editor for the preferences file named after the package, then saves with apply,
 * which writes asynchronously.
 */
fun Context.editSharedPref(f: SharedPreferences.Editor.() -> Unit) {
    val edit = getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
    f(edit)
    edit.apply()
}

/**
 * config fills a fresh Intent before it becomes the RESULT_OK data.
 */
fun Activity.resultOK(config: Intent.() -> Unit = {}) =
            setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        config()
                    }
            )

/**
 * Inflated with no parent, so the layout's root layout_ attributes are not applied.
 */
fun Activity.inflateView(layout: Int, viewLogic: View.() -> Unit): View =
    layoutInflater.inflate(layout, null).apply(viewLogic)

fun Context.toast(stringId: Int) = Toast.makeText(this, this.getString(stringId), Toast.LENGTH_LONG).show()

fun Context.plurals(@PluralsRes id: Int, quantity: Int, vararg args: Any) =
        resources.getQuantityString(id, quantity, *args)

fun Context.createView(layout: Int, func: View.() -> Unit = {}): View {
    return View.inflate(this, layout, null).apply {
        func()
    }
}

/**
 * Returns null when the activity is null; any throwable from the view lookup or the snackbar is
 * swallowed.
 */
fun Activity?.message(message: String): Unit? {
    return this?.let {
        try {
            val content = this.findViewById<View>(android.R.id.content)
            Snackbar.make(content.rootView, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Throwable) {
        }
    }
}

fun Activity?.message(message: String, actionText: String, action: () -> Unit): Unit? {
    return this?.let {
        try {
            val content = this.findViewById<View>(android.R.id.content)
            Snackbar.make(content.rootView, message, Snackbar.LENGTH_LONG)
                    .setAction(actionText, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            action()
                        }
                    }).show()
        } catch (e: Throwable) {
        }
    }
}
