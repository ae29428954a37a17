package com.renbevia.repositoriesimpl.models

import io.realm.RealmList
import java.util.Date

/** One itinerary event of a trip day; [attachmentUrls] are the files the event carries. */
open class TripEvent : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var dayId: Long? = null
    var name: String? = null
    var eventType: String? = null
    var description: String? = null
    var location: String? = null
    var startTime: Date? = null
    var endTime: Date? = null
    var sortOrder: Int = 0
    var flightCode: String? = null
    var ideaId: Long? = null
    var attachmentUrls: RealmList<String> = RealmList()
}
