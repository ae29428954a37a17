/*
 * Reads and refreshes a trip's events, drawing on the day, event and idea repositories. An
 * itinerary refresh runs the events refresh once per emission of the days refresh, and it can
 * announce the result on RxBus. Prefetching pulls the events of a given set of days, and fetches
 * idea details one at a time through concatMap. With no ideas, lastOrDefault still emits a single
 * Unit.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.repositoriesimpl.models.TripEvent
import com.renbevia.repositoriesimpl.repositories.TripDayRepository
import com.renbevia.repositoriesimpl.repositories.TripEventRepository
import com.renbevia.repositoriesimpl.repositories.TripIdeaRepository
import com.renbevia.servicesimpl.QueryDiff
import com.renbevia.servicesimpl.extensions.monitorDiff
import com.renbevia.servicesimpl.services.TripEventService
import com.renbevia.travefycommon.RxBus
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

/** Published on RxBus after a trip's itinerary was refreshed with publishUpdates. */
data class TripEventsUpdated(val tripId: Long)

class TripEventServiceImpl : TripEventService {
    private val tripEventRepository: TripEventRepository = RepositoryLocator.getTripEventRepository()
    private val tripDayRepository: TripDayRepository = RepositoryLocator.getTripDayRepository()
    private val tripIdeaRepository: TripIdeaRepository = RepositoryLocator.getTripIdeaRepository()

    override fun monitorTripEvent(eventWebId: Long): Observable<TripEvent> = tripEventRepository.monitorTripEvent(eventWebId)

    /** Refreshes the trip's itinerary: its days, then its events. */
    override fun refreshTripEvents(authorization: TripAuthorization, tripId: Long, publishUpdates: Boolean): Observable<Unit> =
        tripDayRepository.refreshTripDays(authorization)
            .flatMap { tripEventRepository.refreshTripEvents(authorization, tripId, null) }
            .map { if (publishUpdates) RxBus.publish(TripEventsUpdated(tripId)) }

    /**
     * This is the same stream as monitorTripEventsByTrip, passed through monitorDiff to become
     * QueryDiff values.
     */
    override fun monitorTripEvents(tripWebId: Long): Observable<QueryDiff<TripEvent>> =
        tripEventRepository.monitorTripEvents(tripWebId).monitorDiff()

    override fun monitorTripEventsByTrip(tripWebId: Long): Observable<List<TripEvent>> =
        tripEventRepository.monitorTripEvents(tripWebId)

    override fun refreshTripEvent(authorization: TripAuthorization, eventWebId: Long): Observable<Unit> =
        tripEventRepository.refreshTripEvent(authorization, eventWebId)

    override fun prefetchAllEvents(authorization: TripAuthorization, days: List<TripDay>): Observable<Unit> {
        // The trip id comes from the first day that has one. With no days, or none that has a trip
        // id, nothing is fetched and Unit is emitted at once.
        val tripId = days.firstNotNullOfOrNull { it.tripId } ?: return Observable.just(Unit)
        // Only days with an id are passed, so of three days whose third lacks one, ids 4 and 7 go
        // out; the repository's result is mapped to Unit.
        return tripEventRepository.refreshTripEvents(authorization, tripId, days.mapNotNull { it.id }).map { }
    }

    /** Fetches the trip's ideas, then the details of each. */
    override fun prefetchAllIdeasAndDetails(authorization: TripAuthorization, tripId: Long): Observable<Unit> =
        tripIdeaRepository.refreshTripIdeas(authorization)
            .flatMapIterable { it }
            .concatMap { idea -> tripIdeaRepository.refreshIdeaDetail(authorization, tripId, idea.id!!) }
            .lastOrDefault(Unit)
}
