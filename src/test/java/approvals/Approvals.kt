package approvals

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bribetra.fingera.R
import com.google.gson.JsonParser
import harness.AppDriver
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// Steps the approval tests share.

fun AppDriver.boss(): AppDriver = launch().login("boss@acme.example", "secret2")

/** From the main screen, opens the inbox by the Requests tab's icon. */
fun AppDriver.openInbox(): AppDriver {
    click(R.id.bottom_requests)
    waitUntil("the inbox icon") { activity.findViewById<View>(R.id.demand_inbox_parent)?.isShown == true }
    click(R.id.demand_inbox_parent).follow()
    return waitUntil("the inbox") { rows(R.id.inbox_list).size > 1 }
}

/** The rows of a list, each as the texts it shows: scrolls through the list and back to its top. */
fun AppDriver.rows(list: Int): List<List<String>> {
    val l = activity.findViewById<RecyclerView>(list) ?: return emptyList()
    val seen = sortedMapOf<Int, List<String>>()
    while (true) {
        (0 until l.childCount).map { l.getChildAt(it) }.forEach { seen[l.getChildAdapterPosition(it)] = visibleText(it) }
        if (!l.canScrollVertically(1)) break
        l.scrollBy(0, l.height / 2)
        settle(20)
    }
    l.scrollToPosition(0)
    settle(20)
    return seen.values.toList()
}

/** The first row of a list that shows all of [texts], scrolled into view. */
fun AppDriver.row(list: Int, vararg texts: String): View {
    val all = rows(list)
    val at = all.indexOfFirst { r -> texts.all { t -> r.any { it.contains(t) } } }
    if (at < 0) throw AssertionError("No row with ${texts.toList()} in $all")
    val l = activity.findViewById<RecyclerView>(list)
    l.scrollToPosition(at)
    settle(20)
    return l.findViewHolderForAdapterPosition(at)!!.itemView
}

/** The texts of a list from the row that shows [header] up to the next row that shows one of [others]. */
fun AppDriver.section(list: Int, header: String, vararg others: String): List<String> =
    rows(list).dropWhile { header !in it }.drop(1).takeWhile { r -> others.none { it in r } }.flatten()

/** Back on the main screen: logs out from the attendance page's menu and logs in as [email]. */
fun AppDriver.relogin(email: String, password: String): AppDriver {
    click(R.id.bottom_attendance)
    activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.logout, 0)
    follow()
    login(email, password)
    click(R.id.bottom_requests)
    return waitUntil("the requests") { rows(R.id.demands_summaries).size > 1 }
}

/** What the employee does on another device: logs in to the stand-in server and calls [path]. */
fun asEmployee(method: String, path: String) {
    val base = "https://acme.timeclock.example/api/mobile/v0/"
    val json = "application/json".toMediaType()
    val client = OkHttpClient()
    val login = Request.Builder().url(base + "login").post("""{"email":"employee@acme.example","password":"secret1"}""".toRequestBody(json)).build()
    val bearer = client.newCall(login).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["bearer"].asString }
    client.newCall(Request.Builder().url(base + path).method(method, "{}".toRequestBody(json)).header("Authorization", "Bearer $bearer").build()).execute().close()
}
