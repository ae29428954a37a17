package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.TripMember
import rx.Observable

interface TripMemberRepository {
    fun monitorTripMembers(tripId: Long): Observable<List<TripMember>>
    /** Replaces the cached members of the trip with the server's. */
    fun refreshTripMembers(tripId: Long): Observable<Unit>
}
