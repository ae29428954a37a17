/*
 * Caches trip reports from paged searches and single refreshes in Realm, along with the list of
 * pro statuses. searchRank carries the search order: search gives each row its overall position,
 * and a single refresh keeps the rank the row already had. The monitors and the cached list sort
 * by that rank. A first-page search clears the table, so each new search starts from an empty
 * cache.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.extensions.saveById
import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.repositoriesimpl.models.TripReportProStatus
import com.renbevia.repositoriesimpl.repositories.TripReportRepository
import com.renbevia.travefycommon.models.ResponseMetadata
import com.renbevia.travefycommon.params.TripReportArchivedStatus
import com.renbevia.travefycommon.params.TripReportDateFilter
import com.renbevia.travefycommon.params.TripReportSortOrder
import com.renbevia.travefycommon.params.TripReportTypeFilter
import io.realm.Realm
import rx.Observable

class TripReportRepositoryImpl(val httpClient: RestHttpClient) : TripReportRepository {
    /**
     * Re-read from httpClient on each use.
     */
    private val routes get() = httpClient.tripRoutes

    /** Rows of the latest search first, in its order; rows refreshed on their own follow. */
    private fun List<TripReport>.inSearchOrder() = sortedWith(compareBy(nullsLast()) { it.searchRank })

    override fun monitorTripReports(): Observable<List<TripReport>> =
        MainRealm.withMainRealm { realm -> realm.where(TripReport::class.java).monitorAsync() }.map { it.inSearchOrder() }

    /**
     * Emits null while the report is not cached.
     */
    override fun monitorTripReport(tripId: Long): Observable<TripReport?> =
        MainRealm.withMainRealm { realm -> realm.where(TripReport::class.java).equalTo("id", tripId).monitorSingleAsync() }

    /**
     * A one-off snapshot in the same order as monitorTripReports.
     */
    override fun getCachedTripReports(): List<TripReport> =
        MainRealm.withMainRealm { realm -> realm.where(TripReport::class.java).findAll().toList() }.inSearchOrder()

    override fun search(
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
    ): Observable<ResponseMetadata> = HttpClient.userTokensForRequest().flatMap { tokens ->
        routes.searchTripReports(
            tokens.renbeviaAuthToken, tokens.cognitoToken, skip, keyword, sortOrder.name, searchLabels,
            currentTripAlwaysFirst, ownerIds, statusIds, archived.map { it.name }, dateBuckets.map { it.name },
            types.map { it.name }
        )
    }.mapWithRealmTransaction { response, realm ->
        if (skip == 0) realm.delete(TripReport::class.java)
        // Rank is the row's overall position in the result. For example, with skip 20 the third
        // report gets rank 22.
        response.tripReports.orEmpty().forEachIndexed { index, report ->
            report.searchRank = skip + index
            realm.saveById(report, report.id)
        }
        // Only the paging metadata goes back to the caller; the reports themselves reach it
        // through the monitors.
        ResponseMetadata(response.searchTotal, response.nextPage, response.pageCount)
    }

    override fun refreshTripReport(tripId: Long): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { tokens ->
            routes.getTripReport(tokens.renbeviaAuthToken, tokens.cognitoToken, tripId)
        }.mapWithRealmTransaction { report, realm ->
            report.searchRank = realm.where(TripReport::class.java).equalTo("id", report.id).findFirst()?.searchRank
            realm.saveById(report, report.id)
            Unit
        }

    override fun monitorProStatuses(): Observable<List<TripReportProStatus>> =
        MainRealm.withMainRealm { realm -> realm.where(TripReportProStatus::class.java).monitorAsync() }
            .map { statuses -> statuses.sortedBy { it.sortOrder ?: Int.MAX_VALUE } }

    override fun refreshProStatuses(): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        routes.getTripReportProStatuses(tokens.renbeviaAuthToken, tokens.cognitoToken)
    }.mapWithRealmTransaction { response, realm -> replaceProStatuses(response.statuses.orEmpty(), realm) }

    private fun replaceProStatuses(statuses: List<TripReportProStatus>, realm: Realm) {
        // Deletes all statuses before saving, so any the server dropped disappear, and an empty
        // response leaves none.
        realm.delete(TripReportProStatus::class.java)
        statuses.forEach { realm.saveById(it, it.id) }
    }
}
