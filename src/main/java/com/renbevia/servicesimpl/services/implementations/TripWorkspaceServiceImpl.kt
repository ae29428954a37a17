package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.TripWorkspace
import com.renbevia.repositoriesimpl.repositories.TripWorkspaceRepository
import com.renbevia.servicesimpl.services.TripWorkspaceService
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.extensions.filterOutNulls
import rx.Observable

/** Each stream shows the cache at once and asks the server for the team's workspaces alongside. */
class TripWorkspaceServiceImpl : BaseServiceImpl(), TripWorkspaceService {
    private val tripWorkspaceRepository: TripWorkspaceRepository = RepositoryLocator.getTripWorkspaceRepository()

    override fun monitorTripWorkspaces(): Observable<List<TripWorkspace>> =
        tripWorkspaceRepository.monitorTripWorkspaces().mergeWith(refresh())

    override fun monitorTripWorkspace(tripWebId: Long): Observable<TripWorkspace> =
        tripWorkspaceRepository.monitorTripWorkspace(tripWebId).filterOutNulls().mergeWith(refresh())

    /** Emits nothing: a failed refresh is logged and the cached rows stay. */
    private fun <T> refresh(): Observable<T> = tripWorkspaceRepository.refreshTripWorkspaces()
        .doOnError { RenbeviaLog.e("Failed to refresh trip workspaces: ${it.localizedMessage}") }
        .onErrorResumeNext(Observable.empty())
        .flatMap { Observable.empty<T>() }
}
