/*
 * Analytics contract: total views for one trip, and analytics data, optionally for the team,
 * covering the given number of days back.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.routes.AnalyticsDataResponse
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

interface UsageEventService {
    fun getTotalTripViewsForSingleTrip(authorization: TripUserAuthorization): Observable<Int>
    fun getAnalyticsData(forTeam: Boolean, daysAgo: Int): Observable<AnalyticsDataResponse>
}
