/*
 * Keeps trip workspaces in Realm. refreshTripWorkspaces replaces the stored set with the server's
 * list, and the two monitor methods only observe Realm: one observes every workspace, the other
 * one workspace matched by its tripId field.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.extensions.saveById
import com.renbevia.repositoriesimpl.models.TripWorkspace
import com.renbevia.repositoriesimpl.repositories.TripWorkspaceRepository
import rx.Observable

class TripWorkspaceRepositoryImpl(val httpClient: RestHttpClient) : TripWorkspaceRepository {
    override fun monitorTripWorkspaces(): Observable<List<TripWorkspace>> =
        MainRealm.withMainRealm { realm -> realm.where(TripWorkspace::class.java).monitorAsync() }

    override fun monitorTripWorkspace(tripId: Long): Observable<TripWorkspace?> =
        MainRealm.withMainRealm { realm -> realm.where(TripWorkspace::class.java).equalTo("tripId", tripId).monitorSingleAsync() }

    /**
     * Every stored TripWorkspace is deleted before the answer is saved, so the store mirrors the
     * server and workspaces no longer listed disappear. A null or empty list leaves the store
     * empty.
     */
    override fun refreshTripWorkspaces(): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        httpClient.tripWorkspaceRoutes.getTripWorkspaces(tokens.renbeviaAuthToken, tokens.cognitoToken)
    }.mapWithRealmTransaction { response, realm ->
        realm.delete(TripWorkspace::class.java)
        response.tripWorkspaces.orEmpty().forEach { realm.saveById(it, it.id) }
    }
}
