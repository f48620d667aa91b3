/*
 * Turns SearchView query callbacks into either an Rx stream or a pair of lambdas, and finds menu
 * items and their SearchView action views by id. Both listener helpers call
 * setOnQueryTextListener, which holds a single listener, so installing one replaces whatever was
 * set before, including the other helper.
 */
package common.extensions

import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat

import extensions.android.observableEmitter

import rx.Observable

/**
 * Each text change is emitted with onNext; submits emit nothing.
 */
fun SearchView.textChangeEvent(): Observable<String> = observableEmitter {
	setOnQueryTextListener(object : SearchView.OnQueryTextListener {
		// Returning false leaves submit handling to the SearchView's default behaviour.
		override fun onQueryTextSubmit(query: String) = false
		override fun onQueryTextChange(newText: String): Boolean {
			it.onNext(newText)
			return true
		}
	})
}

fun SearchView.searchQueryListener(textSubmitEvent: String.() -> Unit, textChangeEvent: String.() -> Unit) {
	setOnQueryTextListener(object : SearchView.OnQueryTextListener {
		override fun onQueryTextSubmit(query: String): Boolean {
			query.textSubmitEvent()
			// Runs the lambda but still returns false, so the SearchView's default submit
			// behaviour also happens.
			return false
		}
		override fun onQueryTextChange(newText: String): Boolean {
			newText.textChangeEvent()
			return true
		}
	})
}

fun Menu.item(id: Int, action: MenuItem.() -> Unit) = findItem(id).apply { this.action() }

/**
 * The cast fails if the item has no action view or it is not a SearchView.
 */
fun Menu.searchView(id: Int, action: SearchView.() -> Unit) = (MenuItemCompat.getActionView(findItem(id)) as SearchView)
	.apply { this.action() }
