/*
 * Lists a trip's days or fetches a single day, always sending the two token headers.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.TripDay
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import rx.Observable

/** [trip] is the trip's identifier (its id, or its key), see getTripIdentifier. */
interface TripDayRoutes {
    @GET("api/trips/{trip}/days")
    fun getTripDays(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String
    ): Observable<List<TripDay>>

    /**
     * The day is picked by its numeric dayId beneath the trip identifier, e.g.
     * api/trips/42/days/5.
     */
    @GET("api/trips/{trip}/days/{dayId}")
    fun getTripDay(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Path("dayId") dayId: Long
    ): Observable<TripDay>
}
