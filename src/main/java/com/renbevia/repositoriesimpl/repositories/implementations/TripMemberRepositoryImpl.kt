/*
 * Caches a trip's members and the contacts they carry in Realm, and replaces the trip's member set
 * on each refresh. Contacts are saved before the member that points at them, so the member links
 * to the cached contact.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.saveById
import com.renbevia.repositoriesimpl.models.TripMember
import com.renbevia.repositoriesimpl.repositories.TripMemberRepository
import rx.Observable

class TripMemberRepositoryImpl(val httpClient: RestHttpClient) : TripMemberRepository {
    /**
     * Emits the cached members of one trip with no explicit sort.
     */
    override fun monitorTripMembers(tripId: Long): Observable<List<TripMember>> =
        MainRealm.withMainRealm { realm -> realm.where(TripMember::class.java).equalTo("tripId", tripId).monitorAsync() }

    /**
     * A null member list counts as empty, which removes every cached member of the trip.
     */
    override fun refreshTripMembers(tripId: Long): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        httpClient.tripMemberRoutes.getTripMembers(tokens.renbeviaAuthToken, tokens.cognitoToken, tripId)
    }.mapWithRealmTransaction { response, realm ->
        val members = response.tripMembers.orEmpty()
        // Members the server no longer lists leave the cache; the contacts they point at stay.
        realm.where(TripMember::class.java).equalTo("tripId", tripId).findAll().toList()
            .filter { cached -> members.none { it.id == cached.id } }
            .forEach { it.deleteFromRealm() }
        // Each contact is saved first and the saved result is put back on the member before the
        // member itself is saved.
        members.forEach { member ->
            member.contact = member.contact?.let { realm.saveById(it, it.id) }
            realm.saveById(member, member.id)
        }
    }
}
