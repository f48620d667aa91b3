package ui.report

import kotlin.math.max

data class Version(val value: String) : Comparable<Version> {
    // Compares dot-separated parts as numbers (as strings if a part is not a number); a missing
    // part counts as "0".
    override fun compareTo(other: Version): Int {
        val va = value.split(".")
        val vb = other.value.split(".")

        val min = max(va.size, vb.size)

        var res = 0
        // The inclusive range goes one step past both lists; that step compares "0" to "0" and
        // changes nothing.
        for (i in 0..min) {
            if (res == 0) {
                // Example: "1.10" against "1.9" compares 10 with 9 and comes out higher.
                val a = if (i in va.indices) va[i] else "0"
                val b = if (i in vb.indices) vb[i] else "0"
                res = if (a.toIntOrNull() != null && b.toIntOrNull() != null) a.toInt().compareTo(b.toInt()) else a.compareTo(b)
            }
        }

        return res
    }

    override fun equals(other: Any?): Boolean =
            if (other is Version)
                compareTo(other) == 0
            else
                false

    override fun hashCode(): Int =
            value.split(".").map { it.toIntOrNull() ?: it }.dropLastWhile { it == 0 }.hashCode()
}
