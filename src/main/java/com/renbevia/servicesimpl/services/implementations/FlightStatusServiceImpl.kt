/*
 * Fetches the current status of a list of flight codes through the flight status repository.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.FlightStatusRepository
import com.renbevia.repositoriesimpl.routes.FlightStatusInfo
import com.renbevia.servicesimpl.services.FlightStatusService
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

class FlightStatusServiceImpl : FlightStatusService {
    private val flightStatusRepository: FlightStatusRepository = RepositoryLocator.getFlightStatusRepository()

    /**
     * distinct drops repeated codes but keeps the first-seen order, so ["BA1", "BA1", "LH2"] asks
     * for two flights.
     */
    override fun getFlightStatuses(authorization: TripAuthorization, flightCodes: List<String>): Observable<List<FlightStatusInfo>> =
        flightStatusRepository.getFlightStatuses(authorization, flightCodes.distinct())
}
