/*
 * Contract for trips and trip reports, covering several areas. It looks up trips and trip users
 * and joins trips. It builds invite, edit, share and PDF links. It watches and refreshes trips,
 * reports and pro statuses, searches reports and sends invites. Most calls return Observables, but
 * getDefaultTrip and the two appStartupOnly lookups return their results directly.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.repositoriesimpl.models.TripReportProStatus
import com.renbevia.repositoriesimpl.models.TripUser
import com.renbevia.repositoriesimpl.models.User
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripInfo
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorizable
import com.renbevia.travefycommon.models.ResponseMetadata
import com.renbevia.travefycommon.params.TripReportArchivedStatus
import com.renbevia.travefycommon.params.TripReportDateFilter
import com.renbevia.travefycommon.params.TripReportSortOrder
import com.renbevia.travefycommon.params.TripReportTypeFilter
import rx.Observable

interface TripService {
    fun getTripById(id: Long): Observable<Trip>
    /**
     * The emitted Long is nullable, unlike getTripUserAsync, which emits a non-null TripUser.
     */
    fun getTripUserIdAsync(tripWebId: Long, userWebId: Long): Observable<Long?>
    fun getTripUserAsync(tripId: Long, userWebId: Long): Observable<TripUser>
    fun setCurrentTripId(tripId: Long?, userWebId: Long?): Observable<Unit>
    fun joinTrip(inviteCode: String, userWebId: Long): Observable<TripInfo>
    /**
     * Takes the e-mail address to sign up with, while joinTrip takes the user's web id.
     */
    fun canJoinTrip(inviteCode: String, email: String): Observable<Boolean>
    fun getInviteLink(tripId: Long): Observable<String>
    fun getEditUrlPath(tripId: Long): Observable<String>
    fun getTrip(authorization: TripAuthorization): Observable<Trip>
    fun getTripUsers(
        userWebIds: List<Long>,
        tripWebId: Long,
        authorization: TripAuthorization
    ): Observable<List<TripUser>>
    fun monitorTripAsync(tripWebId: Long): Observable<Trip>
    /**
     * monitorTripAsync watches a trip by web id, while refreshTrip reloads it under an
     * authorization and emits only Unit.
     */
    fun refreshTrip(
        authorization: TripAuthorization,
        webId: Long
    ): Observable<Unit>

    fun monitorTripReports(): Observable<List<TripReport>>
    fun refreshTripReport(authorization: TripUserAuthorization): Observable<Unit>
    fun monitorTripReportProStatuses(): Observable<List<TripReportProStatus>>
    fun refreshTripReportProStatuses(authorization: UserAuthorizable): Observable<Unit>
    fun monitorTripReportAsync(tripId: Long): Observable<TripReport>
    fun monitorTripUser(tripUserId: Long): Observable<TripUser>
    fun monitorTripUsers(tripId: Long): Observable<List<TripUser>>
    fun getPdfLink(authorization: TripUserAuthorization): Observable<String>
    /**
     * Picks one TripReport from items for the user synchronously; the return type is non-null.
     */
    fun getDefaultTrip(
        user: User,
        items: List<TripReport>
    ): TripReport

    fun getShareableLink(webId: Long): Observable<String>
    fun updateKeepDownloadedPreference(value: Boolean, webId: Long): Observable<Unit>
    fun inviteToApp(
        authorization: TripUserAuthorization,
        email: String,
        name: String,
        message: String,
        sendViaRenbeviaService: Boolean,
        inviteLink: String
    ): Observable<Unit>

    /**
     * Joins a trip under a team id and, like joinTrip, emits the TripInfo.
     */
    fun joinProTeamTrip(
        tripWebId: Long,
        teamId: Long
    ): Observable<TripInfo>

    fun updateTripUser(
        tripId: Long,
        startNotifications: Boolean,
        authorization: TripUserAuthorization
    ): Observable<Unit>

    /**
     * Two filters, searchLabels and currentTripAlwaysFirst, are nullable, while the five list
     * filters are not. The emitted value is ResponseMetadata rather than the reports themselves.
     */
    fun refreshTripReportSearchResults(
        user: UserAuthorizable,
        skip: Int,
        keyword: String,
        sortOrder: TripReportSortOrder,
        searchLabels: Boolean?,
        currentTripAlwaysFirst: Boolean?,
        ownerIds: List<Long>,
        statusIds: List<Long>,
        archived: List<TripReportArchivedStatus>,
        dateBuckets: List<TripReportDateFilter>,
        tripTypeFilter: List<TripReportTypeFilter>
    ): Observable<ResponseMetadata>

    /**
     * Both appStartupOnly lookups are synchronous. The first returns a Trip or null for a trip
     * key. The second returns a TripReport paired with a Long, or null, for a nullable user id.
     */
    fun appStartupOnlyGetBestTripKeyTrip(tripKey: String): Trip?
    fun appStartupOnlyGetBestTripReport(userId: Long?): Pair<TripReport, Long>?
}
