// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): a trip's
// itinerary: days, events (with their attachments, served as files from stubs/server-data/attachments),
// ideas with their place details and reviews, and the live status of flights by code. Seeded from
// stubs/server-data/itinerary.json.
package com.renbevia.stubserver

import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Date

data class StubDay(val id: Long = 0, val tripId: Long = 0, var name: String? = null, var date: Date? = null, var sortOrder: Int = 0)

data class StubEvent(
    val id: Long = 0, val tripId: Long = 0, var dayId: Long = 0, var name: String? = null, var eventType: String? = null,
    var description: String? = null, var location: String? = null, var startTime: Date? = null, var endTime: Date? = null,
    var sortOrder: Int = 0, var flightCode: String? = null, var ideaId: Long? = null,
    /** Paths on this server, such as attachments/x.txt; answered as full urls. */
    var attachmentUrls: List<String> = emptyList()
)

data class StubIdea(val id: Long = 0, val tripId: Long = 0, var name: String? = null, var category: String? = null, var description: String? = null, var imageUrl: String? = null)

data class StubReview(
    val authorName: String? = null, val authorImageUrl: String? = null, val rating: Double? = null,
    val ratingImageUrl: String? = null, val title: String? = null, val text: String? = null, val date: Date? = null
)

data class StubIdeaDetail(
    val id: Long = 0, val name: String? = null, val imageUrl: String? = null, val mapsLink: String? = null, val phone: String? = null,
    val websiteUrl: String? = null, val address: String? = null, val latitude: Double? = null, val longitude: Double? = null,
    val rating: Double? = null, val details: List<Map<String, String>> = emptyList(), val photoUrls: List<String> = emptyList(),
    val reviewsSource: String? = null, val reviews: List<StubReview> = emptyList()
)

data class StubFlightStatus(
    val flightCode: String = "", val status: String? = null, val departureAirport: String? = null, val arrivalAirport: String? = null,
    val departureTime: Date? = null, val arrivalTime: Date? = null, val departureGate: String? = null, val arrivalGate: String? = null,
    val delayMinutes: Int? = null
)

class ItineraryStore(
    val days: MutableList<StubDay> = mutableListOf(),
    val events: MutableList<StubEvent> = mutableListOf(),
    val ideas: MutableList<StubIdea> = mutableListOf(),
    val ideaDetails: MutableList<StubIdeaDetail> = mutableListOf(),
    val flightStatuses: MutableList<StubFlightStatus> = mutableListOf()
)

object ItineraryStubRoutes : StubRoutes {
    /** How many reviews the details carry; the reviews route answers all. */
    private const val DETAIL_REVIEWS = 3
    private val attachmentsDir = File("stubs/server-data/attachments")

    override fun register(server: StubServer) {
        val store = server.putStore(server.seed<ItineraryStore>("itinerary", object : TypeToken<ItineraryStore>() {}.type) ?: ItineraryStore())

        fun dayJson(day: StubDay) = mapOf(
            "id" to day.id, "tripId" to day.tripId, "name" to day.name, "date" to day.date, "sortOrder" to day.sortOrder,
            "eventCount" to store.events.count { it.dayId == day.id }
        )
        fun eventJson(event: StubEvent) = event.copy(attachmentUrls = event.attachmentUrls.map { server.baseUrl + it })
        fun idea(call: StubCall) = store.ideas.firstOrNull { it.id == call.pathLong("ideaId") && it.tripId == call.tripId() }
            ?: throw HttpError(404, "No idea ${call.path("ideaId")}")
        fun detail(idea: StubIdea) = store.ideaDetails.firstOrNull { it.id == idea.id } ?: throw HttpError(404, "No details for idea ${idea.id}")

        server.route("GET", "api/trips/{trip}/days") { call ->
            val tripId = call.tripId()
            StubServer.json(store.days.filter { it.tripId == tripId }.sortedBy { it.sortOrder }.map(::dayJson))
        }
        server.route("GET", "api/trips/{trip}/days/{dayId}") { call ->
            val tripId = call.tripId()
            val day = store.days.firstOrNull { it.id == call.pathLong("dayId") && it.tripId == tripId } ?: throw HttpError(404, "No such day")
            StubServer.json(dayJson(day))
        }
        server.route("GET", "api/trips/{trip}/events") { call ->
            val tripId = call.tripId()
            val dayIds = call.queries("dayIds").mapNotNull { it.toLongOrNull() }.toSet()
            StubServer.json(store.events.filter { it.tripId == tripId && (dayIds.isEmpty() || it.dayId in dayIds) }.map(::eventJson))
        }
        server.route("GET", "api/trips/{trip}/events/{eventId}") { call ->
            val tripId = call.tripId()
            val event = store.events.firstOrNull { it.id == call.pathLong("eventId") && it.tripId == tripId } ?: throw HttpError(404, "No such event")
            StubServer.json(eventJson(event))
        }
        server.route("GET", "api/trips/{trip}/ideas") { call ->
            val tripId = call.tripId()
            StubServer.json(store.ideas.filter { it.tripId == tripId })
        }
        server.route("GET", "api/trips/{trip}/ideas/{ideaId}") { call -> StubServer.json(idea(call)) }
        server.route("GET", "api/trips/{trip}/ideas/{ideaId}/details") { call ->
            val detail = detail(idea(call))
            StubServer.json(detail.copy(reviews = detail.reviews.take(DETAIL_REVIEWS)))
        }
        server.route("GET", "api/trips/{trip}/ideas/{ideaId}/reviews") { call -> StubServer.json(detail(idea(call)).reviews) }
        server.route("GET", "api/trips/{trip}/flight-statuses") { call ->
            call.tripId()
            val codes = call.queries("codes").map { it.uppercase() }
            StubServer.json(codes.mapNotNull { code -> store.flightStatuses.firstOrNull { it.flightCode == code } })
        }
        server.route("GET", "attachments/{name}") { call ->
            val file = File(attachmentsDir, call.path("name")).takeIf { it.isFile && it.parentFile == attachmentsDir }
                ?: throw HttpError(404, "No attachment ${call.path("name")}")
            StubResponse(200, file.readBytes(), mapOf("Content-Type" to "application/octet-stream"))
        }
    }
}
