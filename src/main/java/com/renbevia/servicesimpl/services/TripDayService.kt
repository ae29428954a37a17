/*
 * Watches one trip day or all of a trip's days by web id; refreshing a single day needs a trip
 * authorization.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface TripDayService {
    fun monitorTripDayAsync(dayWebId: Long): Observable<TripDay>
    fun monitorTripDays(
        tripWebId: Long
    ): Observable<List<TripDay>>
    fun refreshTripDay(
        authorization: TripAuthorization,
        dayWebId: Long
    ): Observable<Unit>
}
