/*
 * Hands trip-member calls to the repository. monitorTripMembers streams the members of one trip.
 * refreshTripMembers returns Observable<Unit>, which reports only completion or failure and,
 * unlike the trip-idea refreshes, takes no authorization.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.TripMember
import com.renbevia.repositoriesimpl.repositories.TripMemberRepository
import com.renbevia.servicesimpl.services.TripMemberService
import rx.Observable

class TripMemberServiceImpl : BaseServiceImpl(), TripMemberService {
    private val tripMemberRepository: TripMemberRepository = RepositoryLocator.getTripMemberRepository()

    override fun monitorTripMembers(tripWebId: Long): Observable<List<TripMember>> =
        tripMemberRepository.monitorTripMembers(tripWebId)

    override fun refreshTripMembers(tripWebId: Long): Observable<Unit> = tripMemberRepository.refreshTripMembers(tripWebId)
}
