package com.renbevia.repositoriesimpl.models

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

/** An idea (a place or activity) the agent suggests for a trip. */
open class TripIdea : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var name: String? = null
    var category: String? = null
    var description: String? = null
    var imageUrl: String? = null
}

/** Where an idea's details and reviews come from; [value] is how the server names it. */
enum class IdeaDetailSource(val value: String) {
    GOOGLE("google"),
    TRIPADVISOR("tripadvisor"),
}

/** The place details of an idea; [id] is the idea's web id. */
open class IdeaDetail : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var name: String? = null
    var imageUrl: String? = null
    var mapsLink: String? = null
    var phone: String? = null
    var websiteUrl: String? = null
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var rating: Double? = null
    var details: RealmList<IdeaDetailItem> = RealmList()
    var photoUrls: RealmList<String> = RealmList()
    /** One of the [IdeaDetailSource] values. */
    var reviewsSource: String? = null
    var reviews: RealmList<IdeaReview> = RealmList()
    /** True once every review was fetched, not only the first few the details carry. */
    var hasAllReviews: Boolean = false
}

open class IdeaDetailItem : RealmObject() {
    var title: String? = null
    var value: String? = null
}

open class IdeaReview : RealmObject() {
    var authorName: String? = null
    var authorImageUrl: String? = null
    var rating: Double? = null
    var ratingImageUrl: String? = null
    var title: String? = null
    var text: String? = null
    var date: Date? = null
}
