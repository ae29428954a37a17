/*
 * Reads a trip's ideas: the list, a single idea, an idea's details and its reviews as a separate
 * list. Every call sends the two token headers, names the trip through the {trip} path string and
 * names an idea by its numeric ideaId.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.repositoriesimpl.models.IdeaReview
import com.renbevia.repositoriesimpl.models.TripIdea
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import rx.Observable

interface TripIdeaRoutes {
    @GET("api/trips/{trip}/ideas")
    fun getTripIdeas(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String
    ): Observable<List<TripIdea>>

    /**
     * The idea is a numeric segment under the trip, e.g. api/trips/42/ideas/7.
     */
    @GET("api/trips/{trip}/ideas/{ideaId}")
    fun getTripIdea(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("ideaId") ideaId: Long
    ): Observable<TripIdea>

    /** The details carry the first few reviews only. */
    @GET("api/trips/{trip}/ideas/{ideaId}/details")
    fun getIdeaDetail(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("ideaId") ideaId: Long
    ): Observable<IdeaDetail>

    /**
     * Fetches the idea's reviews on their own path, answered as a plain list of IdeaReview.
     */
    @GET("api/trips/{trip}/ideas/{ideaId}/reviews")
    fun getAllReviews(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("ideaId") ideaId: Long
    ): Observable<List<IdeaReview>>
}
