/*
 * Holds the trip reports screen's state and turns its Events into state changes and server calls.
 * Search criteria live in State, and every change to them goes through updateAndSearch, which
 * re-sorts the cached reports at once and asks the server for offset 0. The server's answer brings
 * back only metadata and loading flags. The reports themselves reach State through the report
 * monitor set up in onViewCreated, which stores them in cachedReports and calls publishReports. No
 * search or trip lookup runs until ViewCreated supplies the user's authorization, and onCleared
 * ends every subscription.
 */
package com.renbevia.renbevia.ui.trips

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.TeamService
import com.renbevia.servicesimpl.services.TripService
import com.renbevia.servicesimpl.services.UserService
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorizable
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.isPro
import com.renbevia.travefycommon.models.ResponseMetadata
import com.renbevia.travefycommon.params.TripReportArchivedStatus
import com.renbevia.travefycommon.params.TripReportDateFilter
import com.renbevia.travefycommon.params.TripReportTypeFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** Opens a trip chosen in the trip reports list. */
interface TripReportsNavigationInteractor {
    /**
     * Called only from openTrip, always with the id of the clicked report.
     */
    fun onOpenTrip(tripAuthorization: TripAuthorization, tripId: Long)
}

/** An option of a filter section: the id the server filters by and its label. */
data class TripReportFilterOption(val id: Long, val name: String)

/**
 * The trip reports list: the cached reports, kept in step with the server's search (keyword, sort,
 * filters, pages), and what the sheets show.
 */
class TripReportsViewModel(
    private val tripService: TripService,
    private val teamService: TeamService,
    private val userService: UserService,
    private val flavor: AppFlavor,
) : ViewModel() {

    /**
     * Immutable snapshot of the screen. Each change is a copy published through _state, so the UI
     * always reads a complete, consistent State.
     */
    data class State(
        val searchQuery: String = "",
        val selectedSortOption: TripReportSortOptionDisplay = TripReportSortOptionDisplay.RecentlyUpdated,
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        /** Every report the user has (the last answer without keyword or filters); null before any. */
        val cachedTripReports: List<TripReportDisplay>? = null,
        /** The server's answer to the current search, in the chosen order and direction. */
        val filteredSortedCachedTripReports: List<TripReportDisplay>? = null,
        val responseMetadata: ResponseMetadata? = null,
        /** The offset of the last page asked for. */
        val skip: Int = 0,
        val isShowingSortSheet: Boolean = false,
        val isShowingFilterSheet: Boolean = false,
        val statusOptions: List<TripReportFilterOption> = emptyList(),
        val ownerOptions: List<TripReportFilterOption> = emptyList(),
        val selectedStatusIds: Set<Long> = emptySet(),
        val selectedOwnerIds: Set<Long> = emptySet(),
        val selectedTypes: Set<TripReportTypeFilter> = emptySet(),
        val selectedDates: Set<TripReportDateFilter> = emptySet(),
        val selectedArchivedStatuses: Set<TripReportArchivedStatus> = emptySet(),
        val isCurrentUserItemsOnly: Boolean = false,
    ) {
        /**
         * Counts each selected id or option, plus one for "my items only". For example, two
         * statuses, one date and "my items only" give 4.
         */
        val totalFiltersApplied: Int
            get() = selectedStatusIds.size + selectedOwnerIds.size + selectedTypes.size + selectedDates.size +
                selectedArchivedStatuses.size + (if (isCurrentUserItemsOnly) 1 else 0)

        /**
         * A query of only spaces does not count as search criteria, since it is blank.
         */
        val hasSearchCriteria: Boolean
            get() = searchQuery.isNotBlank() || totalFiltersApplied > 0
    }

    sealed class Event {
        data class ViewCreated(val userAuthorization: UserAuthorizable?, val context: Context) : Event()
        data class SearchQueryChanged(val query: String) : Event()
        object SortButtonTapped : Event()
        data class SortChanged(val option: TripReportSortOptionDisplay) : Event()
        object SortSheetClosed : Event()
        object FilterTapped : Event()
        object FilterSheetClosed : Event()
        data class StatusFilterTapped(val statusId: Long, val selected: Boolean) : Event()
        data class OwnerFilterTapped(val ownerId: Long, val selected: Boolean) : Event()
        data class TypeFilterTapped(val option: TripReportTypeFilter, val checked: Boolean) : Event()
        data class DateFilterTapped(val option: TripReportDateFilter, val checked: Boolean) : Event()
        data class ArchivedStatusFilterTapped(val option: TripReportArchivedStatus, val checked: Boolean) : Event()
        data class IsCurrentUserItemsOnlyFilterTapped(val isCurrentUserItemsOnly: Boolean) : Event()
        object ResetFiltersTapped : Event()
        object RefreshInitiated : Event()
        data class LoadPageInitiated(val page: Int) : Event()
        data class TripReportClicked(val tripReport: TripReportDisplay) : Event()
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Set by setNavigationInteractor and dropped in onCleared. While it is null, opening a trip
     * does nothing.
     */
    private var navigationInteractor: TripReportsNavigationInteractor? = null
    private var userAuthorization: UserAuthorizable? = null
    /**
     * The latest list from the report monitor, before it is mapped for display.
     */
    private var cachedReports: List<TripReport> = emptyList()
    private val monitors = CompositeSubscription()
    /**
     * The search request in flight. A new offset-0 search cancels it, and so does onCleared.
     */
    private var searchSubscription: Subscription? = null

    fun setNavigationInteractor(interactor: TripReportsNavigationInteractor) {
        navigationInteractor = interactor
    }

    fun handleEvent(event: Event) {
        // Sheet visibility events change State only. Every event that changes search criteria goes
        // through updateAndSearch.
        when (event) {
            is Event.ViewCreated -> onViewCreated(event.userAuthorization)
            is Event.SearchQueryChanged -> updateAndSearch { it.copy(searchQuery = event.query) }
            Event.SortButtonTapped -> _state.update { it.copy(isShowingSortSheet = true) }
            is Event.SortChanged -> updateAndSearch { it.copy(selectedSortOption = event.option, isShowingSortSheet = false) }
            Event.SortSheetClosed -> _state.update { it.copy(isShowingSortSheet = false) }
            Event.FilterTapped -> _state.update { it.copy(isShowingFilterSheet = true) }
            Event.FilterSheetClosed -> _state.update { it.copy(isShowingFilterSheet = false) }
            is Event.StatusFilterTapped ->
                updateAndSearch { it.copy(selectedStatusIds = it.selectedStatusIds.toggled(event.statusId, event.selected)) }
            is Event.OwnerFilterTapped ->
                updateAndSearch { it.copy(selectedOwnerIds = it.selectedOwnerIds.toggled(event.ownerId, event.selected)) }
            is Event.TypeFilterTapped ->
                updateAndSearch { it.copy(selectedTypes = it.selectedTypes.toggled(event.option, event.checked)) }
            is Event.DateFilterTapped ->
                updateAndSearch { it.copy(selectedDates = it.selectedDates.toggled(event.option, event.checked)) }
            is Event.ArchivedStatusFilterTapped ->
                updateAndSearch { it.copy(selectedArchivedStatuses = it.selectedArchivedStatuses.toggled(event.option, event.checked)) }
            is Event.IsCurrentUserItemsOnlyFilterTapped ->
                updateAndSearch { it.copy(isCurrentUserItemsOnly = event.isCurrentUserItemsOnly) }
            // Clears every filter but keeps the keyword and the sort order.
            Event.ResetFiltersTapped -> updateAndSearch {
                it.copy(
                    selectedStatusIds = emptySet(), selectedOwnerIds = emptySet(), selectedTypes = emptySet(),
                    selectedDates = emptySet(), selectedArchivedStatuses = emptySet(), isCurrentUserItemsOnly = false,
                )
            }
            // isRefreshing is cleared by search: when its request completes or fails, or at once
            // when there is no user.
            Event.RefreshInitiated -> {
                _state.update { it.copy(isRefreshing = true) }
                refreshProStatuses()
                search(0)
            }
            is Event.LoadPageInitiated -> search(event.page)
            is Event.TripReportClicked -> openTrip(event.tripReport)
        }
    }

    /**
     * The authorization is stored before the monitors start, because monitorProFilterOptions reads
     * the user id from it.
     */
    private fun onViewCreated(authorization: UserAuthorizable?) {
        userAuthorization = authorization
        // The check keeps ViewCreated from adding the monitors a second time when the view is
        // created again for the same view model. The authorization, the refresh and the search
        // still run on every ViewCreated.
        if (!monitors.hasSubscriptions()) {
            monitors.add(tripService.monitorTripReports().subscribeOnMainThread({ reports ->
                cachedReports = reports
                publishReports()
            }))
            if (flavor.isPro) monitorProFilterOptions()
        }
        refreshProStatuses()
        search(0)
    }

    private fun monitorProFilterOptions() {
        monitors.add(tripService.monitorTripReportProStatuses().subscribeOnMainThread({ statuses ->
            val options = statuses.mapNotNull { status -> status.id?.let { TripReportFilterOption(it, status.name.orEmpty()) } }
            _state.update { it.copy(statusOptions = options) }
        }))
        // Without a user only the status options are monitored, and the owner section stays empty.
        val userId = userAuthorization?.userId ?: return
        // The owners to filter by are the members of the user's team.
        monitors.add(userService.monitorUserAsync(userId)
            .map { it?.teamId }
            .distinctUntilChanged()
            .filter { it != null }
            .switchMap { teamId -> teamService.monitorTeam(teamId!!) }
            .subscribeOnMainThread({ team ->
                val owners = team.members.orEmpty().mapNotNull { member ->
                    member.userId?.let { TripReportFilterOption(it, member.fullName ?: member.email.orEmpty()) }
                }
                // Members without a user id are dropped. A member's label falls back from the full
                // name to the e-mail, then to an empty string. Because of distinctUntilChanged, a
                // repeated team id does not resubscribe, and switchMap drops the old team's
                // monitor when the team id changes.
                _state.update { it.copy(ownerOptions = owners) }
            }))
    }

    private fun refreshProStatuses() {
        val user = userAuthorization ?: return
        // Does nothing for non-Pro flavors or before a user is known. The subscription joins
        // monitors, so onCleared can cancel it.
        if (flavor.isPro) monitors.add(tripService.refreshTripReportProStatuses(user).subscribeOnMainThread())
    }

    private fun updateAndSearch(change: (State) -> State) {
        // State is updated first, so that publishReports and search both read the new criteria.
        _state.update(change)
        // Re-sorts the cached reports at once. For example, a new sort order reorders the list
        // before the server answers.
        publishReports()
        search(0)
    }

    /** Asks the server for the page at offset [page] of the current search; the cache monitor shows the answer. */
    private fun search(page: Int) {
        val user = userAuthorization
        // Before ViewCreated there is no user, so the flags are cleared and no request is made.
        if (user == null) {
            _state.update { it.copy(isLoading = false, isRefreshing = false) }
            return
        }
        // Criteria are read from this snapshot, taken before the loading update below.
        val current = _state.value
        // Only a new offset-0 search cancels the old request. Requests for later offsets leave the
        // earlier one running.
        if (page == 0) searchSubscription?.unsubscribe()
        _state.update { it.copy(isLoading = true, skip = page) }
        // "My items only" adds the user to the owners. Because owners is a set, the user appears
        // once: with {7} selected and user 3 the server gets [7, 3], and with {3} selected it gets
        // [3].
        val owners = if (current.isCurrentUserItemsOnly) (current.selectedOwnerIds + user.userId) else current.selectedOwnerIds
        // The answer's metadata is stored, and either completion or error clears both flags.
        searchSubscription = tripService.refreshTripReportSearchResults(
            user = user,
            skip = page,
            keyword = current.searchQuery.trim(),
            sortOrder = current.selectedSortOption.toTripReportSortOrder(),
            searchLabels = null,
            currentTripAlwaysFirst = null,
            ownerIds = owners.toList(),
            statusIds = current.selectedStatusIds.toList(),
            archived = current.selectedArchivedStatuses.toList(),
            dateBuckets = current.selectedDates.toList(),
            tripTypeFilter = current.selectedTypes.toList(),
        ).subscribeOnMainThread({ metadata ->
            _state.update { it.copy(responseMetadata = metadata) }
        }, onError = {
            _state.update { it.copy(isLoading = false, isRefreshing = false) }
        }, onComplete = {
            _state.update { it.copy(isLoading = false, isRefreshing = false) }
        })
    }

    private fun publishReports() {
        // Every report is mapped again on each call, so the display rows always match the latest
        // cached reports.
        val displays = cachedReports.map { TripReportDisplay.from(it) }
        // cachedTripReports without criteria is the full list. With criteria it keeps the last
        // full list, or uses the current list when none has been seen yet. The filtered list is
        // always sorted locally with the chosen comparator.
        _state.update { state ->
            state.copy(
                // While a keyword or filter narrows the cache, the reports seen without them still count as the user's.
                cachedTripReports = if (state.hasSearchCriteria) (state.cachedTripReports ?: displays) else displays,
                filteredSortedCachedTripReports = displays.sortedWith(state.selectedSortOption.comparator()),
            )
        }
    }

    private fun openTrip(report: TripReportDisplay) {
        val user = userAuthorization
        val tripUserId = report.tripUserId
        // A known trip user opens with a TripUserAuthorization. Otherwise a shared key opens the
        // trip, with the user id if there is one. Otherwise the trip user id is looked up, and the
        // trip opens only if an id is found. With no user and no key, nothing happens.
        when {
            user != null && tripUserId != null ->
                navigationInteractor?.onOpenTrip(TripUserAuthorization(user.userId, tripUserId, report.tripId), report.tripId)
            report.tripKey != null ->
                navigationInteractor?.onOpenTrip(TripKeyAuthorization(report.tripKey, user?.userId), report.tripId)
            user != null -> monitors.add(tripService.getTripUserIdAsync(report.tripId, user.userId).subscribeOnMainThread({ id ->
                if (id != null) navigationInteractor?.onOpenTrip(TripUserAuthorization(user.userId, id, report.tripId), report.tripId)
            }))
        }
    }

    override fun onCleared() {
        // After unsubscribe, a CompositeSubscription also unsubscribes anything added to it later,
        // so late callbacks add no live work.
        monitors.unsubscribe()
        searchSubscription?.unsubscribe()
        navigationInteractor = null
    }
}

/**
 * Adding an item already present, or removing one that is absent, leaves the set unchanged, so
 * repeated taps with the same value change nothing.
 */
private fun <T> Set<T>.toggled(item: T, on: Boolean): Set<T> = if (on) this + item else this - item

/** The order the option names, in its direction; names ignore case, reports without the date come last. */
private fun TripReportSortOptionDisplay.comparator(): Comparator<TripReportDisplay> {
    // compareBy puts null dates before non-null dates. hasField below overrides that.
    val byField: Comparator<TripReportDisplay> = when (this) {
        TripReportSortOptionDisplay.NameAscending, TripReportSortOptionDisplay.NameDescending ->
            compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
        TripReportSortOptionDisplay.DateAscending, TripReportSortOptionDisplay.DateDescending ->
            compareBy { it.startDate }
        TripReportSortOptionDisplay.RecentlyUpdated -> compareBy { it.lastEventAt }
    }
    // When toIsAscending() is false, the whole field order is reversed, nulls included.
    val directed = if (toIsAscending()) byField else byField.reversed()
    val hasField: (TripReportDisplay) -> Boolean = { report ->
        when (this) {
            TripReportSortOptionDisplay.DateAscending, TripReportSortOptionDisplay.DateDescending -> report.startDate != null
            TripReportSortOptionDisplay.RecentlyUpdated -> report.lastEventAt != null
            else -> true
        }
    }
    // Reports that have the sort's field come first in either direction. For example,
    // DateDescending with Jun 1, Mar 1 and no date gives Jun 1, Mar 1, then the report without a
    // date. Name sorts treat every report as having the field.
    return compareByDescending(hasField).then(directed)
}

class TripReportsViewModelFactory : ViewModelProvider.Factory {
    /**
     * Builds the view model from ServiceLocator whatever modelClass is asked for. The cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TripReportsViewModel(
        ServiceLocator.tripService,
        ServiceLocator.teamService,
        ServiceLocator.userService,
        appFlavor,
    ) as T
}
