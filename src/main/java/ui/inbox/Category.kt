package ui.inbox

import events.EventCategoryLogo

import units.demands.EventCategoryId

/**
 * Private to this file; pairs a category id with its display data.
 */
private data class Category(
    val id: EventCategoryId,
    val name: String,
    val logo: EventCategoryLogo
)
