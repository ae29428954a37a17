// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): a trip's
// discussion (comments stored per trip, posted, deleted by their author, the last seen one per trip
// user), the devices' push tokens and the apps' log uploads. Seeded from stubs/server-data/comments.json.
package com.renbevia.stubserver

import com.google.gson.reflect.TypeToken
import java.util.Date

data class StubComment(
    val id: Long = 0, val tripId: Long = 0, val tripUserId: Long = 0, val userId: Long = 0, val authorName: String? = null,
    val text: String? = null, val htmlText: String? = null, val replyToId: Long = 0, val createdDate: Date? = null
)

data class StubLastSeen(val tripId: Long = 0, val userId: Long = 0, val commentId: Long? = null)

class CommentStore(val comments: MutableList<StubComment> = mutableListOf(), val lastSeen: MutableList<StubLastSeen> = mutableListOf()) {
    /** Registered push tokens with their user. */
    val pushTokens = LinkedHashMap<String, Long>()
    /** Uploaded logs: the uploading user (null when signed out) and the request body. */
    val logUploads = mutableListOf<Pair<Long?, String>>()

    fun lastSeenId(tripId: Long, userId: Long) = lastSeen.firstOrNull { it.tripId == tripId && it.userId == userId }?.commentId

    fun setLastSeen(tripId: Long, userId: Long, commentId: Long?) {
        lastSeen.removeAll { it.tripId == tripId && it.userId == userId }
        lastSeen += StubLastSeen(tripId, userId, commentId)
    }
}

object CommentStubRoutes : StubRoutes {
    private data class CreateBody(val tripUserId: Long = 0, val text: String? = null, val htmlText: String? = null, val replyToId: Long = 0)
    private data class PushTokenBody(val pushToken: String? = null, val platform: String? = null, val appIdentifier: String? = null)

    override fun register(server: StubServer) {
        val store = server.putStore(server.seed<CommentStore>("comments", object : TypeToken<CommentStore>() {}.type) ?: CommentStore())
        fun publish(tripId: Long) = server.store<HubStore>().publish(tripId, "comments")

        server.route("GET", "api/trips/{trip}/comments") { call ->
            val tripId = call.tripId()
            val userId = server.userIdFor(call)
            StubServer.json(mapOf(
                "comments" to store.comments.filter { it.tripId == tripId }.sortedBy { it.id },
                "lastSeenCommentId" to userId?.let { store.lastSeenId(tripId, it) }
            ))
        }
        server.route("POST", "api/trips/{trip}/comments") { call ->
            val tripId = call.tripId()
            val userId = call.requireUserId()
            val body = call.json(CreateBody::class.java)
            if (body.text.isNullOrBlank()) throw HttpError(400, "A comment needs text")
            val comment = StubComment(
                id = (store.comments.maxOfOrNull { it.id } ?: 0L) + 1, tripId = tripId, tripUserId = body.tripUserId, userId = userId,
                authorName = server.store<UserStore>().users[userId]?.fullName, text = body.text,
                htmlText = body.htmlText, replyToId = body.replyToId, createdDate = Date()
            )
            store.comments += comment
            // One's own comment has been seen.
            store.setLastSeen(tripId, userId, comment.id)
            publish(tripId)
            StubServer.json(comment, 201)
        }
        server.route("DELETE", "api/trips/{trip}/comments/{commentId}") { call ->
            val tripId = call.tripId()
            val comment = store.comments.firstOrNull { it.id == call.pathLong("commentId") && it.tripId == tripId }
                ?: throw HttpError(404, "No comment ${call.path("commentId")}")
            if (comment.userId != call.requireUserId()) throw HttpError(403, "Only its author deletes a comment")
            store.comments.remove(comment)
            publish(tripId)
            StubServer.noContent()
        }
        server.route("PUT", "api/trips/{trip}/tripusers/{tripUserId}/last-seen-comment") { call ->
            val tripId = call.tripId()
            val userId = call.requireUserId()
            val commentId = (call.json(Map::class.java)["commentId"] as? Number)?.toLong()
                ?: store.comments.filter { it.tripId == tripId }.maxOfOrNull { it.id }
            store.setLastSeen(tripId, userId, commentId)
            StubServer.json(mapOf("commentId" to commentId))
        }
        server.route("POST", "api/push-tokens") { call ->
            val token = call.json(PushTokenBody::class.java).pushToken ?: throw HttpError(400, "Missing pushToken")
            store.pushTokens[token] = call.requireUserId()
            StubServer.noContent()
        }
        server.route("DELETE", "api/push-tokens") { call ->
            val userId = call.requireUserId()
            val token = call.json(PushTokenBody::class.java).pushToken ?: throw HttpError(400, "Missing pushToken")
            if (store.pushTokens[token] == userId) store.pushTokens.remove(token)
            StubServer.noContent()
        }
        server.route("POST", "api/logs") { call ->
            if (call.body.isEmpty()) throw HttpError(400, "No log")
            store.logUploads += server.userIdFor(call) to call.body
            StubServer.noContent()
        }
    }
}
