/*
 * Base activity that forwards the data intent of every RESULT_OK result into resultOk, whatever
 * the request code. Results with any other code are dropped.
 */
package extensions.android

import android.app.Activity
import android.content.Intent
import app.BaseActivity
import rx.subjects.PublishSubject

abstract class ResultActivity : BaseActivity() {
    val resultOk = PublishSubject.create<Intent>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            resultOk.onNext(data)
        }
    }
}
