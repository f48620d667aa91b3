// Stand-in for the attendance server that the app talks to (the real server can't be had here):
// the endpoints under api/mobile/{v}/ and ocr/api/{v}/, each answer computed from the request and
// the in-memory World. Errors are {"error": code, "message": text} with the HTTP status the app reads.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.ByteArrayInputStream
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

/**
 * Serves the app's calls from the shared World: handle checks the bearer against w.tokens, splits
 * the path into segments and passes the query map and body to one handler, while ocr is a separate
 * entry that handle never reaches and that checks no bearer. Handlers read bodies through the o,
 * s, l and b readers, change users, events and demands in w in place, and build replies with j and
 * el. Any refusal is thrown as ApiFail, whose code is the HTTP status, error the machine code and
 * the exception message the text. Results depend on w.now(), so repeated calls can answer
 * differently as the clock moves.
 */
class ApiFail(val code: Int, val error: String, message: String = "") : Exception(message)

/** A JSON object from pairs; null values are left out. */
fun j(vararg p: Pair<String, Any?>): JsonObject = JsonObject().apply { p.forEach { (k, v) -> if (v != null) add(k, el(v)) } }

/**
 * Lists are converted item by item, so a null inside one becomes a JSON null even though j drops
 * nulls at the top level; other types fall back to toString, so the Char 'A' becomes "A".
 */
fun el(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(el(it)) } }
    else -> JsonPrimitive(v.toString())
}

// Body readers: a nested value may come as an object or as a string holding one.
private fun JsonObject.o(k: String): JsonObject? = get(k)?.let {
    // Text that does not parse as a JSON object gives null rather than an error, and so do arrays
    // and JSON null.
    when {
        it.isJsonObject -> it.asJsonObject
        it.isJsonPrimitive -> runCatching { JsonParser.parseString(it.asString).asJsonObject }.getOrNull()
        else -> null
    }
}
/**
 * JSON null is not a primitive, so it reads as absent; a number reads as its text, so 12 gives
 * "12".
 */
private fun JsonObject.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
/**
 * Parsing goes through Double, so "12.7" and 12.7 both give 12 and "1e3" gives 1000; text that is
 * not a number gives null.
 */
private fun JsonObject.l(k: String): Long? = s(k)?.toDoubleOrNull()?.toLong()
/**
 * Gson gives true only for the boolean true or the text "true" in any case, so the number 1 reads
 * as false.
 */
private fun JsonObject.b(k: String): Boolean? = get(k)?.takeIf { it.isJsonPrimitive }?.asBoolean

/**
 * Apart from the two formatters, everything the handlers read or change lives in w.
 */
class Api(private val w: World) {
    private val dmy = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    /**
     * Hours are not padded, so 8:05 prints as "8:05" and 17:30 as "17:30".
     */
    private val hm = DateTimeFormatter.ofPattern("H:mm")

    /**
     * Only a few branches look at method; for every other path GET and POST act the same, so any
     * method on "events" clocks in.
     */
    fun handle(method: String, path: String, q: Map<String, String>, b: JsonObject, bearer: String?): JsonElement {
        if (path == "login") return login(b)
        // A bearer that w.tokens does not know, or whose user w.user cannot find, ends here with
        // 401.
        val me = w.user(w.tokens[bearer]) ?: throw ApiFail(401, "unauthorized", "Missing or invalid bearer")
        // The exact admin/users paths are tested before the general admin/users/{id} branch, which
        // would otherwise take "recognize" as an id and answer 404.
        val s = path.split("/")
        return when {
            // A fresh token is added; the bearer used for this call stays valid in w.tokens.
            path == "renew" -> j("bearer" to token(me))
            path == "events/categories" -> el(w.categories.filter { it.clocking }.map(::catJ))
            // Newest 50 of this user's events; a pair is attached only when the event's category
            // has a pairId.
            path == "events/latest" -> el(w.events.filter { it.userId == me.id }.sortedByDescending { it.ts }.take(50)
                .map { e -> eventJ(e).also { o -> if (w.cat(e.categoryId)?.pairId != null) o.add("pair_event_category", pairJ(e)) } })
            path == "events/current" -> currentJ(me)
            path == "events" -> clock(me, b, "mobile")
            // The default length is 7200 s for arrival-only categories, else DAY; the shortest
            // allowed is 1800 s.
            path == "event_category_groups/for_current_user" -> el(w.categories.filter { it.kind == 'A' }.map { c ->
                j("event_category" to catJ(c), "remaining_fund" to w.fundLeft(me.id, c)?.let(::fundJ), "approvable_status" to 0,
                    "default_start_at" to j("h" to 8, "m" to 0), "default_duration" to if (c.onlyArrival) 7200 else DAY, "minimal_duration" to 1800)
            })
            path == "users/current" -> userJ(me)
            // The earliest start is the first day of the previous month, so on 15 March it is 1
            // February.
            path == "users/preferences" -> j(
                "request" to j("earliest_possible_start" to w.at(w.date(w.now()).withDayOfMonth(1).minusMonths(1))),
                "work_time" to j("start_hour" to 8, "start_minute" to 0, "duration" to DAY))
            path == "users/work_days" -> workDays(q)
            // A missing or non-text token sets the stored one to null; the reply is an empty
            // object.
            path == "users/notification_token" -> { me.notificationToken = b.s("token"); j() }
            path == "admin/system/settings" -> settings()
            path == "admin/current" -> j("rights" to me.rights.filter { it in ADMIN_RIGHTS }, "groups" to groupsJ())
            // POST creates a user; any other method on the same path lists users.
            path == "admin/users" && method == "POST" -> saveUser(need(me, "register_user"), null, b)
            path == "admin/users" -> listUsers(need(me, "list_users"), q)
            // Candidates hold some admin right or approval access; the user named by user_id is
            // left out, and without user_id no one is.
            path == "admin/users/possible_superiors" ->
                el(w.users.filter { it.id != q["user_id"]?.toLongOrNull() && (it.rights.isNotEmpty() || it.userRights["allow_approval_access"] == true) }.map(::refJ))
            path == "admin/users/recognize" -> recognize(need(me, "face_recognition"), b)
            s.size >= 3 && s[0] == "admin" && s[1] == "users" -> {
                val u = w.user(s[2].toLongOrNull()) ?: throw ApiFail(404, "not_found", "No such user")
                // The event subpath skips this check and has its own at 212; PUT and POST need
                // register_user, other methods list_users.
                if (s.getOrNull(3) != "event") need(me, if (method == "PUT" || method == "POST") "register_user" else "list_users")
                when (s.getOrNull(3)) {
                    null -> if (method == "PUT" || method == "POST") saveUser(me, u, b) else profileJ(u)
                    "state" -> stateJ(u)
                    "categories" -> el(w.categories.filter { it.clocking }.map(::catJ))
                    "event" -> {
                        // Any right whose name starts with assisted_clock_in is enough.
                        if (me.rights.none { it.startsWith("assisted_clock_in") }) throw ApiFail(403, "not_allowed")
                        // The platform "manual" skips the mobile access check in clock.
                        clock(u, b, "manual")
                    }
                    else -> throw ApiFail(404, "not_found")
                }
            }
            s[0] == "reports" -> {
                // Year and month default to those of now; a month outside 1..12 makes YearMonth.of
                // throw DateTimeException rather than ApiFail.
                val month = YearMonth.of(q["year"]?.toIntOrNull() ?: w.date(w.now()).year, q["month"]?.toIntOrNull() ?: w.date(w.now()).monthValue)
                when (s.getOrNull(1)) {
                    "summary" -> summary(me, month)
                    "detailed_summary" -> detailedSummary(me, month)
                    "activities" -> activities(me, month)
                    else -> throw ApiFail(404, "not_found")
                }
            }
            s[0] == "time_logs" && s.size == 2 -> timeLogJ(me, s[1])
            s[0] == "time_off_requests" -> requests(me, method, s.drop(1), b)
            else -> throw ApiFail(404, "not_found", "Unknown path $path")
        }
    }

    // --- authentication

    private fun login(b: JsonObject): JsonElement {
        // The e-mail is trimmed and compared ignoring case, the password exactly; a missing e-mail
        // matches no one, giving 401.
        val u = w.users.firstOrNull { it.email.equals(b.s("email")?.trim(), true) && it.password == b.s("password") }
            ?: throw ApiFail(401, "invalid_credentials")
        // device_id echoes device.uuid when sent, else a new random UUID.
        return j("user_id" to u.id, "device_id" to (b.o("device")?.s("uuid") ?: UUID.randomUUID().toString()),
            "personal_number" to u.personalNumber, "first_name" to u.firstName, "last_name" to u.lastName,
            "bearer" to token(u), "admin_section_allowed" to ("list_users" in u.rights))
    }

    /**
     * Each call adds another token for the user.
     */
    private fun token(u: User) = UUID.randomUUID().toString().also { w.tokens[it] = u.id }

    /**
     * Returns the caller so it can be passed straight on to the handler.
     */
    private fun need(me: User, right: String) = if (right in me.rights) me else throw ApiFail(403, "not_allowed")

    // --- events

    private fun catJ(c: Category) = j("id" to c.id, "name" to c.name, "logo_id" to c.logo, "only_arrival" to c.onlyArrival, "with_automatic_break" to c.autoBreak)
    /**
     * An unknown id throws NullPointerException here, not ApiFail.
     */
    private fun category(id: Long) = w.cat(id)!!
    /**
     * An unknown category gives an empty object.
     */
    private fun evCatJ(c: Category?) = c?.let { j("name" to it.name, "logo_id" to it.logo, "status" to it.status) } ?: j()
    private fun pairJ(e: Event?) = w.pairOf(e).let { j("name" to it.name, "logo_id" to it.logo) }
    private fun eventJ(e: Event) = j("id" to e.id, "timestamp" to e.ts, "event_category" to evCatJ(w.cat(e.categoryId)),
        "platform" to e.platform, "location" to e.location, "network" to e.network)

    /**
     * Breaks count toward this balance: worked 10 h, breaks 1 h, no absence and a fund to date of
     * 8 h give 10800 s.
     */
    private fun balanceJ(u: User) = w.stats(u.id, YearMonth.from(w.date(w.now()))).let {
        j("from_start_of_month_to_current_day" to it.worked + it.breaks + it.absent - it.fundToDate, "breaks_duration" to it.breaks)
    }

    /**
     * With no event yet, event_category is an empty object and the other event fields are absent;
     * the pair and balance are added in both cases.
     */
    private fun currentJ(u: User): JsonObject {
        val e = w.lastEvent(u.id)
        return (e?.let(::eventJ) ?: j("event_category" to j())).apply {
            add("pair_event_category", pairJ(e))
            add("balance_info", balanceJ(u))
        }
    }

    /**
     * Breaks are left out of time_worked, unlike the balance.
     */
    private fun stateJ(u: User): JsonObject = w.stats(u.id, YearMonth.from(w.date(w.now()))).let { st ->
        currentJ(u).apply { addProperty("time_worked", st.worked + st.absent); addProperty("work_fund", st.fundToDate) }
    }

    /** A clock-in: the first category stands for the pair of the current event. */
    private fun clock(u: User, b: JsonObject, platform: String): JsonElement {
        // Read through l, so "5" and 5.0 are both accepted.
        val asked = b.l("event_category_id") ?: throw ApiFail(400, "invalid_category", "event_category_id is missing")
        val current = w.lastEvent(u.id)
        // ARRIVAL or 0 means the pair of the current event; any other id must be a known clocking
        // category, and only that case throws.
        val c = if (asked == ARRIVAL || asked == 0L) w.pairOf(current) else w.cat(asked)?.takeIf { it.clocking }
            ?: throw ApiFail(400, "invalid_category", "Unknown event category")
        // Checked after the category, so a bad category gives 400 even without mobile access.
        if (platform == "mobile" && u.userRights["allow_mobile_access"] != true) throw ApiFail(403, "not_allowed")
        val location = b.o("location")
        if (u.collectGps && location == null) throw ApiFail(406, "missing_location")
        // The timestamp is the later of now and the last event plus one, so events stay strictly
        // increasing: last 1000 with now 1000 gives 1001.
        w.events += Event(w.id(), u.id, c.id, maxOf(w.now(), (current?.ts ?: 0) + 1), platform, location, b.o("network"))
        // The reply already reflects the new event.
        return currentJ(u)
    }

    // --- users

    private fun groupsJ() = w.groups.map { (id, name) -> j("id" to id, "name" to name) }
    private fun refJ(u: User) = j("id" to u.id, "first_name" to u.firstName, "last_name" to u.lastName)
    /**
     * A null photo gives null, which j then leaves out.
     */
    private fun photoJ(p: Photo?) = p?.let { j("format" to it.format, "data" to it.data) }

    /**
     * is_superior is true when any user names u as superior.
     */
    private fun userJ(u: User) = j("id" to u.id, "first_name" to u.firstName, "last_name" to u.lastName, "collect_gps" to u.collectGps,
        "is_superior" to w.users.any { it.superiorId == u.id }, "personal_number" to u.personalNumber,
        "identity_card_number" to u.identityCardNumber, "birth_number" to u.birthNumber, "date_of_birth" to u.dateOfBirth,
        "mobile_clockin_allowed" to (u.userRights["allow_mobile_access"] == true), "avatar_photo" to photoJ(u.avatar))

    /**
     * A groupId missing from w.groups leaves the group without a name; admin_rights is always
     * ["update"].
     */
    private fun profileJ(u: User) = j("id" to u.id, "first_name" to u.firstName, "last_name" to u.lastName,
        "group" to j("id" to u.groupId, "name" to w.groups[u.groupId]), "position" to u.position, "personal_number" to u.personalNumber,
        "birth_number" to u.birthNumber, "identity_card_number" to u.identityCardNumber, "date_of_birth" to u.dateOfBirth,
        "superior" to w.user(u.superiorId)?.let(::refJ), "pin" to u.pin, "user_rights" to JsonObject().apply { u.userRights.forEach { (k, v) -> addProperty(k, v) } },
        "admin_rights" to listOf("update"), "collect_gps" to u.collectGps, "recognition_photos" to u.faces.map(::photoJ),
        "avatar_photo" to photoJ(u.avatar))

    /**
     * The search is a case-insensitive substring of first name, last name, e-mail and position
     * joined by spaces, so an empty search matches everyone; offset 20 with limit 10 returns
     * matches 21 to 30.
     */
    private fun listUsers(me: User, q: Map<String, String>): JsonElement {
        val search = q["search"].orEmpty().lowercase()
        val found = w.users.filter { "${it.firstName} ${it.lastName} ${it.email} ${it.position}".lowercase().contains(search) }
            .drop(q["offset"]?.toIntOrNull() ?: 0).take(q["limit"]?.toIntOrNull() ?: 20)
        return j("records" to found.map { j("id" to it.id, "first_name" to it.firstName, "last_name" to it.lastName, "position" to it.position, "avatar_photo" to photoJ(it.avatar)) })
    }

    /** POST admin/users (old == null) creates a user, PUT admin/users/{id} changes one. */
    private fun saveUser(me: User, old: User?, b: JsonObject): JsonElement {
        val cred = b.o("credentials")
        val email = cred?.s("email")
        // The clash check ignores case and the user being edited, and runs before any user is
        // created.
        if (email != null && w.users.any { it.email.equals(email, true) && it !== old }) throw ApiFail(409, "email_taken", "E-mail is already used")
        // A new user takes e-mail and password from credentials, or empty strings, and joins
        // w.users before the fields below are set.
        val u = old ?: User(w.id(), email ?: "", cred?.s("password") ?: "", "", "").also { w.users += it }
        b.s("first_name")?.let { u.firstName = it }
        b.s("last_name")?.let { u.lastName = it }
        b.s("personal_number")?.let { u.personalNumber = it }
        b.s("date_of_birth")?.let { u.dateOfBirth = it }
        // An id not in w.groups leaves the group as it was.
        b.l("group_id")?.let { if (it.toInt() in w.groups) u.groupId = it.toInt() }
        // A negative id or the user's own id clears the superior, and so does an id that w.user
        // cannot resolve.
        b.l("superior_id")?.let { u.superiorId = if (it < 0 || it == u.id) null else w.user(it)?.id }
        // Keys outside USER_RIGHTS are ignored.
        b.o("rights")?.entrySet()?.forEach { (k, v) -> if (k in USER_RIGHTS) u.userRights[k] = v.asBoolean }
        b.b("collect_gps")?.let { u.collectGps = it }
        // Runs after the clash check, so the e-mail written here has already been checked.
        cred?.let { c -> c.s("email")?.let { u.email = it }; c.s("password")?.let { u.password = it } }
        // Photos may come as objects or as JSON text, with format defaulting to jpeg; "replace"
        // swaps the set and any other action appends.
        b.getAsJsonArray("recognition_photos")?.let { a ->
            val sent = a.mapNotNull { p -> (if (p.isJsonObject) p.asJsonObject else JsonParser.parseString(p.asString).asJsonObject).let { Photo(it.s("format") ?: "jpeg", it.s("data") ?: "") } }
            u.faces = if (b.s("recognition_photo_action") == "replace") sent else u.faces + sent
        }
        b.o("avatar_photo")?.let { u.avatar = Photo(it.s("format") ?: "jpeg", it.s("data") ?: "") }
        // Only the id is returned.
        return j("id" to u.id)
    }

    private fun recognize(me: User, b: JsonObject): JsonElement {
        val data = b.o("recognition_photo")?.s("data")
        // The photo data must equal a stored face exactly; the first such user in w.users wins,
        // and missing data gives 404.
        val u = w.users.firstOrNull { u -> data != null && u.faces.any { it.data == data } } ?: throw ApiFail(404, "not_found", "No user matches the face")
        return j("user_id" to u.id)
    }

    /**
     * Fixed values apart from the version taken from StubServer.
     */
    private fun settings() = j("dot" to j("alternative_instructions" to false, "camera_facing" to "front", "dot_allowed" to true,
        "face_capture_mode" to "auto", "identity_card_capture_mode" to "auto", "max_eye_distance_ratio" to 0.45,
        "min_eye_distance_ratio" to 0.1, "request_crop_image" to true, "request_full_image" to false,
        "request_template" to false, "show_check_animation" to true),
        "fingera_version" to StubServer.version, "mobile_clockin_allowed" to true, "dot_allowed" to true)

    /**
     * from and to are timestamps defaulting to now; to is cut to two years after from, and a to
     * before from gives an empty array.
     */
    private fun workDays(q: Map<String, String>): JsonElement {
        val now = w.now()
        var d = w.date(q["from"]?.toLongOrNull() ?: now)
        val to = w.date(q["to"]?.toLongOrNull() ?: now).let { if (it.isAfter(d.plusYears(2))) d.plusYears(2) else it }
        val out = JsonArray()
        // Inclusive of to, so from equal to to gives one day.
        while (!d.isAfter(to)) {
            // A day can be both weekend and state_holiday; work_day appears only when neither
            // applies.
            val types = listOfNotNull("weekend".takeIf { w.weekend(d) }, "state_holiday".takeIf { w.holiday(d) }).ifEmpty { listOf("work_day") }
            out.add(j("date" to w.at(d), "types" to types))
            d = d.plusDays(1)
        }
        return out
    }

    // --- reports

    private fun durJ(secs: Long) = Math.abs(secs).let { a -> j("d" to a / 86400, "h" to a % 86400 / 3600, "m" to a % 3600 / 60, "sign" to "-".takeIf { secs < 0 }) }
    /** Funds count days of 8 hours. */
    private fun fundJ(secs: Long) = Math.abs(secs).let { a -> j("d" to a / DAY, "h" to a % DAY / 3600, "m" to a % 3600 / 60, "sign" to if (secs < 0) "-" else "+") }
    /**
     * No days and seconds dropped: 90000 gives "25h 0m", -5400 gives "-1h 30m".
     */
    private fun hours(secs: Long) = "${if (secs < 0) "-" else ""}${Math.abs(secs) / 3600}h ${Math.abs(secs) % 3600 / 60}m"

    /**
     * Breaks are left out of this Balance, unlike balanceJ; the work fund row is the whole
     * month's, and one "left" row follows for each category with a fund.
     */
    private fun summary(me: User, month: YearMonth) = w.stats(me.id, month).let { st ->
        el(listOf("Worked" to hours(st.worked), "Breaks" to hours(st.breaks), "Absences" to hours(st.absent),
            "Work fund" to hours(st.fund), "Balance" to hours(st.worked + st.absent - st.fundToDate))
            .map { (n, v) -> j("name" to n, "value" to v) } +
            w.categories.mapNotNull { c -> w.fundLeft(me.id, c)?.let { j("name" to "${c.name} left", "value" to hours(it)) } })
    }

    private fun detailedSummary(me: User, month: YearMonth): JsonElement {
        val st = w.stats(me.id, month)
        val over = st.worked + st.absent - st.fundToDate
        return j("funds" to w.categories.filter { it.fundDays != null }.map { c ->
            val total = c.fundDays!! * DAY
            val left = w.fundLeft(me.id, c)!!
            j("id" to c.id, "name" to c.name, "logo_id" to c.logo, "icon" to j("logo_id" to c.logo, "color" to c.color, "abbr" to c.name.take(2).uppercase()),
                "remaining" to fundJ(left), "spent" to fundJ(total - left), "total" to fundJ(total))
        }, "events" to st.byCategory.map { (c, secs) -> j("event_category" to evCatJ(w.cat(c)), "total_duration" to durJ(secs)) },
            "statistics" to listOf(j("title" to "Work fund", "ratio" to if (st.fund > 0) (st.worked + st.absent) * 100 / st.fund else 0,
                "spent" to fundJ(st.worked + st.absent), "remaining" to fundJ(maxOf(0, st.fund - st.worked - st.absent)), "total" to fundJ(st.fund))),
            "overtimes" to j("total_duration" to durJ(maxOf(0, over)),
                "values" to listOf(j("title" to "Overtime", "duration" to durJ(maxOf(0, over)), "ratio" to 100))))
    }

    private fun activities(me: User, month: YearMonth): JsonElement {
        // Logs are picked by the month of their start date.
        val logs = w.logs(me.id).filter { YearMonth.from(w.date(it.start)) == month }.sortedBy { it.start }
        return el(logs.map { l ->
            val c = category(l.categoryId)
            // Identity check: only the earliest ARRIVAL log of each day can be late, so a second
            // arrival that day never is.
            val firstArrival = logs.firstOrNull { it.categoryId == ARRIVAL && w.date(it.start) == w.date(l.start) } === l
            val t = w.time(l.start)
            // Late means strictly after 8:10, so 8:10 is on time and 8:11 late; an open log has no
            // end or duration.
            j("time_log_id" to l.id, "date" to w.date(l.start).format(dmy), "start" to t.format(hm),
                "end" to l.end?.let { w.time(it).format(hm) }, "duration" to l.end?.let { hours(it - l.start) },
                "late_arrival" to (firstArrival && t.toLocalTime() > java.time.LocalTime.of(8, 10)),
                "type" to if (pendingFor(l.id) != null) "pending" else l.type, "event_category" to catJ(c), "category_name" to c.name)
        })
    }

    /**
     * Links a demand to a log only through timeLogId, which delete and edit demands set.
     */
    private fun pendingFor(logId: String) = w.demands.firstOrNull { it.status == "pending" && it.timeLogId == logId }

    private fun timeLogJ(me: User, id: String): JsonElement {
        val l = w.logs(me.id).firstOrNull { it.id == id } ?: throw ApiFail(404, "not_found", "No such time log")
        // Only classic and manual logs can be changed, and only while no request on them is
        // pending.
        val own = l.type == "classic" || l.type == "manual"
        // An open log's duration runs up to now.
        return j("id" to l.id, "created_at" to l.createdAt, "start" to l.start, "end" to l.end,
            "type" to if (pendingFor(id) != null) "pending" else l.type, "duration" to durJ((l.end ?: w.now()) - l.start),
            "rights" to if (own && pendingFor(id) == null) listOf("update", "delete") else listOf(),
            "user" to refJ(me), "event_category" to catJ(category(l.categoryId)),
            "time_off_requests" to w.demands.filter { it.timeLogId == id || id.startsWith("r${it.id}-") }.map { j("id" to it.id, "mark" to marks(it).last()) })
    }

    // --- time-off requests

    private fun marks(d: Demand) = when (d.kind) {
        "edit" -> listOf(if (d.status == "approved") "old" else "original", "modified")
        "delete" -> listOf(if (d.status == "approved") "deleted" else "to_delete")
        else -> listOf(if (d.status == "approved") "created" else "proposed")
    }

    /**
     * days_count is the number of date entries, whatever their lengths.
     */
    private fun itemJ(d: Demand) = category(d.categoryId).let { c ->
        j("id" to d.id, "kind" to d.kind, "event_category_id" to c.id, "name" to c.name, "logo_id" to c.logo,
            "start" to d.start, "end" to d.end, "days_count" to d.dates.size, "status" to d.status)
    }

    private fun detailJ(d: Demand, me: User): JsonObject {
        val c = category(d.categoryId)
        val requester = w.user(d.requesterId)!!
        val approvers = w.approvers(d)
        val rights = mutableListOf<String>()
        if (me.id == d.requesterId && d.status == "pending") rights += listOf("update", "cancel")
        // An approved creation can be canceled only before it starts.
        if (me.id == d.requesterId && d.status == "approved" && d.kind == "create" && d.start > w.now()) rights += "cancel"
        if (approvers.any { it.id == me.id } && d.status == "pending") rights += listOf("approve", "deny")
        // Each date of a creation becomes its own log with id r{id}-{index} and no end when its
        // duration is missing; a delete or edit shows the original log, and an edit adds the
        // changed one as {logId}-m.
        val logs = when (d.kind) {
            "create" -> d.dates.mapIndexed { i, (s, dur) -> j("id" to "r${d.id}-$i", "start" to s, "end" to dur?.let { s + it }, "duration" to durJ(dur ?: 0), "mark" to marks(d)[0], "event_category" to catJ(c)) }
            else -> listOf(j("id" to d.timeLogId, "start" to d.origStart, "end" to d.origEnd, "duration" to durJ((d.origEnd ?: d.origStart) - d.origStart),
                "mark" to marks(d)[0], "event_category" to catJ(category(d.origCat)))) +
                (if (d.kind == "edit") listOf(j("id" to "${d.timeLogId}-m", "start" to d.start, "end" to d.end, "duration" to durJ(d.end - d.start), "mark" to if (d.status == "approved") "modified" else "proposed", "event_category" to catJ(c))) else listOf())
        }
        // Creations report d.total; edits and deletes report end minus start.
        return j("id" to d.id, "requester" to refJ(requester), "start" to d.start, "end" to d.end,
            "duration" to durJ(if (d.kind == "create") d.total else d.end - d.start), "with_automatic_break" to d.autoBreak,
            "kind" to d.kind, "status" to d.status,
            "approvers" to approvers.map { a ->
                val acted = d.resolvedBy == a.id
                // Only the approver who resolved shows a status and note; the others show
                // "unknown" and the creation time.
                j("user" to refJ(a).apply { photoJ(a.avatar)?.let { add("avatar_photo", it) } },
                    "action" to if (acted && d.status in setOf("approved", "denied")) d.status else "unknown",
                    "note" to d.approverNote.takeIf { acted }, "updated_at" to (d.resolvedAt.takeIf { acted } ?: d.createdAt))
            },
            "approver_note" to d.approverNote, "resolved_by" to w.user(d.resolvedBy)?.let(::refJ), "event_category" to catJ(c),
            "fund" to w.fundLeft(d.requesterId, c)?.let { j("id" to c.id, "name" to c.name, "logo_id" to c.logo, "remaining" to fundJ(it)) },
            "requester_note" to d.note, "created_at" to d.createdAt, "rights" to rights, "time_logs" to logs)
    }

    /**
     * Routes on the segments after time_off_requests; the fixed names are tested before the id
     * forms.
     */
    private fun requests(me: User, method: String, s: List<String>, b: JsonObject): JsonElement {
        val mine = w.demands.filter { it.requesterId == me.id }
        val toApprove = w.demands.filter { d -> w.approvers(d).any { it.id == me.id } }
        // Ids are compared as text, so "07" does not find demand 7.
        fun find(id: String) = w.demands.firstOrNull { "${it.id}" == id } ?: throw ApiFail(404, "not_found", "No such request")
        fun ownPending(id: String) = find(id).also { if (it.requesterId != me.id || it.status != "pending") throw ApiFail(403, "not_allowed") }
        val now = w.now()
        return when {
            // Approved requests split by whether their end has passed; canceled ones are listed
            // with the denied.
            s == listOf("summary", "own") -> j(
                "pending" to mine.filter { it.status == "pending" }.map(::itemJ),
                "approved_upcoming" to mine.filter { it.status == "approved" && it.end >= now }.map(::itemJ),
                "approved_history" to mine.filter { it.status == "approved" && it.end < now }.map(::itemJ),
                "denied" to mine.filter { it.status == "denied" || it.status == "canceled" }.map(::itemJ))
            // Canceled requests are hidden; everything not pending counts as resolved.
            s == listOf("summary", "superior") -> toApprove.filter { it.status != "canceled" }.partition { it.status == "pending" }.let { (p, r) ->
                fun approvalJ(d: Demand) = itemJ(d).apply {
                    addProperty("created_at", d.createdAt)
                    add("requester", refJ(w.user(d.requesterId)!!))
                    w.fundLeft(d.requesterId, category(d.categoryId))?.let { add("remaining_fund", fundJ(it)) }
                }
                j("pending" to p.map(::approvalJ), "resolved" to r.map(::approvalJ))
            }
            s == listOf("pending_count") -> j("pending_count" to toApprove.count { it.status == "pending" })
            s == listOf("create") -> {
                // A missing id is looked up as -1; only kind 'A' categories are accepted.
                val c = w.cat(b.l("event_category_id") ?: -1)?.takeIf { it.kind == 'A' } ?: throw ApiFail(400, "invalid_category", "Unknown event category")
                val d = Demand(w.id(), me.id, "create", c.id, dates(b), b.s("requester_note").orEmpty(), b.b("with_automatic_break"), now)
                w.demands += d
                detailJ(d, me)
            }
            s.size == 2 && s[0] == "create" -> ownPending(s[1]).let { d ->
                w.cat(b.l("event_category_id") ?: -1)?.takeIf { it.kind == 'A' }?.let { d.categoryId = it.id }
                // Dates are replaced and must not be empty; a missing note becomes empty and a
                // missing break flag null.
                d.dates = dates(b); d.note = b.s("requester_note").orEmpty(); d.autoBreak = b.b("with_automatic_break")
                detailJ(d, me)
            }
            s.size == 2 && s[0] == "edit" -> ownPending(s[1]).let { d ->
                val start = b.l("start") ?: d.start
                d.dates = range(b, start)
                // Any known category is accepted here, not only kind 'A'.
                w.cat(b.l("event_category_id") ?: -1)?.let { d.categoryId = it.id }
                d.note = b.s("requester_note").orEmpty()
                detailJ(d, me)
            }
            s == listOf("delete") || s == listOf("edit") -> {
                val id = b.s("time_log_id")
                // Only the caller's own classic or manual logs can be requested.
                val l = w.logs(me.id).firstOrNull { it.id == id && (it.type == "classic" || it.type == "manual") }
                    ?: throw ApiFail(404, "not_found", "No such time log")
                if (pendingFor(l.id) != null) throw ApiFail(409, "already_requested", "A request for this time log is pending")
                // A delete covers the whole log, zero length when open, and keeps its original
                // start, end and category.
                val d = if (s[0] == "delete") Demand(w.id(), me.id, "delete", l.categoryId, listOf(l.start to (l.end ?: l.start) - l.start),
                    b.s("requester_note").orEmpty(), null, now, l.id, l.categoryId, l.start, l.end)
                else {
                    val start = b.l("start") ?: l.start
                    // An unknown id falls back to the log's category.
                    val c = w.cat(b.l("event_category_id") ?: l.categoryId) ?: category(l.categoryId)
                    Demand(w.id(), me.id, "edit", c.id, range(b, start), b.s("requester_note").orEmpty(),
                        null, now, l.id, l.categoryId, l.start, l.end)
                }
                w.demands += d
                detailJ(d, me)
            }
            s.size == 2 && s[1] in setOf("approve", "deny") -> find(s[0]).let { d ->
                if (d.status != "pending" || w.approvers(d).none { it.id == me.id }) throw ApiFail(403, "not_allowed", "The request is already resolved")
                d.status = if (s[1] == "approve") "approved" else "denied"
                d.approverNote = b.s("approver_note"); d.resolvedBy = me.id; d.resolvedAt = now
                // Only edits and deletes change logs here; an approved creation is shown through
                // its date entries.
                if (d.status == "approved" && d.kind != "create") w.apply(d)
                detailJ(d, me)
            }
            s.size == 2 && s[1] == "cancel" -> find(s[0]).let { d ->
                if (d.requesterId != me.id || !(d.status == "pending" || (d.status == "approved" && d.kind == "create" && d.start > now)))
                    throw ApiFail(403, "not_allowed")
                d.status = "canceled"
                detailJ(d, me)
            }
            s.size == 1 -> find(s[0]).let { d ->
                if (d.requesterId != me.id && w.approvers(d).none { it.id == me.id }) throw ApiFail(403, "not_allowed")
                detailJ(d, me)
            }
            else -> throw ApiFail(404, "not_found")
        }
    }

    private fun range(b: JsonObject, start: Long): List<Pair<Long, Long?>> =
        listOf(start to ((b.l("end") ?: start) - start).also { if (it < 0) throw ApiFail(400, "invalid_range", "The end is before the start") })

    private fun dates(b: JsonObject): List<Pair<Long, Long?>> =
        b.getAsJsonArray("dates")?.map { it.asJsonObject }?.mapNotNull { o -> o.l("date")?.let { it to o.l("duration") } }
            ?.takeIf { it.isNotEmpty() } ?: throw ApiFail(400, "invalid_dates", "No dates")

    // --- document OCR: no vision; fields at places computed from the image size, empty and of low confidence.

    fun ocr(b: JsonObject): JsonElement {
        val image = b.s("image") ?: throw ApiFail(400, "missing_image", "No image")
        // The MIME decoder tolerates line breaks; data that does not decode or is not an image
        // leaves img null and every size at 0.
        val img = runCatching { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(image))) }.getOrNull()
        val (wd, ht) = (img?.width ?: 0) to (img?.height ?: 0)
        // Without a filter three fields are returned.
        val ids = b.o("filter")?.getAsJsonArray("textFieldsIds")?.map { it.asString } ?: listOf("given_names", "surname", "date_of_birth")
        // The image is echoed only when normalizedDocumentImage is true; the country advice
        // becomes the document code.
        return j("normalizedImage" to image.takeIf { b.b("normalizedDocumentImage") == true },
            "documentType" to j("code" to (b.o("documentTypeAdvice")?.s("country") ?: "UNKNOWN"), "id" to "unknown"),
            "textFields" to JsonObject().apply {
                // Field i sits at 40 % of the width and (30 + 10i) % of the height, half as wide
                // and a twelfth as high: for 1000 x 600 and i = 1 that gives x 400, y 240, width
                // 500, height 50; from the eighth field on, y reaches the full height.
                ids.forEachIndexed { i, id ->
                    add(id, j("roi" to j("x" to wd * 4 / 10, "y" to ht * (3 + i) / 10, "width" to wd / 2, "height" to ht / 12),
                        "lines" to listOf(j("value" to "", "confidence" to 0.0))))
                }
            })
    }
}
