package harness

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * Installs the Android Keystore stand-in (stubs/keystore) before Robolectric creates the app, for every
 * test and the start command; found through META-INF/services.
 */
class KeystorePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = AndroidKeyStoreStandIn.install()
}
