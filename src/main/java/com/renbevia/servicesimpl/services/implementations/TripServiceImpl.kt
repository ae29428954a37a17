/*
 * Serves trips, trip users, trip reports and trip links by delegating to three repositories taken
 * from RepositoryLocator. Most methods pass straight through. The few with logic of their own turn
 * a missing trip-user id into an error, drop null cache rows, record the recently used trip only
 * for a signed-in user, and choose which cached trip report to open. That choice is made by
 * bestTripReport, which serves both getDefaultTrip and start-up.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.repositoriesimpl.models.TripReportProStatus
import com.renbevia.repositoriesimpl.models.TripUser
import com.renbevia.repositoriesimpl.models.User
import com.renbevia.repositoriesimpl.repositories.TripReportRepository
import com.renbevia.repositoriesimpl.repositories.TripRepository
import com.renbevia.repositoriesimpl.repositories.UserRepository
import com.renbevia.servicesimpl.services.TripService
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripInfo
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorizable
import com.renbevia.travefycommon.extensions.filterOutNulls
import com.renbevia.travefycommon.extensions.refreshedAlongside
import com.renbevia.travefycommon.models.ResponseMetadata
import com.renbevia.travefycommon.params.TripReportArchivedStatus
import com.renbevia.travefycommon.params.TripReportDateFilter
import com.renbevia.travefycommon.params.TripReportSortOrder
import com.renbevia.travefycommon.params.TripReportTypeFilter
import rx.Observable
import java.util.Date

class TripServiceImpl : BaseServiceImpl(), TripService {
    /**
     * All three repositories are fetched at construction, so RepositoryLocator has to be set up
     * before any TripServiceImpl is created.
     */
    private val tripRepository: TripRepository = RepositoryLocator.getTripRepository()
    private val tripReportRepository: TripReportRepository = RepositoryLocator.getTripReportRepository()
    private val userRepository: UserRepository = RepositoryLocator.getUserRepository()

    override fun getTripById(id: Long): Observable<Trip> = tripRepository.getTripById(id)

    /**
     * Emits null instead of failing when the user is not on the trip, and getTripUserAsync relies
     * on that to raise its own error.
     */
    override fun getTripUserIdAsync(tripWebId: Long, userWebId: Long): Observable<Long?> =
        tripRepository.getTripUserId(tripWebId, userWebId)

    /**
     * Resolves the trip-user id first, then reads that trip user from the cache stream. take(1)
     * ends the stream after the first non-null row, so the caller gets one value and no later
     * updates. For user 7, who is not on trip 3, it fails with NoSuchElementException "User 7 is
     * not on trip 3".
     */
    override fun getTripUserAsync(tripId: Long, userWebId: Long): Observable<TripUser> =
        tripRepository.getTripUserId(tripId, userWebId).flatMap { tripUserId ->
            if (tripUserId == null) Observable.error(NoSuchElementException("User $userWebId is not on trip $tripId"))
            else tripRepository.monitorTripUser(tripUserId).filterOutNulls().take(1)
        }

    /** The trip a signed-in user opened last; opening a trip by its key alone records nothing. */
    override fun setCurrentTripId(tripId: Long?, userWebId: Long?): Observable<Unit> =
        if (userWebId == null) Observable.just(Unit) else userRepository.setRecentlyUsedTrip(tripId, userWebId)

    override fun joinTrip(inviteCode: String, userWebId: Long): Observable<TripInfo> =
        tripRepository.joinTrip(inviteCode, userWebId)

    /** Sign-up passes the e-mail address it is about to register, which the trip's rules are checked against. */
    override fun canJoinTrip(inviteCode: String, email: String): Observable<Boolean> =
        tripRepository.canJoinTrip(inviteCode, email)

    /**
     * The four link getters differ only in the kind string they pass to getLink: "invite", "edit",
     * "pdf" and "share".
     */
    override fun getInviteLink(tripId: Long): Observable<String> = tripRepository.getLink(tripId, "invite")

    override fun getEditUrlPath(tripId: Long): Observable<String> = tripRepository.getLink(tripId, "edit")

    override fun getTrip(authorization: TripAuthorization): Observable<Trip> = tripRepository.getTrip(authorization)

    override fun getTripUsers(
        userWebIds: List<Long>,
        tripWebId: Long,
        authorization: TripAuthorization
    ): Observable<List<TripUser>> = tripRepository.getTripUsers(userWebIds, authorization)

    /**
     * Null rows from the trip cache are dropped here instead of reaching subscribers.
     */
    override fun monitorTripAsync(tripWebId: Long): Observable<Trip> = tripRepository.monitorTrip(tripWebId).filterOutNulls()

    override fun refreshTrip(authorization: TripAuthorization, webId: Long): Observable<Unit> =
        tripRepository.refreshTrip(authorization)

    override fun monitorTripReports(): Observable<List<TripReport>> = tripReportRepository.monitorTripReports()

    /**
     * Only the trip id is taken from the authorization. monitorTripReportAsync makes the same
     * refresh call alongside its cache stream.
     */
    override fun refreshTripReport(authorization: TripUserAuthorization): Observable<Unit> =
        tripReportRepository.refreshTripReport(authorization.tripId)

    override fun monitorTripReportProStatuses(): Observable<List<TripReportProStatus>> =
        tripReportRepository.monitorProStatuses()

    override fun refreshTripReportProStatuses(authorization: UserAuthorizable): Observable<Unit> =
        tripReportRepository.refreshProStatuses()

    /** The cached report of trip [tripId], fetched from the server alongside. */
    override fun monitorTripReportAsync(tripId: Long): Observable<TripReport> =
        tripReportRepository.monitorTripReport(tripId).filterOutNulls()
            .refreshedAlongside(tripReportRepository.refreshTripReport(tripId), "trip report $tripId")

    /**
     * Nulls are filtered here, unlike in monitorTripUsers, whose list is returned as the
     * repository gives it.
     */
    override fun monitorTripUser(tripUserId: Long): Observable<TripUser> =
        tripRepository.monitorTripUser(tripUserId).filterOutNulls()

    override fun monitorTripUsers(tripId: Long): Observable<List<TripUser>> = tripRepository.monitorTripUsers(tripId)

    override fun getPdfLink(authorization: TripUserAuthorization): Observable<String> =
        tripRepository.getLink(authorization.tripId, "pdf")

    /** [items] must not be empty. */
    override fun getDefaultTrip(user: User, items: List<TripReport>): TripReport =
        bestTripReport(user, items) ?: items.first()

    override fun getShareableLink(webId: Long): Observable<String> = tripRepository.getLink(webId, "share")

    /**
     * The repository takes the trip id first, so the two arguments swap places on the way through.
     */
    override fun updateKeepDownloadedPreference(value: Boolean, webId: Long): Observable<Unit> =
        tripRepository.updateKeepDownloaded(webId, value)

    /**
     * Every argument goes through unchanged except the authorization, of which only the trip id is
     * sent.
     */
    override fun inviteToApp(
        authorization: TripUserAuthorization,
        email: String,
        name: String,
        message: String,
        sendViaRenbeviaService: Boolean,
        inviteLink: String
    ): Observable<Unit> =
        tripRepository.inviteToApp(authorization.tripId, email, name, message, sendViaRenbeviaService, inviteLink)

    override fun joinProTeamTrip(tripWebId: Long, teamId: Long): Observable<TripInfo> =
        tripRepository.joinProTeamTrip(tripWebId, teamId)

    override fun updateTripUser(
        tripId: Long,
        startNotifications: Boolean,
        authorization: TripUserAuthorization
    ): Observable<Unit> = tripRepository.updateTripUser(tripId, startNotifications, authorization)

    /** [skip] is the offset of the first row wanted. */
    override fun refreshTripReportSearchResults(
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
    ): Observable<ResponseMetadata> = tripReportRepository.search(
        skip, keyword, sortOrder, searchLabels, currentTripAlwaysFirst, ownerIds, statusIds, archived, dateBuckets, tripTypeFilter
    )

    /**
     * Reads synchronously instead of through an Observable and returns the repository's nullable
     * result as it is.
     */
    override fun appStartupOnlyGetBestTripKeyTrip(tripKey: String): Trip? =
        tripRepository.findCachedTripByKey(tripKey)

    /** The cached trip report to reopen at start, with the user's trip-user id on it; null when none stands out. */
    override fun appStartupOnlyGetBestTripReport(userId: Long?): Pair<TripReport, Long>? {
        // A null userId leaves the function at once with null, before any cache is read.
        val user = userRepository.getCurrentUser(userId ?: return null)
        // Reports without a trip-user id are removed first, so the report chosen always has one
        // for the !! below and can be paired with it.
        val best = bestTripReport(user, tripReportRepository.getCachedTripReports().filter { it.tripUserId != null })
        return best?.let { Pair(it, it.tripUserId!!) }
    }

    /** The trip the user used last, else the one they viewed last, else one under way today. */
    private fun bestTripReport(user: User?, reports: List<TripReport>): TripReport? {
        // Taken once so that every report is compared with the same instant.
        val now = Date()
        // A recently used trip wins over a recently viewed one. A null id is left out, and an id
        // with no matching report in the list is passed over. If neither id matches, the date rule
        // below is tried.
        return listOfNotNull(user?.recentlyUsedTripId, user?.recentlyViewedTripId)
            .firstNotNullOfOrNull { tripId -> reports.firstOrNull { it.id == tripId } }
            ?: reports.firstOrNull { report ->
                val start = report.startDate
                val end = report.endDate
                // Both dates must be set and both bounds are inclusive, and an isArchived of null
                // counts as not archived. With now on 10 June, a report running from 1 to 15 June
                // qualifies, but one that ended on 9 June or has no end date does not. An empty
                // list gives null.
                start != null && end != null && !start.after(now) && !end.before(now) && report.isArchived != true
            }
    }
}
