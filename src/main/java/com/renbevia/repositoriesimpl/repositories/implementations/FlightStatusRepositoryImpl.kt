/*
 * Fetches flight statuses for a list of flight codes straight from the server and hands them back
 * without touching Realm.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.repositories.FlightStatusRepository
import com.renbevia.repositoriesimpl.routes.FlightStatusInfo
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

/** Flight statuses change by the minute, so they are never cached. */
class FlightStatusRepositoryImpl(private val httpClient: RestHttpClient) : FlightStatusRepository {
    /**
     * An empty code list emits one empty list and completes without any network call or token
     * lookup.
     */
    override fun getFlightStatuses(authorization: TripAuthorization, flightCodes: List<String>): Observable<List<FlightStatusInfo>> =
        if (flightCodes.isEmpty()) Observable.just(emptyList())
        else HttpClient.optionalUserTokensForRequest().flatMap {
            // Optional tokens let trips opened without a signed-in user ask too.
            httpClient.flightStatusRoutes.getFlightStatuses(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), flightCodes)
        }
}
