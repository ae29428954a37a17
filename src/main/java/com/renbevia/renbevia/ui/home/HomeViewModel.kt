/*
 * Keeps the home dashboard state in one StateFlow that the screen collects, fed by Rx streams. The
 * init block subscribes, for the life of the view model, to the user (name and hasTeam) and to the
 * due-task count. fetchData and both option setters go through loadAnalytics, which cancels any
 * running analytics request, sets a loading state, then ends in SUCCESS with fresh numbers or in
 * ERROR. Team analytics depend on hasTeam, so they are requested only once the user stream has
 * reported a team.
 */
package com.renbevia.renbevia.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.repositoriesimpl.routes.AnalyticsType
import com.renbevia.repositoriesimpl.routes.ViewsByDay
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.TaskService
import com.renbevia.servicesimpl.services.UsageEventService
import com.renbevia.servicesimpl.services.UserService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** What the home dashboard shows. */
data class HomeUiState(
    val analyticsWidgetState: AnalyticsWidgetState = AnalyticsWidgetState.FULL_LOADING,
    val displayName: String = "",
    val taskDueCount: Int = 0,
    val tripViewsThisMonth: Int = 0,
    val increasePercentage: Float = 0f,
    val viewsByDay: List<ViewsByDay> = emptyList(),
    val viewsByType: Map<AnalyticsType, Int> = emptyMap(),
    val hasTeam: Boolean = false,
)

/**
 * The Pro home dashboard: the user's name and team, the due-task count, and the trip-view analytics
 * for the chosen view (own trips or the team's) and timeframe.
 */
class HomeViewModel(
    private val userId: Long,
    private val userService: UserService,
    private val taskService: TaskService,
    private val usageEventService: UsageEventService,
) : ViewModel() {
    /**
     * Starts in FULL_LOADING, so every skeleton shows until the first analytics result or error
     * arrives.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /** 0 the user's own trips, 1 the team's. */
    var selectedViewOption by mutableIntStateOf(0)
        /**
         * Only setViewOption writes this, and it reloads the analytics; as Compose state, the
         * screen recomposes when it changes.
         */
        private set

    /** 0 all time, 1 a year, 2 six months, 3 a month (the timeframe picker's order). */
    var selectedTimeframeOption by mutableIntStateOf(0)
        private set

    /**
     * Long-lived streams stay here until onCleared; the analytics request is kept apart so a new
     * load can cancel just that one.
     */
    private val subscriptions = CompositeSubscription()
    private var analyticsSubscription: Subscription? = null

    init {
        // A null user gives an empty name and hasTeam false; otherwise fullName is used, falling
        // back to username.
        subscriptions.add(userService.monitorUserAsync(userId).subscribeOnMainThread({ user ->
            _uiState.update { it.copy(displayName = user?.fullName ?: user?.username.orEmpty(), hasTeam = user?.teamId != null) }
        }))
        subscriptions.add(taskService.monitorDueTaskCount().subscribeOnMainThread({ count ->
            _uiState.update { it.copy(taskDueCount = count) }
        }))
    }

    fun setViewOption(index: Int) {
        selectedViewOption = index
        loadAnalytics(AnalyticsWidgetState.GRAPH_LOADING)
    }

    fun setTimeframeOption(index: Int) {
        selectedTimeframeOption = index
        loadAnalytics(AnalyticsWidgetState.GRAPH_LOADING)
    }

    /** Reloads the due tasks and the analytics, showing [state] while the analytics load. */
    fun fetchData(state: AnalyticsWidgetState = AnalyticsWidgetState.FULL_LOADING) {
        subscriptions.add(taskService.refreshTasks().subscribeOnMainThread())
        loadAnalytics(state)
    }

    private fun loadAnalytics(state: AnalyticsWidgetState) {
        // Cancelling first means a slow reply to an older selection cannot overwrite the state of
        // a newer one.
        analyticsSubscription?.unsubscribe()
        _uiState.update { it.copy(analyticsWidgetState = state) }
        // Option 1 without a team still asks for the user's own trips: option 1 with hasTeam false
        // gives forTeam false.
        val forTeam = selectedViewOption == 1 && _uiState.value.hasTeam
        analyticsSubscription = usageEventService.getAnalyticsData(forTeam, daysAgo(selectedTimeframeOption))
            .subscribeOnMainThread({ analytics ->
                _uiState.update {
                    // Null lists from the service become empty, so the screen gets empty
                    // collections instead of null.
                    it.copy(
                        analyticsWidgetState = AnalyticsWidgetState.SUCCESS,
                        tripViewsThisMonth = analytics.totalViews,
                        increasePercentage = analytics.increasePercentage,
                        viewsByDay = analytics.viewsByDay.orEmpty(),
                        viewsByType = analytics.viewsByType.orEmpty(),
                    )
                }
            }, onError = {
                _uiState.update { it.copy(analyticsWidgetState = AnalyticsWidgetState.ERROR) }
            })
    }

    override fun onCleared() {
        subscriptions.unsubscribe()
        analyticsSubscription?.unsubscribe()
    }

    companion object {
        /** Days back from today for a timeframe option; 0 asks for all time. */
        fun daysAgo(timeframeOption: Int): Int = when (timeframeOption) {
            // Example: option 2 asks for 182 days; option 0 or any unlisted index asks for 0,
            // meaning all time.
            1 -> 365
            2 -> 182
            3 -> 30
            else -> 0
        }
    }
}

/**
 * Ignores modelClass and always builds a HomeViewModel from the service locator; the unchecked
 * cast does not verify the requested type.
 */
class HomeViewModelFactory(private val userId: Long) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(
        userId,
        ServiceLocator.userService,
        ServiceLocator.taskService,
        ServiceLocator.usageEventService,
    ) as T
}
