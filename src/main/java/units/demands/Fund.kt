/*
 * Describes a fund by id, name, logo and remaining amount; no field is nullable.
 */
package units.demands

import events.EventCategoryLogo
import units.approval.RemainingFund

data class Fund(val id: FundId,
                val name: String,
                val logo: EventCategoryLogo,
                val remaining: RemainingFund)
