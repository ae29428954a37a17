/*
 * Contract for watching all trip workspaces or the one for a given trip web id.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripWorkspace
import rx.Observable

interface TripWorkspaceService {
    fun monitorTripWorkspaces(): Observable<List<TripWorkspace>>
    fun monitorTripWorkspace(tripWebId: Long): Observable<TripWorkspace>
}
