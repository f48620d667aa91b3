/*
 * Gives fragments a viewBinding helper that wraps a binding factory in
 * FragmentViewBindingDelegate.
 */
package api.common.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
