/*
 * Reads trip days from the day repository, either one day by its web id or all days of a trip. It
 * refreshes a single day with the trip's authorization.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.repositoriesimpl.repositories.TripDayRepository
import com.renbevia.servicesimpl.services.TripDayService
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

class TripDayServiceImpl : TripDayService {
    private val tripDayRepository: TripDayRepository = RepositoryLocator.getTripDayRepository()

    /**
     * Streams only the cached day and fetches nothing from the server; callers refresh it through
     * refreshTripDay.
     */
    override fun monitorTripDayAsync(dayWebId: Long): Observable<TripDay> = tripDayRepository.monitorTripDay(dayWebId)

    override fun monitorTripDays(tripWebId: Long): Observable<List<TripDay>> = tripDayRepository.monitorTripDays(tripWebId)

    /** Refreshes the one day; a trip's whole list of days comes with TripEventService.refreshTripEvents. */
    override fun refreshTripDay(authorization: TripAuthorization, dayWebId: Long): Observable<Unit> =
        tripDayRepository.refreshTripDay(authorization, dayWebId)
}
