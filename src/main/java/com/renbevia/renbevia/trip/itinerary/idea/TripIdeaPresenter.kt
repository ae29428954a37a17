/*
 * Feeds the idea screen from the service's cached idea detail. onViewCreated subscribes to that
 * detail stream, so each emission goes through show into the interactor's update calls. refresh
 * only reloads data in a fixed chain and leaves displaying it to that stream. It tells the
 * interactor to end refreshing when the chain completes or fails.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import com.renbevia.renbevia.core.uibases.BasePresenter
import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.TripIdeaService

class TripIdeaPresenter(interactor: TripIdeaInteractor) : BasePresenter<TripIdeaInteractor>(interactor) {
    private val tripIdeaService: TripIdeaService = ServiceLocator.tripIdeaService

    /** Shows the cached details of the idea, now and after each refresh. */
    override fun onViewCreated() {
        // With no interactor attached, nothing is subscribed and the screen gets no updates.
        val ideaId = interactor?.tripIdeaId ?: return
        tripIdeaService.monitorIdeaDetailAsync(ideaId).subscribeOnLifecycle { show(this) }
    }

    /** Fetches the idea, its details and all its reviews; the cached details then show them. */
    fun refresh() {
        val interactor = interactor ?: return
        val authorization = interactor.tripAuthorization
        val ideaId = interactor.tripIdeaId
        subscribeOnLifecycle(
            tripIdeaService.refreshTripIdea(authorization, ideaId)
                .flatMap { tripIdeaService.monitorTripIdeaAsync(ideaId).first() }
                .flatMap { idea -> tripIdeaService.refreshIdeaDetail(authorization, requireNotNull(idea.tripId), ideaId) }
                .flatMap { tripIdeaService.fetchAllReviews(authorization, ideaId) },
            onError = { this.interactor?.endRefreshing() },
            onCompleted = { this.interactor?.endRefreshing() }
        )
    }

    private fun show(detail: IdeaDetail) {
        val interactor = interactor ?: return
        interactor.updateHeaderInfo(HeaderInfo(detail.name, detail.imageUrl))
        val buttonInfo = ButtonInfo(detail.mapsLink, detail.phone, detail.websiteUrl)
        // Example: mapsLink null, phone blank and websiteUrl null count as no buttons, so the
        // interactor gets null rather than an empty ButtonInfo.
        val hasButtons = listOf(buttonInfo.mapsLink, buttonInfo.phone, buttonInfo.websiteUrl).any { !it.isNullOrBlank() }
        interactor.updateButtonInfo(buttonInfo.takeIf { hasButtons })
        val latitude = detail.latitude
        val longitude = detail.longitude
        // The map needs both coordinates; with either missing the interactor gets null.
        interactor.updateMapsInfo(if (latitude != null && longitude != null) MapsInfo(latitude, longitude, detail.name) else null)
        interactor.updateDetails(detail.details.map { DetailDisplay(it.title, it.value) })
        interactor.updatePhotoInfo(PhotoInfo(detail.photoUrls.toList()))
        interactor.updateReviewInfo(ReviewInfo(detail.reviews.toList(), detail.reviewsSource, detail.rating))
    }
}
