package com.renbevia.repositoriesimpl.models

import io.realm.RealmList
import java.util.Date

/**
 * A trip as the server sends it and as it is cached: its key and invite code, dates, the agent's
 * profile the trip days screen shows, and the account rules sign-up checks. [keepDownloaded] is
 * the signed-in user's own preference for this trip.
 */
open class Trip : PrimaryKeyModel() {
    var id: Long? = null
    var key: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var teamId: Long? = null
    var agentName: String? = null
    var agentTitle: String? = null
    var agentCompany: String? = null
    var agentEmail: String? = null
    var agentPhone: String? = null
    var agentWebsite: String? = null
    var agentImageUrl: String? = null
    var companyLogoUrl: String? = null
    var secondaryLogoUrl: String? = null
    var taggedPrivateEventCount: Int? = null
    var assignableToTripMember: Boolean? = null
    var accountShouldShowEmailRequirements: Boolean = false
    var accountRequiresEmailVerification: Boolean = false
    var isEmailValidationEnabled: Boolean = false
    var allowedEmailDomains: RealmList<String>? = null
    var keepDownloaded: Boolean? = null

    /** Whether a signed-in user who is not yet a trip member can be made one of this trip. */
    fun isAssignableToTripMember(): Boolean = assignableToTripMember == true
}

/** Events tagged private to some members exist, so a viewer by key alone sees only part of the trip. */
fun Trip.hasTaggedPrivateEvents(): Boolean = (taggedPrivateEventCount ?: 0) > 0

/** A signed-in user's membership of a trip. */
open class TripUser : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var userId: Long? = null
    var fullName: String? = null
    var email: String? = null
    var imageUrl: String? = null
    var startNotifications: Boolean? = null
}
