/*
 * Keeps a trip's comments and the trip user's last-seen comment id cached in Realm and in step
 * with the server. The monitor methods read that cache as live observables. Each network method
 * first fetches request tokens, then calls a comment route, then writes the answer to Realm inside
 * mapWithRealmTransaction. Callers therefore see the outcome through the monitor streams, not the
 * Unit they get back. Within this class saveLastSeen is the only writer of CommentLastSeen rows;
 * refresh, create and set-last-seen all go through it, keyed by trip id.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.models.Comment
import com.renbevia.repositoriesimpl.models.CommentLastSeen
import com.renbevia.repositoriesimpl.repositories.CommentRepository
import com.renbevia.repositoriesimpl.routes.CreateCommentBody
import com.renbevia.repositoriesimpl.routes.LastSeenCommentBody
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import io.realm.Realm
import rx.Observable

class CommentRepositoryImpl(httpClient: RestHttpClient) :
    BaseRepositoryImpl<Comment>(Comment::class, httpClient), CommentRepository {
    /**
     * A getter, so the route set is read from httpClient on each call rather than once at
     * construction.
     */
    private val routes get() = httpClient.commentRoutes

    /**
     * A null replyToId leaves the reply filter off, so every cached comment of the trip is
     * emitted; a value keeps only replies to that comment. Rows come sorted by ascending id.
     */
    override fun monitorComments(tripId: Long, replyToId: Long?): Observable<List<Comment>> =
        MainRealm.withMainRealm { realm ->
            realm.where(Comment::class.java).equalTo("tripId", tripId)
                .let { query -> replyToId?.let { query.equalTo("replyToId", it) } ?: query }
                .sort("id").monitorAsync()
        }

    /**
     * saveLastSeen stores the trip id as the row id, so this query matches at most that trip's
     * row. A missing row and a null lastSeenCommentId both emit null. distinctUntilChanged drops
     * the repeats that come when the row is rewritten with the same id.
     */
    override fun monitorLastSeenCommentId(tripId: Long): Observable<Long?> =
        MainRealm.withMainRealm { realm -> realm.where(CommentLastSeen::class.java).equalTo("id", tripId).monitorAsync() }
            .map { it.firstOrNull()?.lastSeenCommentId }
            .distinctUntilChanged()

    /**
     * Uses optional tokens, so a trip opened without a signed-in user can still be refreshed.
     */
    override fun refreshComments(authorization: TripAuthorization): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            routes.getComments(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier())
        }.mapWithRealmTransaction { response, realm ->
            val tripId = (authorization as? TripUserAuthorization)?.tripId ?: response.comments.firstOrNull()?.tripId
            if (tripId != null) {
                // Cached comments of this trip whose ids the response lacks are removed. With a
                // trip-user authorization and an empty response, this clears every cached comment
                // of the trip.
                realm.deleteMissing(Comment::class, "tripId", tripId, response.comments.mapNotNull { it.id }) { it.id }
                if (authorization is TripUserAuthorization) {
                    // A last-seen row needs a tripUserId, which only a TripUserAuthorization
                    // carries.
                    saveLastSeen(realm, tripId, authorization.tripUserId, response.lastSeenCommentId)
                }
            }
            // A comment without an id throws here and fails the whole refresh.
            response.comments.forEach { realm.saveNetworkModel(Comment::class, it.id!!, it) }
        }

    /**
     * Needs signed-in tokens. tripWebId is both the route's trip path value and the key of the
     * last-seen row.
     */
    override fun createComment(
        authorization: TripUserAuthorization,
        tripWebId: Long,
        text: String,
        htmlText: String,
        replyToId: Long
    ): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap {
            routes.createComment(
                it.renbeviaAuthToken, it.cognitoToken, tripWebId.toString(),
                CreateCommentBody(authorization.tripUserId, text, htmlText, replyToId)
            )
        }.mapWithRealmTransaction { comment, realm ->
            realm.saveNetworkModel(Comment::class, comment.id!!, comment)
            // One's own comment has been seen.
            saveLastSeen(realm, tripWebId, authorization.tripUserId, comment.id)
        }

    /**
     * lastOrDefault(Unit) makes the delete route's stream emit exactly once, even when it emits
     * nothing, so the local delete runs once after the server call succeeds.
     */
    override fun deleteComment(authorization: TripUserAuthorization, commentId: Long): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap {
            routes.deleteComment(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), commentId)
        }.lastOrDefault(Unit).mapWithRealmTransaction { _, realm ->
            realm.where(Comment::class.java).equalTo("id", commentId).findAll().toList().forEach { it.deleteFromRealm() }
        }

    /**
     * The stored value is the commentId the server returns, which may differ from the requested
     * one. It is saved under authorization.tripId.
     */
    override fun setLastSeenComment(authorization: TripUserAuthorization, commentId: Long?): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap {
            routes.setLastSeenComment(
                it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(),
                authorization.tripUserId, LastSeenCommentBody(commentId)
            )
        }.mapWithRealmTransaction { stored, realm ->
            saveLastSeen(realm, authorization.tripId, authorization.tripUserId, stored.commentId)
        }

    /**
     * Builds a detached row; saveNetworkModel then writes it over the cached row that has the same
     * trip id, or creates one.
     */
    private fun saveLastSeen(realm: Realm, tripId: Long, tripUserId: Long, commentId: Long?) {
        val row = CommentLastSeen().also {
            it.id = tripId
            it.tripUserId = tripUserId
            it.lastSeenCommentId = commentId
        }
        realm.saveNetworkModel(CommentLastSeen::class, tripId, row)
    }
}
