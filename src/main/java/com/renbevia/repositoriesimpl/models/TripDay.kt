package com.renbevia.repositoriesimpl.models

import java.util.Date

/** One day of a trip's itinerary, as the server sends it and as it is cached. */
open class TripDay : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var name: String? = null
    var date: Date? = null
    var sortOrder: Int = 0
    var eventCount: Int = 0
}
