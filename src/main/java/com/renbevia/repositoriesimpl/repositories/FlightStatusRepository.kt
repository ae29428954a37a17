/*
 * Fetches the statuses of flight codes, such as those TripEvent.flightCode holds, under a trip's
 * authorization.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.routes.FlightStatusInfo
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface FlightStatusRepository {
    fun getFlightStatuses(authorization: TripAuthorization, flightCodes: List<String>): Observable<List<FlightStatusInfo>>
}
