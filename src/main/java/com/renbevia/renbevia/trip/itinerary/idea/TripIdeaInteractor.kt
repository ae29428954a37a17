package com.renbevia.renbevia.trip.itinerary.idea

import com.renbevia.repositoriesimpl.models.IdeaReview
import com.renbevia.travefycommon.TripAuthorization

interface TripIdeaInteractor : TripIdeaActivityCallbacks {
    val tripAuthorization: TripAuthorization
    fun endRefreshing()
    fun updateButtonInfo(buttonInfo: ButtonInfo?)
    fun updateDetails(details: List<DetailDisplay>)
    fun updateHeaderInfo(headerInfo: HeaderInfo?)
    fun updateMapsInfo(mapsInfo: MapsInfo?)
    fun updatePhotoInfo(photoInfo: PhotoInfo?)
    fun updateReviewInfo(reviewInfo: ReviewInfo?)
}

data class HeaderInfo(val name: String?, val imageUrl: String?)

data class ButtonInfo(val mapsLink: String?, val phone: String?, val websiteUrl: String?)

data class MapsInfo(val latitude: Double, val longitude: Double, val name: String?)

/** One line of the idea's details, e.g. "Address" and its value. */
data class DetailDisplay(val title: String?, val value: String?)

data class PhotoInfo(val photos: List<String>)

/** [reviewsSource] is one of the IdeaDetailSource values; [rating] the place's overall rating. */
data class ReviewInfo(val reviews: List<IdeaReview>, val reviewsSource: String?, val rating: Double?)
