package com.renbevia.repositoriesimpl.models

import io.realm.RealmList
import java.util.Date

/**
 * One row of the trip list: a trip summarised for the signed-in user. [id] is the trip's id.
 * [searchRank] is local: the row's position in the latest search the server answered.
 */
open class TripReport : PrimaryKeyModel() {
    var id: Long? = null
    var name: String? = null
    var imageUrl: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var lastEventAt: Date? = null
    var tripKey: String? = null
    var tripUserId: Long? = null
    var ownerUserId: Long? = null
    var ownerName: String? = null
    var proStatusId: Long? = null
    var isProposal: Boolean? = null
    var isApproved: Boolean? = null
    var hasUnseenItems: Boolean? = null
    var isArchived: Boolean? = null
    var labels: RealmList<String>? = null
    var searchRank: Int? = null
}

/** A status a Pro team gives its trips (e.g. "Booked"); the trip list filters by it. */
open class TripReportProStatus : PrimaryKeyModel() {
    var id: Long? = null
    var name: String? = null
    var color: String? = null
    var sortOrder: Int? = null
}
