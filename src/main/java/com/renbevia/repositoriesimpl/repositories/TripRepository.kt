package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripUser
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripInfo
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

/** Trips and trip users: the server's answers are cached, the monitor* streams read the cache. */
interface TripRepository {
    /** Makes the user a member of the trip shared under [tripKey] and emits where that lands them. */
    fun joinTrip(tripKey: String, userId: Long): Observable<TripInfo>
    fun joinProTeamTrip(tripId: Long, teamId: Long): Observable<TripInfo>
    fun canJoinTrip(inviteCode: String, email: String): Observable<Boolean>

    /** The cached trip the authorization opens, else the server's. */
    fun getTrip(authorization: TripAuthorization): Observable<Trip>
    fun getTripById(tripId: Long): Observable<Trip>
    fun refreshTrip(authorization: TripAuthorization): Observable<Unit>
    fun monitorTrip(tripId: Long): Observable<Trip?>
    fun findCachedTripByKey(tripKey: String): Trip?

    /** null when the user is not on the trip. */
    fun getTripUserId(tripId: Long, userId: Long): Observable<Long?>
    fun getTripUsers(userIds: List<Long>, authorization: TripAuthorization): Observable<List<TripUser>>
    fun monitorTripUser(tripUserId: Long): Observable<TripUser?>
    fun monitorTripUsers(tripId: Long): Observable<List<TripUser>>
    fun updateTripUser(tripId: Long, startNotifications: Boolean, authorization: TripUserAuthorization): Observable<Unit>

    /** which: "invite", "edit", "pdf" or "share". */
    fun getLink(tripId: Long, which: String): Observable<String>
    fun updateKeepDownloaded(tripId: Long, keepDownloaded: Boolean): Observable<Unit>
    fun inviteToApp(
        tripId: Long,
        email: String,
        name: String,
        message: String,
        sendViaRenbeviaService: Boolean,
        inviteLink: String
    ): Observable<Unit>
}
