package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripMember
import n9.e_2 as Observable
import s8.G_2

interface TripMemberService {
    /**
     * Both members take the trip web id.
     */
    fun monitorTripMembers(tripWebId: Long): Observable<List<TripMember>>

    fun refreshTripMembers(tripWebId: Long): Observable<G_2>
}
