/*
 * Contract for trip events and ideas: watching single events or all of a trip's events, refreshing
 * them, and prefetching events for given days and ideas with their details. monitorTripEvents
 * emits QueryDiff values, while monitorTripEventsByTrip emits plain lists.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.repositoriesimpl.models.TripEvent
import com.renbevia.servicesimpl.QueryDiff
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface TripEventService {
    fun monitorTripEvent(eventWebId: Long): Observable<TripEvent>

    /**
     * publishUpdates has no default here, unlike in AggregateService.appStartupData.
     */
    fun refreshTripEvents(
        authorization: TripAuthorization,
        tripId: Long,
        publishUpdates: Boolean
    ): Observable<Unit>

    fun monitorTripEvents(
        tripWebId: Long
    ): Observable<QueryDiff<TripEvent>>

    fun monitorTripEventsByTrip(
        tripWebId: Long
    ): Observable<List<TripEvent>>

    fun refreshTripEvent(
        authorization: TripAuthorization,
        eventWebId: Long
    ): Observable<Unit>

    fun prefetchAllEvents(
        authorization: TripAuthorization,
        days: List<TripDay>
    ): Observable<Unit>

    fun prefetchAllIdeasAndDetails(
        authorization: TripAuthorization,
        tripId: Long
    ): Observable<Unit>
}
