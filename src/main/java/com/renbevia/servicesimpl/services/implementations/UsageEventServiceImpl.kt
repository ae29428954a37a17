/*
 * Forwards usage-event queries to the repository. The trip-view total is scoped by the
 * TripUserAuthorization passed in. getAnalyticsData inverts the service's team flag into the
 * repository's current-user-only flag, so forTeam true asks with isCurrentUserItemsOnly false, and
 * it passes daysAgo on as dateRange.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.UsageEventRepository
import com.renbevia.repositoriesimpl.routes.AnalyticsDataResponse
import com.renbevia.servicesimpl.services.UsageEventService
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

class UsageEventServiceImpl : BaseServiceImpl(), UsageEventService {
    private val usageEventRepository: UsageEventRepository = RepositoryLocator.getUsageEventRepository()

    /**
     * Gives the view count as a single Int stream for the trip named in the authorization.
     */
    override fun getTotalTripViewsForSingleTrip(authorization: TripUserAuthorization): Observable<Int> =
        usageEventRepository.getTotalTripViewsForSingleTrip(authorization)

    /** The team's items, or with [forTeam] false only the current user's, over the last [daysAgo] days. */
    override fun getAnalyticsData(forTeam: Boolean, daysAgo: Int): Observable<AnalyticsDataResponse> =
        usageEventRepository.getAnalyticsData(isCurrentUserItemsOnly = !forTeam, dateRange = daysAgo)
}
