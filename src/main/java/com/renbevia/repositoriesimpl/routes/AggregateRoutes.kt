package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.repositoriesimpl.models.TripUser
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/** What a trip screen needs at once, in one answer. */
interface AggregateRoutes {
    @GET("api/trips/{tripIdentifier}/startup")
    fun getStartupData(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripIdentifier") tripIdentifier: String,
        @Query("includeTrip") includeTrip: Boolean,
        @Query("reason") reason: String?
    ): Observable<StartupDataResponse>
}

/** trip is left out when not asked for. */
data class StartupDataResponse(val trip: Trip?, val tripDays: List<TripDay>?, val tripUsers: List<TripUser>?)
