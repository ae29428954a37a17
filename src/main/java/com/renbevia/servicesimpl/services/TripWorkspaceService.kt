package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripWorkspace
import n9.e_2 as Observable

interface TripWorkspaceService {
    fun monitorTripWorkspaces(): Observable<List<TripWorkspace>>
    /**
     * Keyed by trip web id, while monitorTripWorkspaces takes no argument.
     */
    fun monitorTripWorkspace(tripWebId: Long): Observable<TripWorkspace>
}
