package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RenbeviaNetworkException
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.repositories.AggregateRepository
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.RxBus
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

/** Published on [RxBus] once a trip's startup data is cached. */
data class TripDataUpdated(val tripId: Long?)

class AggregateRepositoryImpl(val httpClient: RestHttpClient) : AggregateRepository {
    override fun appStartupData(
        authorization: TripAuthorization,
        getTrip: Boolean,
        throwNotFoundError: Boolean,
        publishUpdates: Boolean,
        reason: String?
    ): Observable<Unit> = HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
        httpClient.aggregateRoutes.getStartupData(
            tokens.renbeviaAuthToken, tokens.cognitoToken, authorization.getTripIdentifier(), getTrip, reason
        )
    }.mapWithRealmTransaction { response, realm ->
        val trip = response.trip?.let { TripRepositoryImpl.parseTrip(it, realm) }
        TripRepositoryImpl.parseTripUsers(response.tripUsers.orEmpty(), realm)
        // A trip key names no trip id, so the days say which trip they belong to.
        val tripId = trip?.id ?: response.tripDays?.firstOrNull()?.tripId
        if (tripId != null) TripDayRepositoryImpl.parseTripDays(tripId, response.tripDays.orEmpty(), realm)
        tripId
    }.doOnNext { tripId ->
        if (publishUpdates) RxBus.publish(TripDataUpdated(tripId))
    }.map { }.onErrorResumeNext { error ->
        // A trip that is gone counts as done unless the caller asked to hear about it.
        if (!throwNotFoundError && error is RenbeviaNetworkException && error.statusCode == HttpStatusCode.NotFound) {
            Observable.just(Unit)
        } else {
            Observable.error(error)
        }
    }
}
