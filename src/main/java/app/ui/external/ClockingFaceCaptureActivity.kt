/*
 * Opens the clocking face-capture screen, passing contentView the layout and
 * View::clockingFaceCapture combined via minus with whether saved state is being restored.
 */
package app.ui.external

import android.os.Bundle
import android.view.View
import app.BaseActivity
import com.bribetra.fingera.R
import functional.minus
import gr.extensions.contentView

class ClockingFaceCaptureActivity : BaseActivity()
{
    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )

        contentView(
            R.layout.user_clocking_face_capture,
            View::clockingFaceCapture - ( savedInstanceState != null )
        )
    }
}
