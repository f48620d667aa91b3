/*
 * Typed lookups of the password dialog's views: a FrameLayout named progressbar, the cancel and
 * set buttons, the check_password field and a TextInputLayout. Each one is found by id again on
 * every read.
 */
package kotlinx.android.synthetic.main.fingerprint_password_dialog.view

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.bribetra.fingera.R

val View.progressbar: FrameLayout get() = findViewById(R.id.progressbar)
val View.cancel: MaterialButton get() = findViewById(R.id.cancel)
val View.set: MaterialButton get() = findViewById(R.id.set)
val View.check_password: EditText get() = findViewById(R.id.check_password)
val View.check_password_error: TextInputLayout get() = findViewById(R.id.check_password_error)
