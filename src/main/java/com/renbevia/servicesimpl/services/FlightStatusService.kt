/*
 * Looks up statuses for a list of flight codes under a trip authorization and emits them together
 * as one list.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.routes.FlightStatusInfo
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface FlightStatusService {
    fun getFlightStatuses(
        authorization: TripAuthorization,
        flightCodes: List<String>
    ): Observable<List<FlightStatusInfo>>
}
