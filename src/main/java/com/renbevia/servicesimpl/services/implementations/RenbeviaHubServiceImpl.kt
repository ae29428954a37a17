/*
 * Opens and closes the live connection of one trip through the hub repository. Connecting takes
 * the trip user's id when there is one, and the connection emits strings.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.RenbeviaHubRepository
import com.renbevia.servicesimpl.services.RenbeviaHubService
import rx.Observable

class RenbeviaHubServiceImpl : RenbeviaHubService {
    private val hubRepository: RenbeviaHubRepository = RepositoryLocator.getRenbeviaHubRepository()

    override fun establishConnection(tripWebId: Long, tripUserWebId: Long?): Observable<String> =
        hubRepository.connect(tripWebId, tripUserWebId)

    /**
     * Closing needs only the trip id.
     */
    override fun stopConnection(tripWebId: Long) = hubRepository.disconnect(tripWebId)
}
