/*
 * Detach listener that ignores attach events, runs onDetach on the first detach, then unregisters
 * itself, so it fires at most once.
 */
package extensions.android

@PublishedApi
internal class ViewKtDetachListener11 @PublishedApi internal constructor(
    private val thisOnAttachState: android.view.View,
    private val onDetach: () -> Unit
) : android.view.View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(view: android.view.View) {
        // onDetach runs before removal, so if it throws, the listener stays registered and fires
        // again on a later detach.
        onDetach()
        thisOnAttachState.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: android.view.View) = Unit

}
