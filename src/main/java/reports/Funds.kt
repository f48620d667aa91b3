package reports

import units.Duration

// MARK: Custom Domain Models
data class Funds(
        val id: Long,
        val name: String,
        val logo_id: Long,
        val icon: Icon,
        val remaining: Duration,
        val spent: Duration,
        val total: Duration
)
