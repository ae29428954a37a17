/*
 * Serves trips and trip users by pairing calls on httpClient.tripRoutes with a Realm store. A
 * network method gets tokens from HttpClient and flatMaps them into a route call. For trip and
 * trip-user answers, it then writes the result through saveById inside mapWithRealmTransaction
 * before emitting it. getTrip and getTripUserId read Realm first, the monitor methods only observe
 * Realm and send no request, and the join, link and invite calls store nothing.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.extensions.saveById
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripUser
import com.renbevia.repositoriesimpl.repositories.TripRepository
import com.renbevia.repositoriesimpl.routes.InviteToAppBody
import com.renbevia.repositoriesimpl.routes.JoinTripBody
import com.renbevia.repositoriesimpl.routes.TripPreferencesBody
import com.renbevia.repositoriesimpl.routes.UpdateTripUserBody
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripInfo
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import io.realm.Realm
import rx.Observable

class TripRepositoryImpl(val httpClient: RestHttpClient) : TripRepository {
    companion object {
        /**
         * Stores the server's trip under its id with saveById and returns what saveById gives
         * back, which fetchTrip then emits.
         */
        internal fun parseTrip(network: Trip, realm: Realm): Trip = realm.saveById(network, network.id)

        /**
         * Applies the same saveById step to each trip user, keeping list order; an empty list
         * stores nothing and yields an empty list.
         */
        internal fun parseTripUsers(network: List<TripUser>, realm: Realm): List<TripUser> =
            network.map { realm.saveById(it, it.id) }
    }

    /**
     * A getter, so every call reads httpClient.tripRoutes afresh instead of keeping the value from
     * construction.
     */
    private val routes get() = httpClient.tripRoutes

    /**
     * tripKey travels as the body's inviteCode; only the two returned ids become a TripInfo, and
     * nothing is written to Realm.
     */
    override fun joinTrip(tripKey: String, userId: Long): Observable<TripInfo> =
        HttpClient.userTokensForRequest().flatMap { tokens ->
            routes.joinTrip(tokens.renbeviaAuthToken, tokens.cognitoToken, JoinTripBody(tripKey, userId))
        }.map { TripInfo(it.tripId, it.tripUserId) }

    override fun joinProTeamTrip(tripId: Long, teamId: Long): Observable<TripInfo> =
        HttpClient.userTokensForRequest().flatMap { tokens ->
            routes.joinProTeamTrip(tokens.renbeviaAuthToken, tokens.cognitoToken, teamId, tripId)
        }.map { TripInfo(it.tripId, it.tripUserId) }

    override fun canJoinTrip(inviteCode: String, email: String): Observable<Boolean> =
        routes.canJoinTrip(inviteCode, email).map { it.canJoin }

    /**
     * A TripKeyAuthorization is matched on the key field, a TripUserAuthorization on id, and any
     * other kind skips the cache. For example, with trip 42 stored, a TripUserAuthorization for 42
     * emits the stored Trip and sends no request. On a miss the trip is fetched and stored, so the
     * next call stays local. A stored trip is never refreshed here.
     */
    override fun getTrip(authorization: TripAuthorization): Observable<Trip> {
        val cached = MainRealm.withMainRealm { realm ->
            when (authorization) {
                is TripKeyAuthorization -> realm.where(Trip::class.java).equalTo("key", authorization.tripKey).findFirst()
                is TripUserAuthorization -> realm.where(Trip::class.java).equalTo("id", authorization.tripId).findFirst()
                else -> null
            }
        }
        return if (cached != null) Observable.just(cached) else fetchTrip(authorization.getTripIdentifier())
    }

    /**
     * Always requests, even when the trip is stored; the id 42 is sent as the path string "42".
     */
    override fun getTripById(tripId: Long): Observable<Trip> = fetchTrip(tripId.toString())

    /**
     * Fetches and stores the trip, then reduces the emission to Unit, so callers learn only of
     * success or failure.
     */
    override fun refreshTrip(authorization: TripAuthorization): Observable<Unit> =
        fetchTrip(authorization.getTripIdentifier()).map { }

    /**
     * Takes optionalUserTokensForRequest rather than userTokensForRequest; Retrofit leaves out any
     * header whose value is null.
     */
    private fun fetchTrip(tripIdentifier: String): Observable<Trip> =
        HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            routes.getTrip(tokens.renbeviaAuthToken, tokens.cognitoToken, tripIdentifier)
        }.mapWithRealmTransaction { trip, realm -> parseTrip(trip, realm) }

    /**
     * Reads Realm only, so getTrip, getTripById or refreshTrip must fill the store before anything
     * matches.
     */
    override fun monitorTrip(tripId: Long): Observable<Trip?> =
        MainRealm.withMainRealm { realm -> realm.where(Trip::class.java).equalTo("id", tripId).monitorSingleAsync() }

    override fun findCachedTripByKey(tripKey: String): Trip? =
        MainRealm.withMainRealm { realm -> realm.where(Trip::class.java).equalTo("key", tripKey).findFirst() }

    /**
     * A stored TripUser matching both tripId and userId answers locally. On a miss, tripId 7 and
     * userId 3 request api/trips/7/tripUsers?userIds=3, every returned trip user is stored, and
     * the id of the one with userId 3 is emitted.
     */
    override fun getTripUserId(tripId: Long, userId: Long): Observable<Long?> {
        val cached = MainRealm.withMainRealm { realm ->
            realm.where(TripUser::class.java).equalTo("tripId", tripId).equalTo("userId", userId).findFirst()?.id
        }
        if (cached != null) return Observable.just(cached)
        return HttpClient.userTokensForRequest().flatMap { tokens ->
            routes.getTripUsers(tokens.renbeviaAuthToken, tokens.cognitoToken, tripId.toString(), listOf(userId))
        }.mapWithRealmTransaction { response, realm ->
            // The server lists only members, so someone not on the trip gets null.
            parseTripUsers(response.tripUsers.orEmpty(), realm).firstOrNull { it.userId == userId }?.id
        }
    }

    /**
     * Always requests; a null tripUsers in the answer becomes an empty list. An empty userIds adds
     * no query parameter, so no filter is sent.
     */
    override fun getTripUsers(userIds: List<Long>, authorization: TripAuthorization): Observable<List<TripUser>> =
        HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            routes.getTripUsers(tokens.renbeviaAuthToken, tokens.cognitoToken, authorization.getTripIdentifier(), userIds)
        }.mapWithRealmTransaction { response, realm -> parseTripUsers(response.tripUsers.orEmpty(), realm) }

    override fun monitorTripUser(tripUserId: Long): Observable<TripUser?> =
        MainRealm.withMainRealm { realm -> realm.where(TripUser::class.java).equalTo("id", tripUserId).monitorSingleAsync() }

    override fun monitorTripUsers(tripId: Long): Observable<List<TripUser>> =
        MainRealm.withMainRealm { realm -> realm.where(TripUser::class.java).equalTo("tripId", tripId).monitorAsync() }

    /**
     * The trip user is named by authorization.tripUserId. The server's updated copy is stored so
     * monitorTripUser sees it, and the emission is then reduced to Unit.
     */
    override fun updateTripUser(
        tripId: Long,
        startNotifications: Boolean,
        authorization: TripUserAuthorization
    ): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        routes.updateTripUser(
            tokens.renbeviaAuthToken, tokens.cognitoToken, tripId, authorization.tripUserId,
            UpdateTripUserBody(startNotifications)
        )
    }.mapWithRealmTransaction { tripUser, realm -> parseTripUsers(listOf(tripUser), realm) }.map { }

    override fun getLink(tripId: Long, which: String): Observable<String> =
        HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            routes.getLink(tokens.renbeviaAuthToken, tokens.cognitoToken, tripId, which)
        }.map { it.url }

    /**
     * The answer itself is ignored; once the request succeeds, the stored Trip's keepDownloaded is
     * set. If no Trip with this id is stored, the safe call skips the assignment. A failed request
     * never reaches this step.
     */
    override fun updateKeepDownloaded(tripId: Long, keepDownloaded: Boolean): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { tokens ->
            routes.updatePreferences(tokens.renbeviaAuthToken, tokens.cognitoToken, tripId, TripPreferencesBody(keepDownloaded))
        }.mapWithRealmTransaction { _, realm ->
            realm.where(Trip::class.java).equalTo("id", tripId).findFirst()?.keepDownloaded = keepDownloaded
        }

    override fun inviteToApp(
        tripId: Long,
        email: String,
        name: String,
        message: String,
        sendViaRenbeviaService: Boolean,
        inviteLink: String
    ): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        routes.inviteToApp(
            tokens.renbeviaAuthToken, tokens.cognitoToken, tripId,
            InviteToAppBody(email, name, message, sendViaRenbeviaService, inviteLink)
        )
    }
}
