/*
 * Base activity that applies a saved language to the activity's resources before the framework
 * setup runs.
 */
package app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import gr.extensions.getPreferences
import java.util.Locale

// kontextová lokalizácia: jazyk uložený v preferenciách sa nastaví ešte pred super.onCreate

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // With no saved selected_language, the device locale stays in effect.
        getPreferences().getString("selected_language")
            ?.let{
                resources.apply {
                    this.configuration.locale = Locale(it)
                    this.updateConfiguration(this.configuration, this.displayMetrics)
                }
            }
       super.onCreate(savedInstanceState)
    }
}
