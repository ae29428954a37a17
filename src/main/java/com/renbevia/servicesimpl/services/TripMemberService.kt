/*
 * Contract for watching a trip's members by web id and refreshing them.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripMember
import rx.Observable

interface TripMemberService {
    fun monitorTripMembers(tripWebId: Long): Observable<List<TripMember>>

    fun refreshTripMembers(tripWebId: Long): Observable<Unit>
}
