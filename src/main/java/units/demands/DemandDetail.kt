/*
 * Holds one demand's full detail as a value. Requester, end, duration, automaticBreak, resolvedBy
 * and fund may be null, unlike the required lists and timestamps.
 */
package units.demands

import events.EventCategory
import units.Duration

data class DemandDetail(
    val id: DemandId,
    val requester: Requester?,
    val start: Long,
    val end: Long?,
    val duration: Duration?,
    val automaticBreak: Boolean?,
    val kind: Kind,
    val status: DemandStatus,
    val approvers: List<Approver>,
    val resolvedBy: ResolvedBy?,
    val eventCategory: EventCategory,
    val fund: Fund?,
    val requesterNote: String,
    val createdAt: Long,
    val rights: List<Rights>,
    val timeLogs:List<TimeLog>
)
