package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.Comment
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

interface CommentRepository {
    /** The trip's cached comments, oldest first; with [replyToId], only that thread. */
    fun monitorComments(tripId: Long, replyToId: Long?): Observable<List<Comment>>
    /** The last seen comment id stored for the trip, null when none is. */
    fun monitorLastSeenCommentId(tripId: Long): Observable<Long?>
    fun refreshComments(authorization: TripAuthorization): Observable<Unit>
    fun createComment(authorization: TripUserAuthorization, tripWebId: Long, text: String, htmlText: String, replyToId: Long): Observable<Unit>
    fun deleteComment(authorization: TripUserAuthorization, commentId: Long): Observable<Unit>
    /** A null [commentId] marks all of the trip's comments as seen. */
    fun setLastSeenComment(authorization: TripUserAuthorization, commentId: Long?): Observable<Unit>
}
