package com.renbevia.servicesimpl.services

import com.renbevia.travefycommon.TripAuthorization
import n9.e_2 as Observable
import s8.G_2

interface AggregateService {
    /**
     * reason has no default, so every caller must pass it.
     */
    fun appStartupData(
        authorization: TripAuthorization,
        getTrip: Boolean = true,
        throwNotFoundError: Boolean = true,
        publishUpdates: Boolean = true,
        reason: String
    ): Observable<G_2>
}
