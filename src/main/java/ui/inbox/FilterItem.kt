package ui.inbox

/**
 * Wraps any item with its selected flag; private to this file.
 */
private data class FilterItem<T>(
    val isSelected: Boolean,
    val item: T
)
