package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.travefycommon.TripAuthorization
import n9.e_2 as Observable
import s8.G_2

interface TripDayService {
    fun monitorTripDayAsync(dayWebId: Long): Observable<TripDay>
    fun monitorTripDays(
        tripWebId: Long
    ): Observable<List<TripDay>>
    /**
     * Takes a day web id, while monitorTripDays takes a trip web id.
     */
    fun refreshTripDays(
        authorization: TripAuthorization,
        dayWebId: Long
    ): Observable<G_2>
}
