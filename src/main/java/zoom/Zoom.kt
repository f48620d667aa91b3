package zoom

/**
 * A getter and a copying setter for a part B that every A has.
 */
class Lens<A, B>(private val getter: (A) -> B, private val setter: (A, B) -> A) {
    fun get(a: A): B = getter(a)
    fun set(a: A, b: B): A = setter(a, b)
}

/**
 * A getter and a copying setter for a part B that an A may lack.
 */
class Optional<A, B>(private val getter: (A) -> B?, private val setter: (A, B) -> A) {
    fun get(a: A): B? = getter(a)
    fun set(a: A, b: B): A = setter(a, b)
}

/**
 * One case B of a sum type A: tryGet gives it when A is that case, modify turns a B back into an A.
 */
class Prism<A, B>(val tryGet: (A) -> B?, val modify: (B) -> A)

fun <A, B> lens(get: (A) -> B, set: (A, B) -> A): Lens<A, B> = Lens(get, set)

fun <A, B> optional(get: (A) -> B?, set: (A, B) -> A): Optional<A, B> = Optional(get, set)

fun <A, B, C> compose(outer: Lens<A, B>, inner: Lens<B, C>): Lens<A, C> =
    lens({ a -> inner.get(outer.get(a)) }, { a, c -> outer.set(a, inner.set(outer.get(a), c)) })

fun <A, B, C> compose(outer: Lens<A, B>, inner: Optional<B, C>): Optional<A, C> =
    optional({ a -> inner.get(outer.get(a)) }, { a, c -> outer.set(a, inner.set(outer.get(a), c)) })

/**
 * Setting through a missing outer part leaves A as it is.
 */
fun <A, B, C> compose(outer: Optional<A, B>, inner: Lens<B, C>): Optional<A, C> =
    optional({ a -> outer.get(a)?.let(inner::get) }, { a, c -> outer.get(a)?.let { outer.set(a, inner.set(it, c)) } ?: a })

fun <A, B, C> compose(outer: Optional<A, B>, inner: Optional<B, C>): Optional<A, C> =
    optional({ a -> outer.get(a)?.let(inner::get) }, { a, c -> outer.get(a)?.let { outer.set(a, inner.set(it, c)) } ?: a })

infix fun <A, B, C> Lens<A, B>.compose(prism: Prism<B, C>): Optional<A, C> =
    optional({ a -> prism.tryGet(get(a)) }, { a, c -> set(a, prism.modify(c)) })

infix fun <A, B, C> Optional<A, B>.compose(prism: Prism<B, C>): Optional<A, C> =
    optional({ a -> get(a)?.let(prism.tryGet) }, { a, c -> set(a, prism.modify(c)) })

/**
 * Applies f to the part when it is there; otherwise a comes back unchanged.
 */
fun <A, B> modify(optional: Optional<A, B>, a: A, f: (B) -> B): A =
    optional.get(a)?.let { optional.set(a, f(it)) } ?: a

/**
 * The entry under key of the map that the lens reaches; setting it keeps the other entries.
 */
@Suppress("UNCHECKED_CAST")
fun <A, K, V> Lens<A, Map<K, V>>.at(key: K?): Optional<A, V> =
    optional({ a -> get(a)[key] }, { a, v -> set(a, (get(a) + (key to v)) as Map<K, V>) })
