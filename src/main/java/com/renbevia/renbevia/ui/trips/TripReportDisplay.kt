package com.renbevia.renbevia.ui.trips

import com.renbevia.repositoriesimpl.models.TripReport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row of the trip reports list, as shown, with what opening the trip needs ([tripId] and
 * [tripUserId] or [tripKey]) and the dates the list sorts by.
 */
data class TripReportDisplay(
    val tripId: Long,
    val tripUserId: Long?,
    val tripKey: String?,
    val name: String,
    val dateDisplay: String,
    val imageUrl: String?,
    val isProposal: Boolean,
    val isApproved: Boolean,
    val hasUnseenItems: Boolean,
    val startDate: Date? = null,
    val lastEventAt: Date? = null,
) {
    companion object {
        fun from(report: TripReport): TripReportDisplay = TripReportDisplay(
            tripId = report.id ?: 0,
            tripUserId = report.tripUserId,
            tripKey = report.tripKey,
            name = report.name.orEmpty(),
            dateDisplay = dateDisplay(report.startDate, report.endDate),
            imageUrl = report.imageUrl,
            isProposal = report.isProposal == true,
            isApproved = report.isApproved == true,
            hasUnseenItems = report.hasUnseenItems == true,
            startDate = report.startDate,
            lastEventAt = report.lastEventAt,
        )

        /** "Jun 1, 2025 - Jun 8, 2025", one date when only one is known, empty without dates. */
        fun dateDisplay(start: Date?, end: Date?): String {
            val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
            return listOfNotNull(start, end).distinct().joinToString(" - ") { format.format(it) }
        }

        fun previewData(): TripReportDisplay = TripReportDisplay(
            tripId = 1,
            tripUserId = 1,
            tripKey = null,
            name = "Spring in Lisbon",
            dateDisplay = "Apr 3, 2025 - Apr 10, 2025",
            imageUrl = null,
            isProposal = true,
            isApproved = false,
            hasUnseenItems = true,
        )
    }
}
