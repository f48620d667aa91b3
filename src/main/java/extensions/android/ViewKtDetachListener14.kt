/*
 * Detach listener for a view of type T that runs onDetach once on the first detach, then removes
 * itself; attach events are ignored.
 */
package extensions.android

class ViewKtDetachListener14<T>(
    private val thisOnAttachState: T,
    private val onDetach: () -> Unit
) : android.view.View.OnAttachStateChangeListener where T : android.view.View {

    override fun onViewDetachedFromWindow(view: android.view.View) {
        // The callback runs before removal, so an exception thrown here leaves the listener
        // registered on the view.
        onDetach()
        thisOnAttachState.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: android.view.View) = Unit

}
