/*
 * Contract for trip comments: counting unread ones, watching comment lists, creating, refreshing,
 * marking read and deleting. Monitor calls return Observables of counts or QueryDiff values, and
 * every write emits Unit.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.Comment
import com.renbevia.servicesimpl.QueryDiff
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

interface CommentService {
    /**
     * lastSeenId defaults to null, while replyToId is nullable but has no default, so callers must
     * pass it.
     */
    fun monitorNumberOfUnreadComments(
        tripId: Long,
        replyToId: Long?,
        lastSeenId: Long? = null
    ): Observable<Int>

    /**
     * QueryDiff, as built by monitorDiff, carries the list together with its id deltas against the
     * previous list, which are null on the first emission.
     */
    fun monitorCommentsAsync(
        tripId: Long,
        replyToId: Long?
    ): Observable<QueryDiff<Comment>>

    /**
     * Here replyToId is a non-null Long, unlike in the monitor calls.
     */
    fun createCommentAsync(
        authorization: TripUserAuthorization,
        tripWebId: Long,
        text: String,
        htmlText: String,
        replyToId: Long
    ): Observable<Unit>

    fun refreshComments(authorization: TripAuthorization): Observable<Unit>

    fun setLastSeenComment(
        authorization: TripUserAuthorization,
        commentId: Long
    ): Observable<Unit>

    fun markAllCommentsRead(authorization: TripUserAuthorization): Observable<Unit>

    fun deleteComment(
        authorization: TripUserAuthorization,
        commentId: Long
    ): Observable<Unit>
}
