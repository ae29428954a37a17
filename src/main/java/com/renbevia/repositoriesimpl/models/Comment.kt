package com.renbevia.repositoriesimpl.models

import java.util.Date

/**
 * A message of a trip's discussion. [replyToId] is the web id of what it answers (0: the trip
 * itself), which is the thread the monitors filter on.
 */
open class Comment : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var tripUserId: Long? = null
    var authorName: String? = null
    var text: String? = null
    var htmlText: String? = null
    var replyToId: Long = 0
    var createdDate: Date? = null
}

/** The last comment a trip user has seen in a trip, as the server keeps it. */
open class CommentLastSeen : PrimaryKeyModel() {
    /** The trip's id; one row per trip. */
    var id: Long? = null
    var tripUserId: Long? = null
    var lastSeenCommentId: Long? = null
}
