/*
 * Shows the about screen by handing contentView the about layout together with the View::about
 * function reference.
 */
package app.ui

import android.os.Bundle
import android.view.View
import app.BaseActivity
import com.bribetra.fingera.R
import gr.extensions.contentView

class AboutActivity : BaseActivity()
{
    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        contentView( R.layout.about, View::about )
    }
}
