package recycler

import android.view.View
import api.ApiError
import app.common.extensions.showError
import com.bribetra.fingera.R

/**
 * Replaces the rows with one error row (the error layout) whose try-again button runs retry.
 */
fun RecyclerListView.showErrorItem(error: ApiError, retry: () -> Unit) = show(listOf(showAs(R.layout.error, error) {
    showError(error)
    findViewById<View>(R.id.try_again).setOnClickListener { retry() }
}))
