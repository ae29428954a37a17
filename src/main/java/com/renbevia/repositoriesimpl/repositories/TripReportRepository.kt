package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.repositoriesimpl.models.TripReportProStatus
import com.renbevia.travefycommon.models.ResponseMetadata
import com.renbevia.travefycommon.params.TripReportArchivedStatus
import com.renbevia.travefycommon.params.TripReportDateFilter
import com.renbevia.travefycommon.params.TripReportSortOrder
import com.renbevia.travefycommon.params.TripReportTypeFilter
import rx.Observable

/** The trip list. The cache holds the rows of the latest search, in the server's order. */
interface TripReportRepository {
    fun monitorTripReports(): Observable<List<TripReport>>
    fun monitorTripReport(tripId: Long): Observable<TripReport?>
    fun getCachedTripReports(): List<TripReport>

    /** Fetches the page at offset [skip]; the first page replaces the cached rows, later ones add to them. */
    fun search(
        skip: Int,
        keyword: String,
        sortOrder: TripReportSortOrder,
        searchLabels: Boolean?,
        currentTripAlwaysFirst: Boolean?,
        ownerIds: List<Long>,
        statusIds: List<Long>,
        archived: List<TripReportArchivedStatus>,
        dateBuckets: List<TripReportDateFilter>,
        types: List<TripReportTypeFilter>
    ): Observable<ResponseMetadata>

    fun refreshTripReport(tripId: Long): Observable<Unit>
    fun monitorProStatuses(): Observable<List<TripReportProStatus>>
    fun refreshProStatuses(): Observable<Unit>
}
