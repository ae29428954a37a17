/*
 * Contract for loading startup data for a trip; getTrip, throwNotFoundError and publishUpdates
 * default to true, while reason has no default.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface AggregateService {
    fun appStartupData(
        authorization: TripAuthorization,
        getTrip: Boolean = true,
        throwNotFoundError: Boolean = true,
        publishUpdates: Boolean = true,
        reason: String?
    ): Observable<Unit>
}
