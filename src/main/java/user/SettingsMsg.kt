/*
 * Messages for updateSettings: initial load, refresh (background by default), and persisting given
 * settings.
 */
package user

import app.Msg

sealed class SettingsMsg : Msg {
    data class RefreshSettings(val isBackground: Boolean = true) : SettingsMsg()
    data class UpdatePersistentSettings(val settings: Settings) : SettingsMsg()
    object GetSettings : SettingsMsg()
}
