/*
 * Pairs parsed dot settings with the server-reported version, built by parseSettings.
 */
package user

import ui.report.Version

data class Settings(
    val dotSettings: DotSettings,
    val fingeraVersion: Version
)
