/*
 * Attach-state listener that runs onAttach on attach and removes itself from the stored view on
 * the next detach, so onAttach stops firing afterwards.
 */
package extensions.android

@PublishedApi
internal class ViewKtAttachListener12 @PublishedApi internal constructor(
    private val thisOnAttachState: android.view.View,
    private val onAttach: () -> Unit
) : android.view.View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: android.view.View) {
        onAttach()
    }

    override fun onViewDetachedFromWindow(view: android.view.View) {
        thisOnAttachState.removeOnAttachStateChangeListener(this)
    }

}
