/*
 * On detach, clears the binder's categoryAnimationId only if it still holds that binder's category
 * id, leaving other categories' animations marked. It then unregisters itself from attachedView so
 * it runs once.
 */
package ui

import android.view.View
import rx.value

internal class FirstAttendanceEventDetachListener(
    private val attachedView: View,
    private val binding: FirstAttendanceEventBinder) : View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(view: View) {
        binding.categoryAnimationId.value { animatingCategoryId ->
            if (animatingCategoryId == binding.eventCategory.id) {
                binding.categoryAnimationId.onNext(null)
            }
        }
        attachedView.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: View) = Unit
}
