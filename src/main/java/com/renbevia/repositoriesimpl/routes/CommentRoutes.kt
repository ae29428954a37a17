/*
 * Declares the Retrofit calls for a trip's comments: listing, creating and deleting them, and
 * moving a trip user's last-seen marker. Each call sends the two token headers, which Retrofit
 * omits when null, and names the trip through the {trip} path string. Request bodies and answers
 * are the data classes that follow the interface.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.Comment
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import rx.Observable

interface CommentRoutes {
    /** The trip's comments, and the asking trip user's last seen one when a trip user asks. */
    @GET("api/trips/{trip}/comments")
    fun getComments(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String
    ): Observable<CommentsResponse>

    /**
     * Posts a CreateCommentBody and answers with the Comment the server returns.
     */
    @POST("api/trips/{trip}/comments")
    fun createComment(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Body body: CreateCommentBody
    ): Observable<Comment>

    /**
     * commentId is a numeric path segment under the trip, e.g. api/trips/42/comments/5; the answer
     * carries no data.
     */
    @DELETE("api/trips/{trip}/comments/{commentId}")
    fun deleteComment(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("commentId") commentId: Long
    ): Observable<Unit>

    /** A null commentId marks every comment of the trip as seen; the answer holds the stored one. */
    @PUT("api/trips/{trip}/tripusers/{tripUserId}/last-seen-comment")
    fun setLastSeenComment(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("tripUserId") tripUserId: Long,
        @Body body: LastSeenCommentBody
    ): Observable<LastSeenCommentBody>
}

data class CommentsResponse(val comments: List<Comment>, val lastSeenCommentId: Long?)

/**
 * text and htmlText are both required, and replyToId is a non-null Long, so every new comment
 * carries a value for it.
 */
data class CreateCommentBody(val tripUserId: Long, val text: String, val htmlText: String, val replyToId: Long)

/**
 * Serves as both the request body and the response type of setLastSeenComment.
 */
data class LastSeenCommentBody(val commentId: Long?)
