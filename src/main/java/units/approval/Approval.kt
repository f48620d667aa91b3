/*
 * One approval item from the approvals inbox: its category, logo, time span, status, day count,
 * optional remaining fund, creation time and requester.
 */
package units.approval

import events.EventCategoryLogo
import units.demands.DemandStatus
import units.demands.EventCategoryId
import units.demands.Kind
import units.demands.Requester

data class Approval(
	val id: ApprovalId, 
	val kind: Kind,
	val eventCategoryId: EventCategoryId,
	val name: String,
	val logo: EventCategoryLogo,
	val start: Long,
	val end: Long,
	val status: DemandStatus,
	val remainingFund: RemainingFund?,
	val daysCount: Int?,
	val createdAt: Long,
	val requester: Requester?
)
