// Stand-in for the app's own REST backend (not to be had here): a small HTTP server on 127.0.0.1 at a
// free port (JDK HttpServer) that keeps its data in memory, seeded from the JSON files in stubs/server-data/ (one a domain). Each
// data domain registers its routes and keeps its own store (see StubRoutes and StubRouteRegistry);
// this core routes requests, parses forms and JSON, issues and checks tokens, and answers JSON.
// Start it with StubServer.shared (or StubServer().start()), then point the app at it with
// hostOverride = server.baseUrl in a beta build.
package com.renbevia.stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.reflect.KClass

/** One data domain's routes: [register] builds the domain's store from the seed data and adds its routes. */
interface StubRoutes {
    fun register(server: StubServer)
}

/** A request answered with [status] and an error message. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

/** What a handler answers: a status, a body that is sent as JSON (raw when a ByteArray; none for null) and extra headers. */
class StubResponse(val status: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

/** A body that is sent as it is written, over a response that stays open until [write] returns (a live channel). */
fun interface StubStream { fun write(out: java.io.OutputStream) }

class StubServer(private val dataDir: File = File("stubs/server-data")) : Closeable {
    val gson: Gson = GsonBuilder().setDateFormat(DATE_FORMAT).create()

    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()
    private val stores = ConcurrentHashMap<KClass<*>, Any>()
    private val tokens = ConcurrentHashMap<String, Long>()

    /** Maps a Cognito id token to a user id; the user domain sets it. */
    var cognitoUserId: (String) -> Long? = { null }

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): StubServer {
        reset()
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.start()
        return this
    }

    override fun close() = http.stop(0)

    /** Forgets every change: reloads the seed data and lets each domain build its store again. */
    @Synchronized
    fun reset() {
        routes.clear()
        stores.clear()
        tokens.clear()
        cognitoUserId = { null }
        StubRouteRegistry.all.forEach { it.register(this) }
    }

    /** The seed data of [domain], stubs/server-data/<domain>.json, as [type] (e.g. a list type); null without that file. */
    fun <T> seed(domain: String, type: java.lang.reflect.Type): T? =
        File(dataDir, "$domain.json").takeIf { it.exists() }?.let { gson.fromJson<T>(it.readText(), type) }

    /** Keeps a domain's store, so other domains can read it with [store]. */
    fun <T : Any> putStore(store: T): T = store.also { stores[it::class] = it }

    inline fun <reified T : Any> store(): T = storeOf(T::class)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> storeOf(clazz: KClass<T>): T = stores[clazz] as? T ?: throw IllegalStateException("No store ${clazz.simpleName}")

    /**
     * Adds a route. [pattern] is a path without the leading slash; a segment in braces, such as
     * "api/users/{userId}", matches any one segment and is read with [StubCall.path].
     */
    fun route(method: String, pattern: String, handler: (StubCall) -> StubResponse) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    /** A new token that authenticates [userId] until [revokeTokens]. */
    fun issueToken(userId: Long): String = UUID.randomUUID().toString().also { tokens[it] = userId }

    fun revokeTokens(userId: Long) {
        tokens.values.removeAll { it == userId }
    }

    /** The user a request's token or Cognito token signs in, or null. */
    fun userIdFor(call: StubCall): Long? =
        call.header(TOKEN_HEADER)?.let { tokens[it] } ?: call.header(COGNITO_TOKEN_HEADER)?.let { cognitoUserId(it) }

    private class Route(val method: String, val segments: List<String>, val handler: (StubCall) -> StubResponse)

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val path = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(this) {
                val matches = routes.filter { match(it.segments, path) != null }
                val route = matches.firstOrNull { it.method.equals(exchange.requestMethod, ignoreCase = true) }
                    ?: throw HttpError(if (matches.isEmpty()) 404 else 405, "No route for ${exchange.requestMethod} /${path.joinToString("/")}")
                route.handler(StubCall(this, exchange, match(route.segments, path)!!, body))
            }
        } catch (e: HttpError) {
            StubResponse(e.status, mapOf("message" to e.message))
        } catch (e: Exception) {
            StubResponse(500, mapOf("message" to e.toString()))
        }
        (response.body as? StubStream)?.let { exchange.sendResponseHeaders(response.status, 0); return it.write(exchange.responseBody) }
        val bytes = response.body as? ByteArray ?: response.body?.let { gson.toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        response.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        exchange.sendResponseHeaders(response.status, bytes?.size?.toLong() ?: -1L)
        bytes?.let { exchange.responseBody.write(it) }
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = HashMap<String, String>()
        pattern.zip(path).forEach { (p, s) ->
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = s
            else if (p != s) return null
        }
        return params
    }

    companion object {
        /** The same format as the app's realmGson, so dates read back as sent. */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
        const val TOKEN_HEADER = "X-Auth-Token"
        const val COGNITO_TOKEN_HEADER = "X-Cognito-Token"

        /** One server for the whole process (the app reads its base URL once); call [reset] between tests. */
        val shared: StubServer by lazy { StubServer().start() }

        fun json(body: Any?, status: Int = 200) = StubResponse(status, body)
        /** 200 with no body, which Retrofit reads as Unit (a 204 would hand it null). */
        fun noContent() = StubResponse(200, null)
    }
}

/** One request as a handler sees it. */
class StubCall(
    val server: StubServer,
    private val exchange: HttpExchange,
    private val pathParams: Map<String, String>,
    /** The request body as text. */
    val body: String
) {
    val method: String get() = exchange.requestMethod

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** A path parameter; 400 when missing. */
    fun path(name: String): String = pathParams[name] ?: throw HttpError(400, "Missing path parameter $name")

    fun pathLong(name: String): Long = path(name).toLongOrNull() ?: throw HttpError(400, "$name is not a number")

    /** Every value of a query parameter, in order. */
    fun queries(name: String): List<String> = parseForm(exchange.requestURI.rawQuery)[name].orEmpty()

    fun query(name: String): String? = queries(name).firstOrNull()

    /** A field of a form-encoded body; 400 when missing. */
    fun field(name: String): String = parseForm(body)[name]?.firstOrNull() ?: throw HttpError(400, "Missing field $name")

    /** The JSON body as [T]; 400 when it is not. */
    fun <T> json(clazz: Class<T>): T = try {
        server.gson.fromJson(body, clazz) ?: throw HttpError(400, "Missing body")
    } catch (e: com.google.gson.JsonParseException) {
        throw HttpError(400, "Malformed body: ${e.message}")
    }

    /** The signed-in user's id; 401 without a valid token. */
    fun requireUserId(): Long = server.userIdFor(this) ?: throw HttpError(401, "Not signed in")

    private fun parseForm(text: String?): Map<String, List<String>> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.map { pair ->
            val parts = pair.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }.groupBy({ it.first }, { it.second })
}
