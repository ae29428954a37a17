package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface TripDayRepository {
    fun monitorTripDay(dayWebId: Long): Observable<TripDay>
    /** The trip's cached days in itinerary order. */
    fun monitorTripDays(tripWebId: Long): Observable<List<TripDay>>
    fun getTripDays(tripWebId: Long): List<TripDay>
    /** Fetches and caches every day of the trip, dropping cached days the server no longer has. */
    fun refreshTripDays(authorization: TripAuthorization): Observable<List<TripDay>>
    fun refreshTripDay(authorization: TripAuthorization, dayWebId: Long): Observable<Unit>
}
