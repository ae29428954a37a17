/*
 * Declares the Retrofit calls behind TripRepositoryImpl and the trip report list. Every call
 * except canJoinTrip sends the two token headers, which Retrofit omits when null. getTrip and
 * getTripUsers take the identifier string, while the other trip calls take a numeric tripId.
 * Request bodies and response wrappers follow the interface, and several wrapper lists are
 * nullable.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.repositoriesimpl.models.TripReportProStatus
import com.renbevia.repositoriesimpl.models.TripUser
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/** Trips, trip users, links, invitations and the trip list ({tripIdentifier}: the trip's id or its key). */
interface TripRoutes {
    @GET("api/trips/{tripIdentifier}")
    fun getTrip(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripIdentifier") tripIdentifier: String
    ): Observable<Trip>

    /**
     * Retrofit writes one userIds parameter per id; TripRepositoryImpl.getTripUserId passes a
     * single id, so user 3 gives ?userIds=3.
     */
    @GET("api/trips/{tripIdentifier}/tripUsers")
    fun getTripUsers(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripIdentifier") tripIdentifier: String,
        @Query("userIds") userIds: List<Long>
    ): Observable<TripUsersResponse>

    /**
     * Answers with the updated TripUser, which TripRepositoryImpl stores before reducing its
     * result to Unit.
     */
    @PUT("api/trips/{tripId}/tripUsers/{tripUserId}")
    fun updateTripUser(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripId") tripId: Long,
        @Path("tripUserId") tripUserId: Long,
        @Body body: UpdateTripUserBody
    ): Observable<TripUser>

    /**
     * The answer holds only the trip and trip-user ids; the Trip itself is not part of it.
     */
    @POST("api/trips/join")
    fun joinTrip(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Body body: JoinTripBody
    ): Observable<JoinTripResponse>

    /**
     * The team id comes first in the path: teamId 9 and tripId 42 give api/teams/9/trips/42/join.
     */
    @POST("api/teams/{teamId}/trips/{tripId}/join")
    fun joinProTeamTrip(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("teamId") teamId: Long,
        @Path("tripId") tripId: Long
    ): Observable<JoinTripResponse>

    /**
     * Declares no token headers; both values go in the query string.
     */
    @GET("api/trips/canJoin")
    fun canJoinTrip(@Query("inviteCode") inviteCode: String, @Query("email") email: String): Observable<CanJoinTripResponse>

    /** which: "invite", "edit", "pdf" or "share". */
    @GET("api/trips/{tripId}/links/{which}")
    fun getLink(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripId") tripId: Long,
        @Path("which") which: String
    ): Observable<LinkResponse>

    /**
     * Answers with no data; TripRepositoryImpl applies keepDownloaded to its stored Trip itself
     * once this succeeds.
     */
    @PUT("api/trips/{tripId}/preferences")
    fun updatePreferences(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripId") tripId: Long,
        @Body body: TripPreferencesBody
    ): Observable<Unit>

    /**
     * The invitation's whole content travels in InviteToAppBody, and the answer carries no data.
     */
    @POST("api/trips/{tripId}/invites")
    fun inviteToApp(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripId") tripId: Long,
        @Body body: InviteToAppBody
    ): Observable<Unit>

    /**
     * Lives under api/tripReports rather than api/trips and is keyed by the numeric tripId.
     */
    @GET("api/tripReports/{tripId}")
    fun getTripReport(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripId") tripId: Long
    ): Observable<TripReport>

    /** skip is the offset of the first row; each list filter is left out when empty. */
    @GET("api/tripReports")
    fun searchTripReports(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Query("skip") skip: Int,
        @Query("keyword") keyword: String,
        @Query("sortOrder") sortOrder: String,
        @Query("searchLabels") searchLabels: Boolean?,
        @Query("currentTripAlwaysFirst") currentTripAlwaysFirst: Boolean?,
        @Query("ownerIds") ownerIds: List<Long>,
        @Query("statusIds") statusIds: List<Long>,
        @Query("archived") archived: List<String>,
        @Query("dateBuckets") dateBuckets: List<String>,
        @Query("types") types: List<String>
    ): Observable<TripReportSearchResponse>

    /**
     * Takes nothing but the two token headers.
     */
    @GET("api/tripReportProStatuses")
    fun getTripReportProStatuses(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?
    ): Observable<TripReportProStatusesResponse>
}

/**
 * TripRepositoryImpl turns a null tripUsers into an empty list with orEmpty.
 */
data class TripUsersResponse(val tripUsers: List<TripUser>?)

data class UpdateTripUserBody(val startNotifications: Boolean)

/**
 * TripRepositoryImpl.joinTrip fills inviteCode with the trip key.
 */
data class JoinTripBody(val inviteCode: String, val userId: Long)

/**
 * TripRepositoryImpl maps both ids field by field into TripInfo.
 */
data class JoinTripResponse(val tripId: Long, val tripUserId: Long)

data class CanJoinTripResponse(val canJoin: Boolean)

/**
 * getLink in TripRepositoryImpl emits just this url.
 */
data class LinkResponse(val url: String)

data class TripPreferencesBody(val keepDownloaded: Boolean)

/**
 * Every field is required, and TripRepositoryImpl passes them through unchanged from inviteToApp's
 * parameters.
 */
data class InviteToAppBody(
    val email: String,
    val name: String,
    val message: String,
    val sendViaRenbeviaService: Boolean,
    val inviteLink: String
)

/** One page of the trip list: nextPage is the offset of the following page, null after the last. */
data class TripReportSearchResponse(
    val tripReports: List<TripReport>?,
    val searchTotal: Int,
    val nextPage: Int?,
    val pageCount: Int
)

/**
 * statuses may be null in the answer.
 */
data class TripReportProStatusesResponse(val statuses: List<TripReportProStatus>?)
