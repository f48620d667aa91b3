/*
 * Attach-state listener that runs onAttach when the view attaches, then unregisters itself on the
 * next detach, so later attaches no longer trigger it.
 */
package extensions.android

class ViewKtAttachListener1<T>(
    private val thisOnAttachState: T,
    private val onAttach: () -> Unit
) : android.view.View.OnAttachStateChangeListener where T : android.view.View {

    override fun onViewAttachedToWindow(view: android.view.View) {
        onAttach()
    }

    override fun onViewDetachedFromWindow(view: android.view.View) {
        thisOnAttachState.removeOnAttachStateChangeListener(this)
    }

}
