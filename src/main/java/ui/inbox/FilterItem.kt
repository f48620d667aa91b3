package ui.inbox

/**
 * Wraps any item with its selected flag.
 */
data class FilterItem<T>(
    val isSelected: Boolean,
    val item: T
)
