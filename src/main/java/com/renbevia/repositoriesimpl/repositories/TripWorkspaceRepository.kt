package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.TripWorkspace
import rx.Observable

interface TripWorkspaceRepository {
    fun monitorTripWorkspaces(): Observable<List<TripWorkspace>>
    fun monitorTripWorkspace(tripId: Long): Observable<TripWorkspace?>
    /** Replaces the cached workspaces with those of the signed-in user's team. */
    fun refreshTripWorkspaces(): Observable<Unit>
}
