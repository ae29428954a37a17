/*
 * Reads a trip's events, either all of them or limited to some days, or fetches a single event by
 * id.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.TripEvent
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * A null dayIds omits the parameter, and an empty list adds none either, so both send the same
 * request; [1, 2] sends ?dayIds=1&dayIds=2.
 */
interface TripEventRoutes {
    /** The trip's events; with [dayIds], only those of these days. */
    @GET("api/trips/{trip}/events")
    fun getTripEvents(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Query("dayIds") dayIds: List<Long>?
    ): Observable<List<TripEvent>>

    @GET("api/trips/{trip}/events/{eventId}")
    fun getTripEvent(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("eventId") eventId: Long
    ): Observable<TripEvent>
}
