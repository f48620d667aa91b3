/*
 * Wraps epoch milliseconds and prints them through the shared English formatters in Units.kt.
 */
package units

import java.util.Date

data class Timestamp(val ms: Long)  {
    constructor(date: Date): this(date.time)
    val s: Long get() = ms / 1000

    override fun toString(): String {
        return simpleDateFormat.format(Date(ms))
    }

    fun time(): String {
        return simpleTimeFormat.format(Date(ms))
    }
}
