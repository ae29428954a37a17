package com.renbevia.repositoriesimpl.routes

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable
import java.util.Date

interface UsageEventRoutes {
    @POST("api/analytics")
    fun getAnalyticsData(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Body analyticParams: AnalyticsParams
    ): Observable<AnalyticsDataResponse>

    @GET("api/analytics/trips/{tripIdentifier}/views")
    fun getTotalTripViewsForSingleTrip(
        @Path("tripIdentifier") tripIdentifier: String,
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?
    ): Observable<TotalViewsResponse>
}

/** dateRange is the number of days back from today; 0 or less means all time. */
data class AnalyticsParams(val isCurrentUserItemsOnly: Boolean, val dateRange: Int)

/** Views of the chosen items: per day (oldest first), per type, this month's total and its rise over last month in percent. */
data class AnalyticsDataResponse(
    val viewsByDay: List<ViewsByDay>,
    val viewsByType: Map<AnalyticsType, Int>,
    val totalViews: Int,
    val increasePercentage: Float
)

data class ViewsByDay(val date: Date, val views: Int)

enum class AnalyticsType(val printableName: String) {
    TRIP("Trips"),
    PROPOSAL("Proposals"),
    DOCUMENT("Documents")
}

data class TotalViewsResponse(val totalViews: Int)
