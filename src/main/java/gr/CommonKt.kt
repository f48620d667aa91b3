/*
 * Small shared helpers: looking up a class name by type, build-variant hooks where production runs
 * its block while debug and the logging calls discard their input, HTML parsing across Android
 * versions, toggling list membership, and checking permission grants.
 */
package gr

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.core.app.ActivityCompat

inline fun <reified A> name() = A::class.java.name

inline fun production( action: () -> Unit ) {
    action()
}

inline fun debug( action: () -> Unit ) {
}

inline fun <A> A.log( tag: String = "BAGA" ): A = this
inline fun logd( message: String, tag: String = "BAGA" ) {
}
/**
 * On API 24 and later this uses compact mode. Older releases fall back to the deprecated overload,
 * which is why the deprecation warning is suppressed.
 */
@Suppress("DEPRECATION")
fun String.toHtml(tagHandler: Html.TagHandler? = null): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT, null, tagHandler)
    else Html.fromHtml(this, null, tagHandler)
/**
 * Toggles membership. Because `this - item` drops only the first occurrence,
 * [1,2,1].addOrRemove(1) gives [2,1].
 */
@Suppress("LocalVariableName", "FunctionName")
fun <A> List<A>.addOrRemove( item: A ): List<A> = if (item in this) this - item else this + item
/**
 * Removes the first element matching the predicate, which may differ from item. The item is
 * appended only when nothing matches.
 */
inline fun <A> List<A>.addOrRemove( item: A, predicate: (A) -> Boolean ): List<A> {
    val existing = find(predicate)
    return if (existing == null) this + item else this - existing
}
/**
 * Every permission must be granted. An empty array returns true.
 */
fun Context.allPermissionsGranted(permissions: Array<out String>): Boolean =
    permissions.all { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
/**
 * Checks a grant-result array from a permission request. An empty array returns true.
 */
fun IntArray.allPermissionsGranted(): Boolean = this.all { it == PackageManager.PERMISSION_GRANTED }
