/*
 * Pairs an optional user and an optional event category, each with an id and display name.
 */
package units.approval

import app.UserId
import events.EventCategoryLogo
import units.demands.EventCategoryId

data class InboxFilter(val user: User?, val category: Category?) {
	data class User(val id: UserId, val name: String)
	
	data class Category(val id: EventCategoryId, val name: String, val categoryLogo: EventCategoryLogo)
}
