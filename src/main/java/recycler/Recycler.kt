/*
 * Binds a list of ListItem values to a RecyclerView. The adapter keeps the list and, for each
 * holder, the subscriptions that onAttach makes: they are created when a row is attached and
 * unsubscribed when it is detached. RecyclerListView either replaces all rows with show or diffs
 * old against new rows with showOnlyChanged, using the layout and id. The grid layout manager
 * computes its scroll offset from cached row heights.
 */
package recycler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rx.BindFunction
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * One row: its layout (also its view type), the model that identifies it, how to fill the view,
 * and what to bind while the row is attached.
 */
class ListItem(val layout: Int, val id: Any?, val bind: View.() -> Unit, val onAttach: (View.(BindFunction) -> Unit)? = null)

/**
 * With a null id, showOnlyChanged treats two rows as the same whenever their layouts match, but
 * never as unchanged, so such rows are always rebound.
 */
fun showAs(layout: Int, bind: View.() -> Unit) = ListItem(layout, null, bind)

fun showAs(layout: Int, id: Any?, bind: View.() -> Unit) = ListItem(layout, id, bind)

fun showAs(layout: Int, id: Any?, bind: View.() -> Unit, onAttach: View.(BindFunction) -> Unit) = ListItem(layout, id, bind, onAttach)

@JvmName("layoutShowAs")
fun Int.showAs(id: Any?, bind: View.() -> Unit) = ListItem(this, id, bind)

class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var item: ListItem? = null
        var subscriptions = CompositeSubscription()
    }

    var items: List<ListItem> = emptyList()

    override fun getItemCount() = items.size

    /**
     * The layout id is the view type, so onCreateViewHolder can inflate it directly, and a holder
     * is reused only by rows of the same layout.
     */
    override fun getItemViewType(position: Int) = items[position].layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The item is kept on the holder because onViewAttachedToWindow receives only the holder
        // and needs that row's onAttach.
        holder.item = items[position]
        items[position].bind(holder.itemView)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        // Each attach gets a fresh CompositeSubscription: once unsubscribed, an RxJava
        // CompositeSubscription immediately unsubscribes anything added later, so the old one
        // cannot be reused.
        val subscriptions = CompositeSubscription().also { holder.subscriptions = it }
        holder.item?.onAttach?.invoke(holder.itemView, object : BindFunction() {
            override fun <A> invoke(source: Observable<out A>, onNext: (A) -> Unit) {
                // Values are delivered on the main thread, so onNext may touch the row's views.
                subscriptions.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe { onNext(it) })
            }
        })
    }

    /**
     * Detaching ends every subscription made during this attach; a row that scrolls back in
     * subscribes again through onAttach.
     */
    override fun onViewDetachedFromWindow(holder: Holder) = holder.subscriptions.unsubscribe()
}

/**
 * A RecyclerView that shows ListItems, vertically unless given another layout manager.
 */
class RecyclerListView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val listAdapter = RecyclerAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = listAdapter
    }

    infix fun show(items: List<ListItem>) {
        listAdapter.items = items
        // This rebinds every visible row and runs no item animations; showOnlyChanged keeps the
        // views of unchanged rows.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Rows with the same layout and model keep their views; the others are inserted, removed or
     * rebound.
     */
    infix fun showOnlyChanged(items: List<ListItem>) {
        val old = listAdapter.items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            // Two rows count as the same row when both layout and id match.
            override fun areItemsTheSame(o: Int, n: Int) = old[o].layout == items[n].layout && old[o].id == items[n].id
            // Contents count as unchanged only for an equal, non-null id; the layout was already
            // compared in areItemsTheSame. For example, ids 5 and 5 are left unbound, while null
            // and null are rebound.
            override fun areContentsTheSame(o: Int, n: Int) = old[o].id != null && old[o].id == items[n].id
        })
        // The new list must be in place before dispatchUpdatesTo, because the adapter binds the
        // dispatched positions from items.
        listAdapter.items = items
        diff.dispatchUpdatesTo(listAdapter)
    }
}

/**
 * This replaces the vertical LinearLayoutManager that RecyclerListView sets in init.
 */
fun RecyclerView.horizontal() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}

/**
 * Its vertical scroll offset adds up the measured heights of the rows above the first one shown, so
 * it stays exact when rows differ in height.
 */
class GridLayoutManagerAccurateOffset(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private val heights = HashMap<Int, Int>()

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        // Stores each visible child's decorated height by adapter position, so the heights of rows
        // that have scrolled away stay known.
        for (i in 0 until childCount) getChildAt(i)?.let { heights[getPosition(it)] = getDecoratedMeasuredHeight(it) }
        val first = getChildAt(0) ?: return 0
        val position = getPosition(first)
        // Adds one height per grid row, because only positions at span index 0 start a row; rows
        // never measured count as 0. For example, with 2 spans, the first visible position at 4,
        // heights 100 at 0 and 120 at 2, and a top of -30, the offset is 220 + 30 = 250.
        return (0 until position)
            .filter { spanSizeLookup.getSpanIndex(it, spanCount) == 0 }
            .sumOf { heights[it] ?: 0 } - getDecoratedTop(first)
    }
}
