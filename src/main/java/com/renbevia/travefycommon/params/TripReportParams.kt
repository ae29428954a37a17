package com.renbevia.travefycommon.params

/** What the trip-report search sorts by; the direction is passed separately. */
enum class TripReportSortOrder {
    Name,
    StartDate,
    LastEventAt,
}

enum class TripReportArchivedStatus {
    Active,
    Archived,
}

/** Trip dates relative to today. */
enum class TripReportDateFilter {
    Past,
    Current,
    Upcoming,
}

enum class TripReportTypeFilter {
    Itinerary,
    Proposal,
}
