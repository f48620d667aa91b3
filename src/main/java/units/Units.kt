/*
 * Shared date patterns and formatters, plus conversions between counts, Duration and Timestamp,
 * all done in milliseconds through TimeUnit.
 */
package units

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

val Plazapattern = "yyyy-MM-dd"
val pattern = "dd.MM.yyyy HH:mm:ss"
val timePattern = "HH:mm"
val simpleDateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
val simpleTimeFormat = SimpleDateFormat(timePattern, Locale.ENGLISH)

@Throws(ParseException::class)
fun String.toDate(pattern: String) =
    SimpleDateFormat(pattern, Locale.getDefault()).parse(this)

fun Date.format(pattern: String) =
    SimpleDateFormat(pattern, Locale.getDefault()).format(this)

fun millis(hours: Int, minutes: Int) =
    TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong())

/**
 * True only when strictly more than duration has passed; e.g. ms 0, now 60000 and one minute gives
 * false.
 */
fun Timestamp.isOlderThan(duration: Duration, now: Timestamp = now()): Boolean =
    now.ms - ms > duration.ms

fun now() = Timestamp(System.currentTimeMillis())

/**
 * The 1000L factor makes the product a Long, so 30.days (2592000000 ms) does not overflow Int.
 */
val Int.seconds get() = Duration(this * 1000L)
val Int.minutes get() = Duration(this * 1000L * 60)
val Int.hours get() = Duration(this * 1000L * 60 * 60)
val Int.days get() = Duration(this * 1000L * 60 * 60 * 24)
val Int.weeks get() = Duration(this * 1000L * 60 * 60 * 24 * 7)

fun Duration.days() = (ms / TimeUnit.DAYS.toMillis(1)).toInt()
fun Duration.modHours() =
    ((ms % TimeUnit.DAYS.toMillis(1)) / TimeUnit.HOURS.toMillis(1)).toInt()

fun Duration.modMinutes() =
    ((ms % TimeUnit.HOURS.toMillis(1)) / TimeUnit.MINUTES.toMillis(1)).toInt()

fun Duration.inHours() =
    (ms / TimeUnit.HOURS.toMillis(1)).toInt()

/**
 * Unlike Duration.modHours, this is the total number of whole hours since the epoch, not reduced
 * modulo a day.
 */
fun Timestamp.modHours() =
    (ms / TimeUnit.HOURS.toMillis(1)).toInt()

fun Timestamp.modMinutes() =
    ((ms % TimeUnit.HOURS.toMillis(1)) / TimeUnit.MINUTES.toMillis(1)).toInt()

fun Timestamp.toDate(): Date {
    val date = Date(ms)
    val dayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    // Formatting to day precision and parsing the result back drops the time of day, giving
    // midnight of that date in the default time zone.
    return dayFormat.parse(dayFormat.format(date))!!
}

fun Timestamp.toDateTime() = Date(ms)
