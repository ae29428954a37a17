/*
 * Fetches live statuses for several flights of one trip in a single GET.
 */
package com.renbevia.repositoriesimpl.routes

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import java.util.Date

interface FlightStatusRoutes {
    /**
     * Retrofit repeats the codes parameter once per list entry, so ["AB12", "CD34"] gives
     * ?codes=AB12&codes=CD34, and an empty list sends none.
     */
    @GET("api/trips/{trip}/flight-statuses")
    fun getFlightStatuses(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("trip") trip: String,
        @Query("codes") flightCodes: List<String>
    ): Observable<List<FlightStatusInfo>>
}

/** The live state of one flight; times are the latest estimates. */
data class FlightStatusInfo(
    val flightCode: String,
    val status: String?,
    val departureAirport: String?,
    val arrivalAirport: String?,
    val departureTime: Date?,
    val arrivalTime: Date?,
    val departureGate: String?,
    val arrivalGate: String?,
    val delayMinutes: Int?,
)
