package com.renbevia.repositoriesimpl.repositories

import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface AggregateRepository {
    /** Caches the trip (when [getTrip]), its days and its users in one request. */
    fun appStartupData(
        authorization: TripAuthorization,
        getTrip: Boolean,
        throwNotFoundError: Boolean,
        publishUpdates: Boolean,
        reason: String?
    ): Observable<Unit>
}
