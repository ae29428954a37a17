/*
 * Fetches analytics data, filtered to the current user's items and a date range, and the total
 * view count of one trip.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.routes.AnalyticsDataResponse
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

interface UsageEventRepository {
    fun getAnalyticsData(isCurrentUserItemsOnly: Boolean, dateRange: Int): Observable<AnalyticsDataResponse>
    /**
     * This call takes a trip-user authorization, not only a trip's.
     */
    fun getTotalTripViewsForSingleTrip(authorization: TripUserAuthorization): Observable<Int>
}
