// Stand-in for the attendance server that the app talks to (the real server can't be had here):
// its in-memory state, seeded with one company, its users, categories, events and time-off requests.
// Time values are epoch seconds, as the server's JSON carries them.
package stubs.server

import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId

class Photo(val format: String, val data: String)

class User(
    val id: Long, var email: String, var password: String, var firstName: String, var lastName: String,
    var position: String = "", var personalNumber: String = "", var birthNumber: String = "",
    var identityCardNumber: String = "", var dateOfBirth: String = "", var groupId: Int = 1,
    var superiorId: Long? = null, var collectGps: Boolean = false,
    val rights: MutableSet<String> = mutableSetOf(),
    val userRights: MutableMap<String, Boolean> = USER_RIGHTS.associateWith { it != "allow_approval_access" }.toMutableMap(),
    var pin: String? = null, var avatar: Photo? = null, var faces: List<Photo> = emptyList(),
    var notificationToken: String? = null,
)

/** kind: W work, B break, O out, A absence (only by request). */
class Category(
    val id: Long, val name: String, val logo: Int, val status: String, val kind: Char,
    val clocking: Boolean = false, val pairId: Long? = null, val onlyArrival: Boolean = false,
    val autoBreak: Boolean = false, val fundDays: Int? = null, val color: String = "#4CAF50",
)

class Event(
    val id: Long, val userId: Long, var categoryId: Long, var ts: Long, val platform: String,
    val location: JsonObject? = null, val network: JsonObject? = null,
)

/**
 * A time-off request. kind create: dates are the proposed (start, duration) pairs; kind edit: one
 * pair holding the new range of time log [timeLogId]; kind delete: one pair holding its range.
 * orig* keep the time log as it was when the request was made.
 */
class Demand(
    val id: Long, val requesterId: Long, val kind: String, var categoryId: Long,
    var dates: List<Pair<Long, Long?>>, var note: String, var autoBreak: Boolean?, val createdAt: Long,
    val timeLogId: String? = null, val origCat: Long = 0, val origStart: Long = 0, val origEnd: Long? = null,
    var status: String = "pending", var approverNote: String? = null,
    var resolvedBy: Long? = null, var resolvedAt: Long? = null,
) {
    val start get() = dates.minOf { it.first }
    val end get() = dates.maxOf { it.first + (it.second ?: 0) }
    val total get() = dates.sumOf { it.second ?: 0 }
}

class TimeLog(val id: String, val userId: Long, val categoryId: Long, val start: Long, val end: Long?, val type: String, val createdAt: Long)

val USER_RIGHTS = listOf("allow_own_web_overview", "allow_mobile_access", "allow_approval_access", "allow_own_web_terminal_attendance")
val ADMIN_RIGHTS = listOf(
    "register_user", "list_users", "dot_mobile", "approval_access", "own_web_terminal_attendance", "face_recognition",
    "assisted_clock_in_clock_out_without_face", "assisted_clock_in_clock_out_with_face",
)
const val ARRIVAL = 1L
const val DEPARTURE = 2L
const val DAY = 8 * 3600L
const val SERVER_VERSION = "8.7.1.0"

class World(val zone: ZoneId = ZoneId.systemDefault()) {
    val groups = linkedMapOf(1 to "Office", 2 to "Field", 3 to "Management")
    val categories = listOf(
        Category(ARRIVAL, "Arrival", 31, "In", 'W', clocking = true, pairId = DEPARTURE),
        Category(DEPARTURE, "Departure", 32, "Out", 'O'),
        Category(3, "Lunch", 16, "Break", 'B', clocking = true, autoBreak = true),
        Category(4, "Work trip", 6, "Work trip", 'W', clocking = true),
        Category(5, "Vacation", 2, "Absent", 'A', fundDays = 20, color = "#2196F3"),
        Category(6, "Sick leave", 4, "Absent", 'A', color = "#F44336"),
        Category(7, "Doctor", 3, "Absent", 'A', onlyArrival = true, color = "#FF9800"),
    )
    val users = mutableListOf<User>()
    val events = mutableListOf<Event>()
    val demands = mutableListOf<Demand>()
    val tokens = mutableMapOf<String, Long>()
    private var nextId = 100L
    fun id() = nextId++

    fun now() = System.currentTimeMillis() / 1000
    fun cat(id: Long) = categories.firstOrNull { it.id == id }
    fun user(id: Long?) = users.firstOrNull { it.id == id }
    fun date(s: Long): LocalDate = Instant.ofEpochSecond(s).atZone(zone).toLocalDate()
    fun time(s: Long): LocalDateTime = Instant.ofEpochSecond(s).atZone(zone).toLocalDateTime()
    fun at(d: LocalDate, h: Int = 0, m: Int = 0) = d.atTime(h, m).atZone(zone).toEpochSecond()
    fun holiday(d: LocalDate) = (d.monthValue to d.dayOfMonth) in setOf(1 to 1, 5 to 1, 12 to 24, 12 to 25, 12 to 26)
    fun weekend(d: LocalDate) = d.dayOfWeek == DayOfWeek.SATURDAY || d.dayOfWeek == DayOfWeek.SUNDAY
    fun workDay(d: LocalDate) = !weekend(d) && !holiday(d)
    fun workDayFrom(d: LocalDate, step: Long): LocalDate = if (workDay(d)) d else workDayFrom(d.plusDays(step), step)
    fun lastEvent(uid: Long) = events.filter { it.userId == uid }.maxByOrNull { it.ts }

    /** The superior, or without one every other user who may list users. */
    fun approvers(d: Demand): List<User> =
        user(user(d.requesterId)?.superiorId)?.let { listOf(it) }
            ?: users.filter { it.id != d.requesterId && "list_users" in it.rights }

    /** The first category toggles to the pair of the current event (Arrival <-> Departure, back to work after others). */
    fun pairOf(e: Event?): Category = e?.let { cat(it.categoryId)?.pairId }?.let(::cat) ?: cat(ARRIVAL)!!

    /** Time logs: every event but a departure runs to the next event; pending and approved create requests add theirs. */
    fun logs(uid: Long): List<TimeLog> {
        val ev = events.filter { it.userId == uid }.sortedBy { it.ts }
        return ev.mapIndexedNotNull { i, e ->
            if (e.categoryId == DEPARTURE) null
            else TimeLog("${e.id}", uid, e.categoryId, e.ts, ev.getOrNull(i + 1)?.ts, if (e.platform == "manual") "manual" else "classic", e.ts)
        } + demands.filter { it.requesterId == uid && it.kind == "create" && it.status in setOf("pending", "approved") }
            .flatMap { d -> d.dates.mapIndexed { i, (s, dur) -> TimeLog("r${d.id}-$i", uid, d.categoryId, s, dur?.let { s + it }, d.status, d.createdAt) } }
    }

    class Stats(val worked: Long, val breaks: Long, val absent: Long, val fundToDate: Long, val fund: Long, val byCategory: Map<Long, Long>)

    fun stats(uid: Long, month: YearMonth): Stats {
        val now = now()
        val from = at(month.atDay(1))
        val to = minOf(at(month.plusMonths(1).atDay(1)), now)
        val byCat = mutableMapOf<Long, Long>()
        logs(uid).filter { it.type != "pending" }.forEach { l ->
            val s = maxOf(l.start, from)
            val e = minOf(l.end ?: now, to)
            if (e > s) byCat[l.categoryId] = (byCat[l.categoryId] ?: 0) + e - s
        }
        fun sum(k: Char) = byCat.filterKeys { cat(it)?.kind == k }.values.sum()
        val days = (1..month.lengthOfMonth()).map { month.atDay(it) }.filter(::workDay)
        val today = date(now)
        return Stats(sum('W'), sum('B'), sum('A'), days.count { !it.isAfter(today) } * DAY, days.size * DAY, byCat)
    }

    /** Remaining fund of a category in the current year: total less pending and approved requests. */
    fun fundLeft(uid: Long, c: Category): Long? = c.fundDays?.let { days ->
        val year = date(now()).year
        days * DAY - demands.filter {
            it.requesterId == uid && it.categoryId == c.id && it.kind == "create" &&
                it.status in setOf("pending", "approved") && date(it.start).year == year
        }.sumOf { it.total }
    }

    fun seed() {
        val all = ADMIN_RIGHTS.toMutableSet()
        users += User(1, "employee@acme.example", "secret1", "Eva", "Employee", "Accountant", "E-001", dateOfBirth = "1990-04-12", groupId = 1, superiorId = 2)
        users += User(2, "boss@acme.example", "secret2", "Boris", "Boss", "Manager", "M-001", dateOfBirth = "1975-09-30", groupId = 3, rights = all).apply { userRights["allow_approval_access"] = true }
        users += User(3, "field@acme.example", "secret3", "Filip", "Field", "Technician", "F-001", groupId = 2, superiorId = 2, collectGps = true)
        users += User(4, "demoUser", "demoPassword", "Demo", "User", "Tester", "D-001", groupId = 1, superiorId = 2)
        val now = now()
        val today = date(now)
        fun create(uid: Long, cat: Long, days: List<LocalDate>, note: String, status: String, hours: Long? = DAY, hour: Int = 8) =
            Demand(id(), uid, "create", cat, days.map { at(it, hour) to hours }, note, null, now - 86400 * 3, status = status).also { demands += it }
        val sick = workDayFrom(today.minusDays(5), -1)
        create(1, 5, listOf(workDayFrom(today.plusDays(7), 1)).let { it + workDayFrom(it[0].plusDays(1), 1) }, "Family trip", "pending")
        create(1, 5, listOf(workDayFrom(today.plusDays(21), 1)), "Long weekend", "approved").apply { approverNote = "Enjoy"; resolvedBy = 2; resolvedAt = now - 86400 }
        create(1, 6, listOf(sick), "Flu", "approved").apply { resolvedBy = 2; resolvedAt = now - 86400 * 2 }
        create(1, 7, listOf(workDayFrom(today.minusDays(3), -1)), "Dentist", "denied", 7200, 10).apply { approverNote = "Please choose another day"; resolvedBy = 2; resolvedAt = now - 86400 }
        create(1, 5, listOf(workDayFrom(today.plusDays(30), 1)), "Concert", "canceled")
        create(3, 5, listOf(workDayFrom(today.plusDays(10), 1)), "Moving house", "pending")
        val first = minOf(today.withDayOfMonth(1), today.minusDays(14))
        for (u in users) {
            var d = first
            while (d.isBefore(today)) {
                if (workDay(d) && !(u.id == 1L && d == sick)) {
                    val late = (d.dayOfMonth * 7) % 25
                    listOf(ARRIVAL to at(d, 8, late), 3L to at(d, 12), ARRIVAL to at(d, 12, 30), DEPARTURE to at(d, 16, 30 + late / 2))
                        .forEach { (c, t) -> events += Event(id(), u.id, c, t, if (u.id == 3L) "mobile" else "terminal") }
                }
                d = d.plusDays(1)
            }
            if (workDay(today)) events += Event(id(), u.id, ARRIVAL, minOf(at(today, 8), now - 1800), "terminal")
        }
        // A pending edit of the employee's latest arrival before today: 15 minutes earlier.
        events.filter { it.userId == 1L && it.categoryId == ARRIVAL && date(it.ts).isBefore(today) }.maxByOrNull { it.ts }?.let { e ->
            val end = events.filter { it.userId == 1L && it.ts > e.ts }.minOf { it.ts }
            demands += Demand(id(), 1, "edit", ARRIVAL, listOf(e.ts - 900 to end - e.ts + 900), "Forgot to clock in", null, now - 3600,
                "${e.id}", ARRIVAL, e.ts, end)
        }
    }

    /** Applies an approved edit or delete to the events behind its time log. */
    fun apply(d: Demand) {
        val e = events.firstOrNull { "${it.id}" == d.timeLogId } ?: return
        if (d.kind == "delete") { events -= e; return }
        val next = events.filter { it.userId == e.userId && it.ts > e.ts }.minByOrNull { it.ts }
        e.categoryId = d.categoryId
        e.ts = d.start
        if (next != null && d.end > d.start) next.ts = d.end
    }
}
