/*
 * Hosts the face capture screen: it inflates face_capture and binds View::faceCapture, combined
 * through the imported minus operator with whether saved state is being restored.
 */
package com.bribetra.android.dot.fragment

import android.os.Bundle
import android.view.View
import app.BaseActivity
import com.bribetra.fingera.R
import functional.minus
import gr.extensions.contentView

class FaceCaptureActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.face_capture, View::faceCapture - (savedInstanceState != null))
    }
}
