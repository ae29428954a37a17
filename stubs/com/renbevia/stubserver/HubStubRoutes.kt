// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): the hub, a live
// channel per trip. GET api/hub?tripId= answers with a response that stays open and carries one line
// each time the trip's data changes (the other domains call HubStore.publish). Also the trip access
// rule the trip-scoped routes of days, events, ideas, flights and comments share.
package com.renbevia.stubserver

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class HubStore {
    private val listeners = CopyOnWriteArrayList<Pair<Long, LinkedBlockingQueue<String>>>()

    /** Sends [message] to everyone connected to trip [tripId]. */
    fun publish(tripId: Long, message: String) = listeners.filter { it.first == tripId }.forEach { it.second.offer(message) }

    fun listen(tripId: Long): LinkedBlockingQueue<String> = LinkedBlockingQueue<String>().also { listeners += tripId to it }

    fun stop(queue: LinkedBlockingQueue<String>) = listeners.removeAll { it.second === queue }
}

/**
 * The trip a trip-scoped route names in {trip}: its shared key, open to anyone, or its id, open to
 * the trip's users and its team's agents.
 */
fun StubCall.tripId(): Long {
    val trip = path("trip")
    val tripId = trip.toLongOrNull() ?: return TripKeys.resolve(server, trip) ?: throw HttpError(404, "No trip $trip")
    val userId = requireUserId()
    val trips = server.store<TripStore>()
    val found = trips.trips.firstOrNull { it.id == tripId } ?: throw HttpError(404, "No trip $trip")
    val teamId = server.store<UserStore>().users[userId]?.teamId
    if (trips.tripUser(tripId, userId) == null && (teamId == null || found.teamId != teamId)) throw HttpError(403, "Not on trip $trip")
    return tripId
}

/** How a trip key becomes a trip id; the trips domain sets [resolver]. */
object TripKeys {
    var resolver: (StubServer, String) -> Long? = { _, _ -> null }
    fun resolve(server: StubServer, key: String): Long? = resolver(server, key)
}

object HubStubRoutes : StubRoutes {
    override fun register(server: StubServer) {
        val hub = server.putStore(HubStore())
        server.route("GET", "api/hub") { call ->
            val tripId = call.query("tripId")?.toLongOrNull() ?: throw HttpError(400, "Missing tripId")
            val queue = hub.listen(tripId)
            StubResponse(200, StubStream { out ->
                try {
                    // "connected" first, so the client knows it will hear of changes from now on; an
                    // empty line every 15 s without news, so a gone client is noticed.
                    out.write("connected\n".toByteArray()); out.flush()
                    while (true) {
                        val message = queue.poll(15, TimeUnit.SECONDS)
                        out.write("${message.orEmpty()}\n".toByteArray()); out.flush()
                    }
                } catch (e: IOException) {
                    // The client went away.
                } finally {
                    hub.stop(queue)
                }
            })
        }
    }
}
