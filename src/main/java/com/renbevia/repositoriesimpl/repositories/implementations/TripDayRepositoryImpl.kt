/*
 * Caches trip days in Realm keyed by their server ids and grouped by tripId. parseTripDays is the
 * shared write path. It drops cached days the server no longer lists, then saves the rest.
 * refreshTripDays calls it, and because it lives in an internal companion it can be called without
 * an instance. Reads come from the cache either as live observables or as one-off lists.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.repositoriesimpl.repositories.TripDayRepository
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.extensions.filterOutNulls
import io.realm.Realm
import rx.Observable

class TripDayRepositoryImpl(httpClient: RestHttpClient) :
    BaseRepositoryImpl<TripDay>(TripDay::class, httpClient), TripDayRepository {
    companion object {
        /** Caches the days of trip [tripWebId] and drops its cached days that are not among them. */
        internal fun parseTripDays(tripWebId: Long, networkDays: List<TripDay>, realm: Realm): List<TripDay> {
            // Runs before the saves, so only cached days of this trip outside the new id set are
            // removed. For example, with cached days 1, 2 and 3 and a response of 2 and 4, day 1
            // and day 3 go and day 4 is added.
            realm.deleteMissing(TripDay::class, "tripId", tripWebId, networkDays.mapNotNull { it.id }) { it.id }
            // Returns the cached rows, not the detached network objects.
            return networkDays.map { day ->
                day.tripId = day.tripId ?: tripWebId
                // A day without an id throws and aborts the transaction.
                realm.saveNetworkModel(TripDay::class, day.id!!, day)
            }
        }
    }

    /**
     * filterOutNulls keeps the stream silent while the day is not cached.
     */
    override fun monitorTripDay(dayWebId: Long): Observable<TripDay> =
        MainRealm.withMainRealm { realm -> realm.where(TripDay::class.java).equalTo("id", dayWebId).monitorSingleAsync() }
            .filterOutNulls()

    override fun monitorTripDays(tripWebId: Long): Observable<List<TripDay>> =
        MainRealm.withMainRealm { realm -> query(realm, tripWebId).monitorAsync() }

    /**
     * A synchronous read returning a plain list snapshot, not a live result.
     */
    override fun getTripDays(tripWebId: Long): List<TripDay> =
        MainRealm.withMainRealm { realm -> query(realm, tripWebId).findAll().toList() }

    /**
     * Shared by the monitor and the one-off read so both return the same days in the same order.
     */
    private fun query(realm: Realm, tripWebId: Long) =
        realm.where(TripDay::class.java).equalTo("tripId", tripWebId).sort("sortOrder").sort("date")

    override fun refreshTripDays(authorization: TripAuthorization): Observable<List<TripDay>> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripDayRoutes.getTripDays(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier())
        }.mapWithRealmTransaction { days, realm ->
            // A trip key names no trip id, so the days say which trip they belong to.
            val tripWebId = days.firstOrNull()?.tripId
            // An empty response caches and deletes nothing and just emits the empty list.
            // Previously cached days of that trip stay.
            if (tripWebId == null) days else parseTripDays(tripWebId, days, realm)
        }

    /**
     * Writes the single day over any cached row with the same id and leaves the trip's other days
     * alone.
     */
    override fun refreshTripDay(authorization: TripAuthorization, dayWebId: Long): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripDayRoutes.getTripDay(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), dayWebId)
        }.mapWithRealmTransaction { day, realm -> realm.saveNetworkModel(TripDay::class, day.id!!, day); Unit }
}
