/*
 * Lists the sort choices for trip reports. Each choice maps to a sort field of
 * TripReportSortOrder, a direction flag, and a string resource for its label.
 */
package com.renbevia.renbevia.ui.trips

import com.renbevia.renbevia.R
import com.renbevia.travefycommon.params.TripReportSortOrder

enum class TripReportSortOptionDisplay(val value: Int) {
    RecentlyUpdated(1),
    DateAscending(2),
    DateDescending(3),
    NameAscending(4),
    NameDescending(5);

    fun toTripReportSortOrder(): TripReportSortOrder {
        return when (this) {
            NameAscending ,
            NameDescending -> TripReportSortOrder.Name
            DateAscending,
            DateDescending -> TripReportSortOrder.StartDate
            // RecentlyUpdated has no ascending variant; toIsAscending returns false for it, so it
            // pairs LastEventAt with a descending direction.
            RecentlyUpdated -> TripReportSortOrder.LastEventAt
        }
    }

    fun toIsAscending(): Boolean {
        return when (this) {
            NameAscending, DateAscending -> true
            NameDescending, DateDescending, RecentlyUpdated -> false
        }
    }

    fun displayNameResourceId(): Int {
        return when (this) {
            NameAscending -> R.string.trip_name_a_z
            NameDescending -> R.string.trip_name_z_a
            DateAscending -> R.string.trip_date_soon_far
            DateDescending -> R.string.trip_date_far_soon
            RecentlyUpdated -> R.string.trip_recently_updated
        }
    }

    companion object {
        /**
         * Returns null for a null input or for an int that no entry carries; for example, 3 gives
         * DateDescending but 6 gives null.
         */
        fun fromInt(integer: Int?): TripReportSortOptionDisplay? {
            integer?.let { int ->
                return TripReportSortOptionDisplay.entries.find { it.value == int }
            }
            return null
        }
    }
}
