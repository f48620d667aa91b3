/*
 * Links a demand id to its mark, which may be absent.
 */
package reports

import units.demands.DemandId
import units.demands.Mark

data class TimeOffRequest(
    val id: DemandId,
    val mark: Mark?,
)
