// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): views of the
// agents' items (usage events) and the analytics computed from them. Seed events give their age in
// days (daysAgo), so the data stays recent whenever the server starts.
package com.renbevia.stubserver

import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Date

/** One view of an item of type [objectType] (AnalyticsType name) in trip [tripId], owned by user [ownerId]. */
data class StubUsageEvent(val objectType: String = "TRIP", val tripId: Long = 0, val ownerId: Long = 0, val daysAgo: Int = 0) {
    @Transient
    var viewedAt: Date = Date()
}

object UsageEventStubRoutes : StubRoutes {
    override fun register(server: StubServer) {
        val events = server.seed<List<StubUsageEvent>>("usageEvents", object : TypeToken<List<StubUsageEvent>>() {}.type).orEmpty()
        events.forEach { it.viewedAt = startOfDay(-it.daysAgo).time }

        server.route("POST", "api/analytics") { call ->
            val userId = call.requireUserId()
            val params = call.json(Map::class.java)
            val ownOnly = params["isCurrentUserItemsOnly"] as? Boolean ?: throw HttpError(400, "Missing isCurrentUserItemsOnly")
            val dateRange = (params["dateRange"] as? Number)?.toInt() ?: throw HttpError(400, "Missing dateRange")
            val users = server.store<UserStore>().users
            val teamId = users[userId]?.teamId
            val chosen = events.filter { event ->
                if (ownOnly || teamId == null) event.ownerId == userId else users[event.ownerId]?.teamId == teamId
            }
            StubServer.json(analytics(chosen, dateRange))
        }
        server.route("GET", "api/analytics/trips/{tripIdentifier}/views") { call ->
            call.requireUserId()
            val tripId = call.pathLong("tripIdentifier")
            StubServer.json(mapOf("totalViews" to events.count { it.tripId == tripId }))
        }
    }

    /** Views per day from the start of the range (or the first view, for all time) to today, per type, and this month against last. */
    private fun analytics(events: List<StubUsageEvent>, dateRange: Int): Map<String, Any> {
        val today = startOfDay(0)
        val start = if (dateRange > 0) startOfDay(-dateRange) else
            Calendar.getInstance().apply { time = events.minOfOrNull { it.viewedAt } ?: today.time }
        val inRange = events.filter { !it.viewedAt.before(start.time) }
        val days = mutableListOf<Map<String, Any>>()
        val day = start.clone() as Calendar
        while (!day.after(today)) {
            val from = day.time
            day.add(Calendar.DATE, 1)
            days += mapOf("date" to from, "views" to inRange.count { !it.viewedAt.before(from) && it.viewedAt.before(day.time) })
        }
        val thisMonth = startOfDay(0).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val lastMonth = (thisMonth.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        val thisMonthViews = events.count { !it.viewedAt.before(thisMonth.time) }
        val lastMonthViews = events.count { !it.viewedAt.before(lastMonth.time) && it.viewedAt.before(thisMonth.time) }
        return mapOf(
            "viewsByDay" to days,
            "viewsByType" to inRange.groupingBy { it.objectType }.eachCount(),
            "totalViews" to thisMonthViews,
            "increasePercentage" to if (lastMonthViews == 0) 0f else (thisMonthViews - lastMonthViews) * 100f / lastMonthViews
        )
    }

    private fun startOfDay(offsetDays: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DATE, offsetDays)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
}
