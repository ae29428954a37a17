/*
 * Fetches usage analytics from the server. Each method first gets the current user's tokens from
 * HttpClient.userTokensForRequest, then flatMaps into a call on httpClient.usageEventRoutes that
 * sends both the renbevia auth token and the cognito token. Results come back as Rx Observables,
 * so no request is made until a caller subscribes.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.repositories.UsageEventRepository
import com.renbevia.repositoriesimpl.routes.AnalyticsDataResponse
import com.renbevia.repositoriesimpl.routes.AnalyticsParams
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

class UsageEventRepositoryImpl(val httpClient: RestHttpClient) : UsageEventRepository {
    override fun getAnalyticsData(
        isCurrentUserItemsOnly: Boolean,
        dateRange: Int
    ): Observable<AnalyticsDataResponse> {
        // The token lookup comes first because both tokens must be known before the analytics
        // request can be built; a failed lookup ends the stream with that error.
        return HttpClient.userTokensForRequest().flatMap {
            httpClient.usageEventRoutes.getAnalyticsData(
                token = it.renbeviaAuthToken,
                cognitoToken = it.cognitoToken,
                analyticParams = AnalyticsParams(
                    isCurrentUserItemsOnly = isCurrentUserItemsOnly,
                    dateRange = dateRange
                )
            )
        }
    }

    override fun getTotalTripViewsForSingleTrip(authorization: TripUserAuthorization): Observable<Int> {
        return HttpClient.userTokensForRequest().flatMap {
            // The route's response object is cut down to its totalViews count before it is
            // emitted.
            httpClient.usageEventRoutes.getTotalTripViewsForSingleTrip(
                tripIdentifier = authorization.getTripIdentifier(),
                token = it.renbeviaAuthToken,
                cognitoToken = it.cognitoToken
            ).map { response -> response.totalViews }
        }
    }
}
