// Stand-in for the attendance server that the app talks to (the real server can't be had here):
// HTTPS on the loopback address with the self-signed certificate in stubs/server/stub-server.p12,
// answering by path whatever host the request came to (the hosts file stubs/server/hosts maps the
// app's hosts to 127.0.0.1). System properties: stubs.server.port (default 443),
// stubs.server.keystore (default the trust store, else stubs/server/stub-server.p12).
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {
    /** A time-off request as the tests read it. */
    data class RequestView(val id: Long, val requester: String, val kind: String, val category: String, val status: String, val approverNote: String?, val requesterNote: String = "",
                           val dates: List<Pair<Long, Long?>> = emptyList())

    const val PASSWORD = "changeit"
    /** The version the server reports; tests may set another. */
    @Volatile var version = SERVER_VERSION
    /** Requests answered so far. */
    @Volatile var answered = 0
    val defaultPort: Int get() = System.getProperty("stubs.server.port")?.toIntOrNull() ?: 443

    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null
    private var world = World()
    private var api = Api(world)
    private val mobile = Regex("^/api/mobile/v\\d+/(.*?)/?$")
    private val ocr = Regex("^/ocr/api/v\\d+/document/ocr/?$")

    /** Starts with a freshly seeded state and returns the bound port (0 picks a free one). */
    @Synchronized
    fun start(port: Int = defaultPort): Int {
        stop()
        world = World().apply { seed() }
        api = Api(world)
        val path = System.getProperty("stubs.server.keystore") ?: System.getProperty("javax.net.ssl.trustStore")
            ?.takeIf { it.endsWith("stub-server.p12") } ?: "stubs/server/stub-server.p12"
        val ks = KeyStore.getInstance("PKCS12").apply { File(path).inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASSWORD.toCharArray()) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.createContext("/") { handle(it) }
        pool = Executors.newFixedThreadPool(4).also { s.executor = it }
        s.start()
        server = s
        return s.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    // Accessors for the tests.
    fun currentEvent(email: String): String? = read { w -> w.users.firstOrNull { it.email == email }?.let { w.lastEvent(it.id) }?.let { w.cat(it.categoryId)?.name } }
    fun requests(): List<RequestView> = read { w ->
        w.demands.map { RequestView(it.id, w.user(it.requesterId)!!.email, it.kind, w.cat(it.categoryId)!!.name, it.status, it.approverNote, it.note, it.dates) }
    }
    fun notificationToken(email: String): String? = read { w -> w.users.firstOrNull { it.email == email }?.notificationToken }
    fun userEmails(): List<String> = read { w -> w.users.map { it.email } }
    fun userNames(): List<String> = read { w -> w.users.map { "${it.firstName} ${it.lastName}" } }
    /** The location and network sent with a user's latest event. */
    fun lastEventSent(email: String): Pair<JsonObject?, JsonObject?>? =
        read { w -> w.users.firstOrNull { it.email == email }?.let { w.lastEvent(it.id) }?.let { it.location to it.network } }
    /** A user's events, newest first: (epoch seconds, category name, platform). */
    fun events(email: String): List<Triple<Long, String, String>> = read { w ->
        w.users.firstOrNull { it.email == email }?.let { u -> w.events.filter { it.userId == u.id }.sortedByDescending { it.ts } }.orEmpty()
            .map { Triple(it.ts, w.cat(it.categoryId)!!.name, it.platform) }
    }
    fun userGroup(email: String): String? = read { w -> w.users.firstOrNull { it.email == email }?.let { w.groups[it.groupId] } }
    /** Adds a plain employee (more users than a page holds, for instance). */
    fun addUser(email: String, firstName: String, lastName: String) = read { w -> w.users += User(w.id(), email, "", firstName, lastName) }
    /** Forgets every bearer handed out, as a server that ended the sessions. */
    fun endSessions() = read { w -> w.tokens.clear() }

    private fun <T> read(f: (World) -> T): T = synchronized(this) { world }.let { w -> synchronized(w) { f(w) } }

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val path = ex.requestURI.rawPath.replace(Regex("/+"), "/")
            val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { JsonObject() }
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val w = synchronized(this) { world }
            val a = synchronized(this) { api }
            200 to synchronized(w) {
                when {
                    path == "/" -> JsonObject().apply { addProperty("status", "ok") }
                    path == "/get_version" || path == "/get_version/" -> JsonPrimitive(version)
                    ocr.matches(path) -> {
                        if (w.tokens[bearer] == null) throw ApiFail(401, "unauthorized", "Missing or invalid bearer")
                        a.ocr(json)
                    }
                    mobile.matches(path) -> a.handle(ex.requestMethod, mobile.find(path)!!.groupValues[1], query, json, bearer)
                    else -> throw ApiFail(404, "not_found", "Unknown path $path")
                }
            }
        } catch (f: ApiFail) {
            f.code to j("error" to f.error, "message" to f.message.orEmpty())
        } catch (e: Exception) {
            400 to j("error" to "bad_request", "message" to e.toString())
        }
        answered++
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toIntOrNull() ?: defaultPort)
        println("Stand-in attendance server on https://127.0.0.1:$port/ (accounts: ${userEmails().joinToString()})")
        Thread.currentThread().join()
    }
}
