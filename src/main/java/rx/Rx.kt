package rx

import android.view.View
import app.AppState
import app.appState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import zoom.Lens
import zoom.Optional

/**
 * Subscribes a view's reactions; each subscription is delivered on the main thread and dropped when
 * the view detaches.
 */
abstract class BindFunction {
    abstract operator fun <A> invoke(source: Observable<out A>, onNext: (A) -> Unit)

    @JvmName("bindTo")
    operator fun <A> Observable<out A>.invoke(onNext: (A) -> Unit) = this@BindFunction(this, onNext)
}

/**
 * Runs onAttach every time the view attaches, with a bind whose subscriptions end at the next detach.
 */
fun <V : View> V.whenAttached(onAttach: V.(BindFunction) -> Unit) {
    val view = this
    val listener = object : View.OnAttachStateChangeListener {
        private var subscriptions = CompositeSubscription()

        override fun onViewAttachedToWindow(v: View) {
            subscriptions = CompositeSubscription()
            view.onAttach(object : BindFunction() {
                override fun <A> invoke(source: Observable<out A>, onNext: (A) -> Unit) {
                    subscriptions.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe { onNext(it) })
                }
            })
        }

        override fun onViewDetachedFromWindow(v: View) = subscriptions.unsubscribe()
    }
    addOnAttachStateChangeListener(listener)
    // Attached already: no attach event will come for this time.
    if (isAttachedToWindow) listener.onViewAttachedToWindow(this)
}

val <A> Lens<AppState, A>.rx: Observable<A>
    get() = appState.map { get(it) }.distinctUntilChanged()

val <A> Optional<AppState, A>.rx: Observable<A?>
    get() = appState.map { get(it) }.distinctUntilChanged()

fun <A> BehaviorSubject<A>.value(f: (A) -> Unit) {
    if (hasValue()) f(value)
}

fun <A : Any> BehaviorSubject<out A?>.valueNotNull(f: (A) -> Unit) {
    value?.let(f)
}

fun <A> BehaviorSubject<A>.update(f: (A) -> A) {
    if (hasValue()) onNext(f(value))
}

val <A> Observable<A>.flow: Flow<A>
    get() = callbackFlow {
        val subscription = subscribe({ trySend(it) }, { close(it) }, { close() })
        awaitClose { subscription.unsubscribe() }
    }
