package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.TripEvent
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface TripEventRepository {
    fun monitorTripEvent(eventWebId: Long): Observable<TripEvent>
    /** The trip's cached events, by day and then by their order in the day. */
    fun monitorTripEvents(tripWebId: Long): Observable<List<TripEvent>>
    fun getTripEvents(tripWebId: Long): List<TripEvent>
    /** Fetches the trip's events (only those of [dayIds] when given) and caches them. */
    fun refreshTripEvents(authorization: TripAuthorization, tripWebId: Long, dayIds: List<Long>?): Observable<List<TripEvent>>
    fun refreshTripEvent(authorization: TripAuthorization, eventWebId: Long): Observable<Unit>
}
