package ui.inbox

import events.EventCategoryLogo

import units.demands.EventCategoryId

/**
 * Pairs a category id with its display data.
 */
data class Category(
    val id: EventCategoryId,
    val name: String,
    val logo: EventCategoryLogo
)
