/*
 * Adds search-overlay helpers and diacritic folding. openSearch fades the search frame in and,
 * only once the fade finishes, focuses the input and asks for the soft keyboard. closeSearch
 * clears the input, fades the frame out and hides it when the fade ends. Both look up views by id
 * on each call, so the frame and input must be present in the current layout. removeDiacritic
 * produces lowercase, accent-free text of the same length.
 */
package app.ui

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.bribetra.fingera.R
import extensions.android.EndListener
import extensions.android.activity
import extensions.android.beGone
import extensions.android.beVisible
import gr.extensions.hideKeyboard

inline fun View.openSearch() {
    findViewById<FrameLayout>( R.id.search_frame ).beVisible()
    // Start fully transparent after making the frame visible, so the animation below fades it in
    // rather than appearing at once.
    findViewById<FrameLayout>( R.id.search_frame ).alpha = 0.toFloat()
    findViewById<FrameLayout>( R.id.search_frame ).animate()
                                          .alpha( 1.toFloat() )
                                          .setListener( object : EndListener() {
                                              override fun onAnimationEnd( animation: Animator? ) {
                                                  findViewById<EditText>( R.id.search_input ).requestFocus()
                                                  ( activity.getSystemService( android.content.Context.INPUT_METHOD_SERVICE ) as InputMethodManager ).showSoftInput( findViewById<EditText>( R.id.search_input ), 1 )
                                                  // The animator keeps its listener across later
                                                  // animate() calls on this frame, so it is cleared
                                                  // here to stop the focus and keyboard code from
                                                  // running again.
                                                  findViewById<FrameLayout>( R.id.search_frame ).animate().setListener( null )
                                              }
                                          } )
                                          .apply {
                                              interpolator = AccelerateInterpolator()
                                          }
}

inline fun Activity.closeSearch() {
    findViewById<EditText>( R.id.search_input ).setText( "" )
    // Reset to opaque so the fade-out always starts from full visibility, even if an opening fade
    // was still running.
    findViewById<FrameLayout>( R.id.search_frame ).alpha = 1.toFloat()
    findViewById<FrameLayout>( R.id.search_frame ).animate()
                                          .setListener( object : EndListener() {
                                              override fun onAnimationEnd( animation: Animator? ) {
                                                  findViewById<FrameLayout>( R.id.search_frame ).beGone()
                                              }
                                          } )
                                          .alpha( 0.toFloat() )
                                          .apply {
                                              interpolator = DecelerateInterpolator()
                                          }
    // The keyboard is hidden at once, without waiting for the fade-out to finish.
    hideKeyboard()
}

/*
 *  Diacritics
 */

// Base letters for the characters U+00C0..U+017F, indexed from U+00C0
private val tab00c0 = "AAAAAAACEEEEIIIIDNOOOOO×ØUUUUYIßaaaaaaaceeeeiiiið" + "nooooo÷øuuuuyþyAaAaAaCcCcCcCcDdDdEeEeEeEeEeGgGgGgGgHhHhIiIiIiIiIiJjJjKkkLlLlLlLlLlNnNnNnnNnOoOoOoOoRrRrRrSsSsSsSsTtTtTtUuUuUuUuUuUuWwYyYZzZzZzs"

fun String.removeDiacritic(): String {
    val out = CharArray( length )
    forEachIndexed { i, c ->
        var c = c.toInt()
        // Only U+00C0..U+017F is mapped; for example 'é' (233) becomes index 41, which is 'e'.
        // Other characters are copied unchanged.
        if( c in 192..383 ) {
            c -= 192
            c = tab00c0[c].toInt()
        }
        out[i] = c.toChar()
    }
    // Lowercasing after mapping folds both cases together, so 'É' and 'é' both give "e".
    return String( out ).lowercase()
}
