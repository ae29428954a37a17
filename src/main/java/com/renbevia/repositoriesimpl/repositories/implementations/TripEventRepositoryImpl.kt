/*
 * Caches trip events in Realm keyed by server id and grouped by tripId. It offers live and one-off
 * reads from one shared query. refreshTripEvents writes a whole trip or only chosen days, and
 * refreshTripEvent writes one event.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.models.TripEvent
import com.renbevia.repositoriesimpl.repositories.TripEventRepository
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.extensions.filterOutNulls
import io.realm.Realm
import rx.Observable

class TripEventRepositoryImpl(httpClient: RestHttpClient) :
    BaseRepositoryImpl<TripEvent>(TripEvent::class, httpClient), TripEventRepository {

    /**
     * filterOutNulls keeps the stream silent while the event is not cached.
     */
    override fun monitorTripEvent(eventWebId: Long): Observable<TripEvent> =
        MainRealm.withMainRealm { realm -> realm.where(TripEvent::class.java).equalTo("id", eventWebId).monitorSingleAsync() }
            .filterOutNulls()

    override fun monitorTripEvents(tripWebId: Long): Observable<List<TripEvent>> =
        MainRealm.withMainRealm { realm -> query(realm, tripWebId).monitorAsync() }

    /**
     * A synchronous snapshot list, not a live result.
     */
    override fun getTripEvents(tripWebId: Long): List<TripEvent> =
        MainRealm.withMainRealm { realm -> query(realm, tripWebId).findAll().toList() }

    /**
     * Shared by the monitor and the one-off read so both see the same order.
     */
    private fun query(realm: Realm, tripWebId: Long) =
        realm.where(TripEvent::class.java).equalTo("tripId", tripWebId).sort("dayId").sort("sortOrder")

    /**
     * A null dayIds asks for the whole trip; a list asks only for events of those days. tripWebId
     * is passed in because the authorization alone may not give it.
     */
    override fun refreshTripEvents(authorization: TripAuthorization, tripWebId: Long, dayIds: List<Long>?): Observable<List<TripEvent>> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripEventRoutes.getTripEvents(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), dayIds)
        }.mapWithRealmTransaction { events, realm ->
            // Only a refresh of the whole trip knows which cached events the server dropped.
            if (dayIds == null) realm.deleteMissing(TripEvent::class, "tripId", tripWebId, events.mapNotNull { it.id }) { it.id }
            // Events without a tripId get tripWebId so the trip query finds them. An event without
            // an id throws. The cached rows are emitted.
            events.map { event ->
                event.tripId = event.tripId ?: tripWebId
                realm.saveNetworkModel(TripEvent::class, event.id!!, event)
            }
        }

    /**
     * Writes the one event over its cached row and leaves the trip's other events alone.
     */
    override fun refreshTripEvent(authorization: TripAuthorization, eventWebId: Long): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripEventRoutes.getTripEvent(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), eventWebId)
        }.mapWithRealmTransaction { event, realm -> realm.saveNetworkModel(TripEvent::class, event.id!!, event); Unit }
}
