/*
 * Passes the app-startup data request straight to the aggregate repository, which is looked up
 * once when the service is created.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.AggregateRepository
import com.renbevia.servicesimpl.services.AggregateService
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

class AggregateServiceImpl : BaseServiceImpl(), AggregateService {
    private val aggregateRepository: AggregateRepository = RepositoryLocator.getAggregateRepository()

    /**
     * All five arguments reach the repository unchanged, so its results and errors come back
     * through this Observable as they are.
     */
    override fun appStartupData(
        authorization: TripAuthorization,
        getTrip: Boolean,
        throwNotFoundError: Boolean,
        publishUpdates: Boolean,
        reason: String?
    ): Observable<Unit> = aggregateRepository.appStartupData(authorization, getTrip, throwNotFoundError, publishUpdates, reason)
}
