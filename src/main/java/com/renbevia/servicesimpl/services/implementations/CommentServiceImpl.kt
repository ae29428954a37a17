/*
 * Exposes a trip's comments by reading the cached comments from the comment repository and sending
 * each write to it with the caller's authorization. The unread count combines the comment list
 * with a last seen id and recounts on every change of either. Comments with ids 5, 8 and 9 and a
 * last seen id of 8 count 1. A null id or a null last seen id counts as 0, so when nothing has
 * been seen every comment with a positive id is unread. distinctUntilChanged emits only when the
 * count actually changes.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.Comment
import com.renbevia.repositoriesimpl.repositories.CommentRepository
import com.renbevia.servicesimpl.QueryDiff
import com.renbevia.servicesimpl.extensions.monitorDiff
import com.renbevia.servicesimpl.services.CommentService
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

/** [replyToId] in the monitors is the thread (what the comments reply to); null is the whole trip. */
class CommentServiceImpl : CommentService {
    private val commentRepository: CommentRepository = RepositoryLocator.getCommentRepository()

    /** Comments newer than [lastSeenId], or than the stored last seen one when it is null. */
    override fun monitorNumberOfUnreadComments(tripId: Long, replyToId: Long?, lastSeenId: Long?): Observable<Int> =
        Observable.combineLatest(
            commentRepository.monitorComments(tripId, replyToId),
            lastSeenId?.let { Observable.just<Long?>(it) } ?: commentRepository.monitorLastSeenCommentId(tripId)
        ) { comments, lastSeen -> comments.count { (it.id ?: 0) > (lastSeen ?: 0) } }
            .distinctUntilChanged()

    /**
     * This is the same repository stream as the unread count, passed through monitorDiff to become
     * QueryDiff values.
     */
    override fun monitorCommentsAsync(tripId: Long, replyToId: Long?): Observable<QueryDiff<Comment>> =
        commentRepository.monitorComments(tripId, replyToId).monitorDiff()

    /**
     * replyToId is not nullable here, unlike in the monitors, so every created comment names the
     * thread it replies to.
     */
    override fun createCommentAsync(
        authorization: TripUserAuthorization,
        tripWebId: Long,
        text: String,
        htmlText: String,
        replyToId: Long
    ): Observable<Unit> = commentRepository.createComment(authorization, tripWebId, text, htmlText, replyToId)

    override fun refreshComments(authorization: TripAuthorization): Observable<Unit> =
        commentRepository.refreshComments(authorization)

    override fun setLastSeenComment(authorization: TripUserAuthorization, commentId: Long): Observable<Unit> =
        commentRepository.setLastSeenComment(authorization, commentId)

    /**
     * Passing null as the comment id is how every comment is marked read; setLastSeenComment above
     * always passes a real id.
     */
    override fun markAllCommentsRead(authorization: TripUserAuthorization): Observable<Unit> =
        commentRepository.setLastSeenComment(authorization, null)

    override fun deleteComment(authorization: TripUserAuthorization, commentId: Long): Observable<Unit> =
        commentRepository.deleteComment(authorization, commentId)
}
