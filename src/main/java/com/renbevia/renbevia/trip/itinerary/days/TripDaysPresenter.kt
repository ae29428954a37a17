/*
 * Defines what the days screen must offer (TripDaysInteractor) and drives it from the trip
 * services. onViewCreated subscribes to monitors for the trip, its days and, for a trip user, that
 * user's record, then starts refresh. Those monitors alone feed the screen's data. Refresh and the
 * keep-downloaded chain report only their end, failure and download progress. The sorted days list
 * is kept here, because setKeepDownloaded prefetches events for the days last seen. Every callback
 * reads interactor again, so nothing reaches a view that has gone.
 */
package com.renbevia.renbevia.trip.itinerary.days

import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.renbevia.core.uibases.BasePresenter
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable

/**
 * Implemented by TripDaysFragment; every call here is made by TripDaysPresenter.
 */
interface TripDaysInteractor {
    val tripAuthorization: TripAuthorization
    val tripId: Long
    fun updateTrip(trip: Trip)
    fun updateDays(days: List<TripDay>)
    fun updateViewingAs(name: String?)
    fun endRefreshing(failed: Boolean)
    fun updateDownloadProgress(progress: Float?)
    fun downloadFailed()
}

/** Loads a trip and its days from the cache, refreshes them, and keeps the trip downloaded on request. */
class TripDaysPresenter(interactor: TripDaysInteractor) : BasePresenter<TripDaysInteractor>(interactor) {
    private val tripService = ServiceLocator.tripService
    private val tripDayService = ServiceLocator.tripDayService
    private val tripEventService = ServiceLocator.tripEventService
    private val attachmentService = ServiceLocator.attachmentService

    /**
     * Latest sorted days from the monitor; empty until it first emits.
     */
    private var days: List<TripDay> = emptyList()

    override fun onViewCreated() {
        // Without an interactor nothing is subscribed, refresh included.
        val interactor = interactor ?: return
        val tripId = interactor.tripId
        subscribeOnLifecycle(tripService.monitorTripAsync(tripId), onNext = { this.interactor?.updateTrip(it) })
        subscribeOnLifecycle(tripDayService.monitorTripDays(tripId), onNext = { list ->
            days = list.sortedWith(compareBy<TripDay> { it.sortOrder }.thenBy { it.date })
            this.interactor?.updateDays(days)
        })
        (interactor.tripAuthorization as? TripUserAuthorization)?.let { authorization ->
            subscribeOnLifecycle(tripService.monitorTripUser(authorization.tripUserId), onNext = {
                this.interactor?.updateViewingAs(it.fullName)
            })
        }
        // Runs after the monitors are subscribed, so they can show what the refresh stores.
        refresh()
    }

    /**
     * Fetches the trip, its days (which come with its events) and, for a trip user, that user's trip
     * user (the viewing-as name) again; the monitors above show what arrives.
     */
    fun refresh() {
        val interactor = interactor ?: return
        val authorization = interactor.tripAuthorization
        // Only for a trip user. map drops the result, which the monitor already shows, and leaves
        // a value that merges with the other sources.
        val tripUser = (authorization as? TripUserAuthorization)?.let {
            tripService.getTripUsers(listOf(it.userId), interactor.tripId, it).map { }
        }
        subscribeOnLifecycle(
            Observable.merge(listOfNotNull(
                tripService.refreshTrip(authorization, interactor.tripId),
                tripEventService.refreshTripEvents(authorization, interactor.tripId, true),
                tripUser
            )),
            onError = { this.interactor?.endRefreshing(failed = true) },
            onCompleted = { this.interactor?.endRefreshing(failed = false) }
        )
    }

    /**
     * Stores the keep-downloaded preference; when it is turned on, the trip's attachments, then its
     * events and ideas are fetched, with the attachments' progress shown.
     */
    fun setKeepDownloaded(keepDownloaded: Boolean) {
        val interactor = interactor ?: return
        val authorization = interactor.tripAuthorization
        val tripId = interactor.tripId
        // Built before the branch, so both cases store the preference. Turning it off stores it
        // and starts no download.
        val stored = tripService.updateKeepDownloadedPreference(keepDownloaded, tripId)
        if (!keepDownloaded) {
            subscribeOnLifecycle(stored)
            return
        }
        // The bar shows at 0 at once, before storing finishes.
        this.interactor?.updateDownloadProgress(0f)
        subscribeOnLifecycle(
            stored.ignoreElements().map { 0f }
                .concatWith(attachmentService.prefetchAllAttachments(tripId).map { it.first })
                .concatWith(tripEventService.prefetchAllEvents(authorization, days).ignoreElements().map { 1f })
                .concatWith(tripEventService.prefetchAllIdeasAndDetails(authorization, tripId).ignoreElements().map { 1f }),
            onNext = { this.interactor?.updateDownloadProgress(it) },
            onError = {
                this.interactor?.updateDownloadProgress(null)
                this.interactor?.downloadFailed()
            },
            onCompleted = { this.interactor?.updateDownloadProgress(null) }
        )
    }
}
