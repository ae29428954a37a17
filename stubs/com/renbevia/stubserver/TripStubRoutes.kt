// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): trips and their
// users, the trip list (searched, filtered, sorted and paged), joining by invite code (or trip key) or as a team
// member, trip links, invitations (each becomes an invited client of the trip), per-user trip
// preferences, a trip's startup payload, trip members and contacts, teams, their statuses and trip
// workspaces. Seeded from stubs/server-data/trips.json, where a trip's dates may be given in days
// from today (startInDays, lengthDays, lastEventInDays).
package com.renbevia.stubserver

import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

data class StubTeam(val id: Long = 0, val name: String? = null, val phone: String? = null, val website: String? = null, val logoUrl: String? = null)

data class StubProStatus(val id: Long = 0, val teamId: Long = 0, val name: String? = null, val color: String? = null, val sortOrder: Int = 0)

data class StubTrip(
    val id: Long = 0, val key: String = "", val inviteCode: String = "", val name: String? = null, val imageUrl: String? = null,
    val teamId: Long? = null, val ownerUserId: Long? = null, val proStatusId: Long? = null, var startDate: Date? = null,
    var endDate: Date? = null, var lastEventAt: Date? = null, val isProposal: Boolean = false, val isApproved: Boolean = false,
    val hasUnseenItems: Boolean = false, val isArchived: Boolean = false, val labels: List<String> = emptyList(),
    val taggedPrivateEventCount: Int = 0, val assignableToTripMember: Boolean = false,
    val accountRequiresEmailVerification: Boolean = false, val isEmailValidationEnabled: Boolean = false,
    val accountShouldShowEmailRequirements: Boolean = false, val allowedEmailDomains: List<String> = emptyList(),
    /** Seed data only: dates in days from today. */
    val startInDays: Int? = null, val lengthDays: Int? = null, val lastEventInDays: Int? = null
)

data class StubTripUser(val id: Long = 0, val tripId: Long = 0, val userId: Long = 0, var startNotifications: Boolean = false)

data class StubContact(val id: Long = 0, val teamId: Long? = null, val name: String? = null, val primaryEmailAddress: String? = null, val phoneNumber: String? = null)

data class StubTripMember(
    val id: Long = 0, val tripId: Long = 0, val role: Int = 1, var isActive: Boolean = true, val contactId: Long? = null,
    var inviteStatus: Int = 0, var devicesSeenOn: Int = 0
)

data class StubWorkspace(val id: Long = 0, val tripId: Long = 0, val teamId: Long = 0, val name: String? = null, val description: String? = null, val proStatusId: Long? = null)

data class StubInvitation(
    val tripId: Long = 0, val invitedBy: Long = 0, val email: String? = null, val name: String? = null, val message: String? = null,
    val sendViaRenbeviaService: Boolean = false, val inviteLink: String? = null
)

class TripStore(
    val teams: MutableList<StubTeam> = mutableListOf(),
    val proStatuses: MutableList<StubProStatus> = mutableListOf(),
    val trips: MutableList<StubTrip> = mutableListOf(),
    val tripUsers: MutableList<StubTripUser> = mutableListOf(),
    val contacts: MutableList<StubContact> = mutableListOf(),
    val tripMembers: MutableList<StubTripMember> = mutableListOf(),
    val tripWorkspaces: MutableList<StubWorkspace> = mutableListOf(),
    val invitations: MutableList<StubInvitation> = mutableListOf(),
    /** keepDownloaded by "userId/tripId". */
    val keepDownloaded: MutableMap<String, Boolean> = mutableMapOf()
) {
    fun trip(identifier: String): StubTrip? = trips.firstOrNull { it.id.toString() == identifier || it.key == identifier }
    fun tripUser(tripId: Long, userId: Long) = tripUsers.firstOrNull { it.tripId == tripId && it.userId == userId }

    /** Makes [userId] a user of [trip] (once) and marks an invited client with their address as added. */
    fun join(trip: StubTrip, userId: Long, email: String?): StubTripUser = tripUser(trip.id, userId) ?: StubTripUser(
        id = (tripUsers.maxOfOrNull { it.id } ?: 0L) + 1, tripId = trip.id, userId = userId
    ).also { tripUser ->
        tripUsers += tripUser
        tripMembers.filter { it.tripId == trip.id && contacts.firstOrNull { c -> c.id == it.contactId }?.primaryEmailAddress.equals(email, true) }
            .forEach { it.inviteStatus = 2 }
    }
}

object TripStubRoutes : StubRoutes {
    private const val PAGE_SIZE = 10

    override fun register(server: StubServer) {
        val store = server.putStore(server.seed<TripStore>("trips", object : TypeToken<TripStore>() {}.type) ?: TripStore())
        store.trips.forEach { trip ->
            trip.startInDays?.let { trip.startDate = midnightUtc(it) }
            trip.lengthDays?.let { trip.endDate = midnightUtc((trip.startInDays ?: 0) + it) }
            trip.lastEventInDays?.let { trip.lastEventAt = midnightUtc(it) }
        }
        val users = server.store<UserStore>().users
        TripKeys.resolver = { s, key -> s.store<TripStore>().trips.firstOrNull { it.key == key }?.id }
        TaskStubRoutes.tripDates = { s, tripId -> s.store<TripStore>().trips.firstOrNull { it.id == tripId }?.let { it.startDate to it.endDate } }
        registerTaskSearches()

        fun teamOf(userId: Long) = users[userId]?.teamId

        /** Trip users may see their trip, and so may the agents of the trip's team. */
        fun canSee(trip: StubTrip, userId: Long) = store.tripUser(trip.id, userId) != null || (trip.teamId != null && trip.teamId == teamOf(userId))

        /** The trip {name} names: by key to anyone, by id to those who may see it. */
        fun tripFor(call: StubCall, name: String, byKey: Boolean = true): StubTrip {
            val identifier = call.path(name)
            val trip = store.trip(identifier)?.takeIf { byKey || it.id.toString() == identifier } ?: throw HttpError(404, "No trip $identifier")
            if (identifier != trip.key && !canSee(trip, call.requireUserId())) throw HttpError(403, "Not on trip ${trip.id}")
            return trip
        }

        fun tripJson(trip: StubTrip, userId: Long?): Map<String, Any?> {
            val owner = trip.ownerUserId?.let { users[it] }
            val team = store.teams.firstOrNull { it.id == trip.teamId }
            return mapOf(
                "id" to trip.id, "key" to trip.key, "name" to trip.name, "imageUrl" to trip.imageUrl, "startDate" to trip.startDate,
                "endDate" to trip.endDate, "teamId" to trip.teamId, "agentName" to owner?.fullName, "agentTitle" to "Travel Advisor".takeIf { owner != null },
                "agentCompany" to team?.name, "agentEmail" to owner?.email, "agentPhone" to team?.phone, "agentWebsite" to team?.website,
                "companyLogoUrl" to team?.logoUrl, "taggedPrivateEventCount" to trip.taggedPrivateEventCount,
                "assignableToTripMember" to trip.assignableToTripMember, "accountShouldShowEmailRequirements" to trip.accountShouldShowEmailRequirements,
                "accountRequiresEmailVerification" to trip.accountRequiresEmailVerification, "isEmailValidationEnabled" to trip.isEmailValidationEnabled,
                "allowedEmailDomains" to trip.allowedEmailDomains, "keepDownloaded" to userId?.let { store.keepDownloaded["$it/${trip.id}"] ?: false }
            )
        }

        fun tripUserJson(tripUser: StubTripUser) = users[tripUser.userId].let { user ->
            mapOf("id" to tripUser.id, "tripId" to tripUser.tripId, "userId" to tripUser.userId, "fullName" to user?.fullName,
                "email" to user?.email, "startNotifications" to tripUser.startNotifications)
        }

        fun reportJson(trip: StubTrip, userId: Long) = mapOf(
            "id" to trip.id, "name" to trip.name, "imageUrl" to trip.imageUrl, "startDate" to trip.startDate, "endDate" to trip.endDate,
            "lastEventAt" to trip.lastEventAt, "tripKey" to trip.key, "tripUserId" to store.tripUser(trip.id, userId)?.id,
            "ownerUserId" to trip.ownerUserId, "ownerName" to trip.ownerUserId?.let { users[it]?.fullName },
            "proStatusId" to trip.proStatusId, "isProposal" to trip.isProposal, "isApproved" to trip.isApproved,
            "hasUnseenItems" to trip.hasUnseenItems, "isArchived" to trip.isArchived, "labels" to trip.labels
        )

        fun memberJson(member: StubTripMember) = mapOf(
            "id" to member.id, "tripId" to member.tripId, "role" to member.role, "isActive" to member.isActive,
            "contact" to store.contacts.firstOrNull { it.id == member.contactId },
            "tripMemberStatus" to mapOf("inviteStatus" to member.inviteStatus, "devicesSeenOn" to member.devicesSeenOn)
        )

        fun joined(tripUser: StubTripUser) = StubServer.json(mapOf("tripId" to tripUser.tripId, "tripUserId" to tripUser.id))

        // Literal paths first: a route with a {parameter} in the same place would take them otherwise.
        server.route("POST", "api/trips/join") { call ->
            val userId = call.requireUserId()
            val body = call.json(Map::class.java)
            if ((body["userId"] as? Number)?.toLong() != userId) throw HttpError(403, "Only the signed-in user can join")
            // The sign-in paths join with the key of the trip they were opened for, the invite screen with its code.
            val code = body["inviteCode"] as? String
            val trip = store.trips.firstOrNull { it.inviteCode.equals(code, ignoreCase = true) || it.key == code }
                ?: throw HttpError(404, "No trip has that invite code")
            joined(store.join(trip, userId, users[userId]?.email))
        }
        server.route("GET", "api/trips/canJoin") { call ->
            // Sign-up asks with the key of the trip it was opened for, the invite screen with its code.
            val code = call.query("inviteCode")
            val trip = store.trips.firstOrNull { it.inviteCode.equals(code, ignoreCase = true) || it.key == code }
                ?: throw HttpError(404, "No trip has that invite code")
            val email = call.query("email").orEmpty().trim()
            val invited = store.tripMembers.any { member ->
                member.tripId == trip.id && store.contacts.firstOrNull { it.id == member.contactId }?.primaryEmailAddress.equals(email, true)
            }
            val canJoin = !(trip.accountRequiresEmailVerification && trip.isEmailValidationEnabled) || invited ||
                trip.allowedEmailDomains.any { email.endsWith("@$it", ignoreCase = true) }
            StubServer.json(mapOf("canJoin" to canJoin))
        }
        server.route("GET", "api/trips/{trip}") { call -> StubServer.json(tripJson(tripFor(call, "trip"), server.userIdFor(call))) }
        server.route("GET", "api/trips/{trip}/startup") { call ->
            val trip = tripFor(call, "trip")
            val days = server.store<ItineraryStore>().days.filter { it.tripId == trip.id }.sortedBy { it.sortOrder }.map { day ->
                mapOf("id" to day.id, "tripId" to day.tripId, "name" to day.name, "date" to day.date, "sortOrder" to day.sortOrder,
                    "eventCount" to server.store<ItineraryStore>().events.count { it.dayId == day.id })
            }
            StubServer.json(mapOf(
                "trip" to tripJson(trip, server.userIdFor(call)).takeIf { call.query("includeTrip") != "false" },
                "tripDays" to days, "tripUsers" to store.tripUsers.filter { it.tripId == trip.id }.map(::tripUserJson)
            ))
        }
        server.route("GET", "api/trips/{trip}/tripUsers") { call ->
            // A signed-in caller gets the members that match, so one not on the trip gets none.
            val trip = if (server.userIdFor(call) == null) tripFor(call, "trip")
                else store.trip(call.path("trip")) ?: throw HttpError(404, "No trip ${call.path("trip")}")
            val userIds = call.queries("userIds").mapNotNull { it.toLongOrNull() }.toSet()
            StubServer.json(mapOf("tripUsers" to store.tripUsers.filter { it.tripId == trip.id && (userIds.isEmpty() || it.userId in userIds) }
                .map(::tripUserJson)))
        }
        server.route("PUT", "api/trips/{trip}/tripUsers/{tripUserId}") { call ->
            val trip = tripFor(call, "trip", byKey = false)
            val tripUser = store.tripUsers.firstOrNull { it.id == call.pathLong("tripUserId") && it.tripId == trip.id }
                ?: throw HttpError(404, "No such trip user")
            if (tripUser.userId != call.requireUserId()) throw HttpError(403, "Only its own user changes a trip user")
            (call.json(Map::class.java)["startNotifications"] as? Boolean)?.let { tripUser.startNotifications = it }
            StubServer.json(tripUserJson(tripUser))
        }
        server.route("GET", "api/trips/{trip}/links/{which}") { call ->
            val trip = tripFor(call, "trip", byKey = false)
            val url = when (call.path("which")) {
                "invite" -> "${server.baseUrl}join/${trip.inviteCode}"
                "edit" -> "trips/${trip.id}/edit"
                "pdf" -> "${server.baseUrl}trips/${trip.id}/pdf?tu=${store.tripUser(trip.id, call.requireUserId())?.id ?: throw HttpError(403, "Not a trip user")}"
                "share" -> "${server.baseUrl}t/${trip.key}"
                else -> throw HttpError(404, "No link ${call.path("which")}")
            }
            StubServer.json(mapOf("url" to url))
        }
        server.route("PUT", "api/trips/{trip}/preferences") { call ->
            val trip = tripFor(call, "trip", byKey = false)
            val value = call.json(Map::class.java)["keepDownloaded"] as? Boolean ?: throw HttpError(400, "Missing keepDownloaded")
            store.keepDownloaded["${call.requireUserId()}/${trip.id}"] = value
            StubServer.noContent()
        }
        server.route("POST", "api/trips/{trip}/invites") { call ->
            val trip = tripFor(call, "trip", byKey = false)
            val invitation = call.json(StubInvitation::class.java).copy(tripId = trip.id, invitedBy = call.requireUserId())
            val email = invitation.email?.trim().orEmpty()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw HttpError(400, "Not an e-mail address: $email")
            store.invitations += invitation
            val contact = store.contacts.firstOrNull { it.teamId == trip.teamId && it.primaryEmailAddress.equals(email, true) }
                ?: StubContact((store.contacts.maxOfOrNull { it.id } ?: 0L) + 1, trip.teamId, invitation.name?.takeIf { it.isNotBlank() }, email)
                    .also { store.contacts += it }
            val member = store.tripMembers.firstOrNull { it.tripId == trip.id && it.contactId == contact.id }
                ?: StubTripMember((store.tripMembers.maxOfOrNull { it.id } ?: 0L) + 1, trip.id, role = 1, contactId = contact.id)
                    .also { store.tripMembers += it }
            member.isActive = true
            member.inviteStatus = 0
            StubServer.noContent()
        }
        server.route("GET", "api/trips/{trip}/members") { call ->
            val trip = tripFor(call, "trip", byKey = false)
            StubServer.json(mapOf("tripMembers" to store.tripMembers.filter { it.tripId == trip.id }.map(::memberJson)))
        }
        server.route("POST", "api/teams/{teamId}/trips/{trip}/join") { call ->
            val userId = call.requireUserId()
            val teamId = call.pathLong("teamId")
            if (teamOf(userId) != teamId) throw HttpError(403, "Not on team $teamId")
            val trip = store.trips.firstOrNull { it.id == call.pathLong("trip") && it.teamId == teamId } ?: throw HttpError(404, "No such team trip")
            joined(store.join(trip, userId, users[userId]?.email))
        }
        server.route("GET", "api/teams/{teamId}") { call ->
            val team = store.teams.firstOrNull { it.id == call.pathLong("teamId") && it.id == teamOf(call.requireUserId()) }
                ?: throw HttpError(404, "No such team")
            StubServer.json(mapOf("id" to team.id, "name" to team.name, "imageUrl" to team.logoUrl,
                "members" to users.values.filter { it.teamId == team.id }.map { mapOf("userId" to it.id, "fullName" to it.fullName, "email" to it.email) }))
        }
        server.route("GET", "api/contacts/{contactId}") { call ->
            val userId = call.requireUserId()
            val contact = store.contacts.firstOrNull { it.id == call.pathLong("contactId") } ?: throw HttpError(404, "No such contact")
            val onUsersTrip = store.tripMembers.any { it.contactId == contact.id && store.tripUser(it.tripId, userId) != null }
            if (contact.teamId != teamOf(userId) && !onUsersTrip) throw HttpError(404, "No such contact")
            StubServer.json(contact)
        }
        server.route("GET", "api/tripWorkspaces") { call ->
            val teamId = teamOf(call.requireUserId())
            StubServer.json(mapOf("tripWorkspaces" to store.tripWorkspaces.filter { it.teamId == teamId }))
        }
        server.route("GET", "api/tripReportProStatuses") { call ->
            val teamId = teamOf(call.requireUserId())
            StubServer.json(mapOf("statuses" to store.proStatuses.filter { it.teamId == teamId }))
        }
        server.route("GET", "api/tripReports/{trip}") { call ->
            val trip = tripFor(call, "trip", byKey = false)
            StubServer.json(reportJson(trip, call.requireUserId()))
        }
        server.route("GET", "api/tripReports") { call ->
            val userId = call.requireUserId()
            val now = Date()
            fun longs(name: String) = call.queries(name).mapNotNull { it.toLongOrNull() }.toSet()
            val keyword = call.query("keyword").orEmpty().trim()
            val searchLabels = call.query("searchLabels") == "true"
            val owners = longs("ownerIds")
            val statuses = longs("statusIds")
            val archived = call.queries("archived").toSet()
            val dates = call.queries("dateBuckets").toSet()
            val types = call.queries("types").toSet()
            fun isCurrent(t: StubTrip) = t.startDate?.after(now) == false && t.endDate?.before(now) == false
            fun bucket(t: StubTrip) = when {
                t.endDate?.before(now) == true -> "Past"
                isCurrent(t) -> "Current"
                else -> "Upcoming"
            }
            val byOrder: Comparator<StubTrip> = when (call.query("sortOrder")) {
                "Name" -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name.orEmpty() }
                "LastEventAt" -> compareByDescending { it.lastEventAt }
                else -> compareByDescending { it.startDate }
            }
            val first: Comparator<StubTrip> = if (call.query("currentTripAlwaysFirst") == "true") compareBy { !isCurrent(it) } else compareBy { 0 }
            val found = store.trips.asSequence().filter { canSee(it, userId) }
                .filter { t -> keyword.isEmpty() || t.name.orEmpty().contains(keyword, true) || (searchLabels && t.labels.any { it.contains(keyword, true) }) }
                .filter { owners.isEmpty() || it.ownerUserId in owners }
                .filter { statuses.isEmpty() || it.proStatusId in statuses }
                .filter { archived.isEmpty() || (if (it.isArchived) "Archived" else "Active") in archived }
                .filter { dates.isEmpty() || bucket(it) in dates }
                .filter { types.isEmpty() || (if (it.isProposal) "Proposal" else "Itinerary") in types }
                .sortedWith(first.then(byOrder).thenBy { it.id }).toList()
            val skip = call.query("skip")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            val page = found.drop(skip).take(PAGE_SIZE)
            StubServer.json(mapOf(
                "tripReports" to page.map { reportJson(it, userId) }, "searchTotal" to found.size,
                "nextPage" to (skip + page.size).takeIf { page.isNotEmpty() && it < found.size },
                "pageCount" to (found.size + PAGE_SIZE - 1) / PAGE_SIZE
            ))
        }
    }

    /** What a task can be associated with from this domain: the user's trips, the team's contacts and workspaces. */
    private fun registerTaskSearches() {
        TaskStubRoutes.associatedItemSearches["TRIP"] = AssociatedItemSearch { server, userId, query ->
            val store = server.store<TripStore>()
            val teamId = server.store<UserStore>().users[userId]?.teamId
            store.trips.filter { (it.teamId != null && it.teamId == teamId || store.tripUser(it.id, userId) != null) && it.name.orEmpty().contains(query, true) }
                .map { mapOf("id" to it.id, "type" to "TRIP", "title" to it.name, "imageUrl" to it.imageUrl) }
        }
        TaskStubRoutes.associatedItemSearches["CONTACT"] = AssociatedItemSearch { server, userId, query ->
            val teamId = server.store<UserStore>().users[userId]?.teamId
            server.store<TripStore>().contacts.filter { it.teamId != null && it.teamId == teamId }
                .filter { it.name.orEmpty().contains(query, true) || it.primaryEmailAddress.orEmpty().contains(query, true) }
                .map { mapOf("id" to it.id, "type" to "CONTACT", "title" to (it.name ?: it.primaryEmailAddress), "subtitle" to it.primaryEmailAddress) }
        }
        TaskStubRoutes.associatedItemSearches["TRIPWORKSPACE"] = AssociatedItemSearch { server, userId, query ->
            val teamId = server.store<UserStore>().users[userId]?.teamId
            server.store<TripStore>().tripWorkspaces.filter { it.teamId == teamId && it.name.orEmpty().contains(query, true) }
                .map { mapOf("id" to it.id, "type" to "TRIPWORKSPACE", "title" to it.name, "subtitle" to it.description) }
        }
    }

    private fun midnightUtc(daysFromToday: Int): Date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        add(Calendar.DATE, daysFromToday)
    }.time
}
