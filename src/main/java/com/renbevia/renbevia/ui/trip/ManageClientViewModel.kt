/*
 * Keeps the active client members of one trip in a StateFlow that the UI reads through uiState.
 * Construction starts a refresh right away, and isLoading stays raised until that refresh
 * completes or fails. monitorActiveClients separately subscribes to member updates and replaces
 * the client list on each emission. Both subscriptions are held in fields so onCleared can cancel
 * them when the ViewModel is discarded.
 */
package com.renbevia.renbevia.ui.trip

import androidx.lifecycle.ViewModel

import com.renbevia.repositoriesimpl.models.TripMemberRole
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.RenbeviaLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import rx.Subscription

class ManageClientViewModel(
    val tripId: Long
) : ViewModel() {
    /**
     * Only this class writes the state; callers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(ManageClientUiState())
    val uiState = _uiState.asStateFlow()

    private val tripMemberService = ServiceLocator.tripMemberService
    private var refreshSubscription: Subscription? = null
    /**
     * Replaced on each call to monitorActiveClients, so this class holds only the latest monitor.
     */
    private var monitorSubscription: Subscription? = null

    init {
        refreshClients()
    }

    fun monitorActiveClients() {
        // Cancel the earlier monitor first, or a second call would leave two subscribers writing
        // clients.
        monitorSubscription?.unsubscribe()
        monitorSubscription = tripMemberService.monitorTripMembers(tripId).subscribeOnMainThread(
            { tripMembers ->
                _uiState.update { state ->
                    val clients = tripMembers.filter { it.role == TripMemberRole.CLIENT.value }
                        .filter { it.isActive == true }
                    // Keeps members whose role equals TripMemberRole.CLIENT.value and whose
                    // isActive is exactly true, so a null isActive is dropped; for example, an
                    // active client, an inactive client and an active member of another role give
                    // a list of one.
                    state.copy(clients = clients)
                }
            },
        )
    }

    override fun onCleared() {
        // Cancelling both streams stops late emissions from updating the state of a cleared
        // ViewModel.
        refreshSubscription?.unsubscribe()
        monitorSubscription?.unsubscribe()
        super.onCleared()
    }

    fun refreshClients() {
        // Raised before subscribing, so the flag is already up while the refresh call runs.
        _uiState.update { it.copy(isLoading = true) }

        // Completion and failure both clear isLoading; a failure is also logged.
        refreshSubscription = tripMemberService.refreshTripMembers(tripId).subscribeOnMainThread(
            onError = { error ->
                RenbeviaLog.e("Failed to refresh trip members for trip $tripId: ${error.localizedMessage}")
                _uiState.update { it.copy(isLoading = false) }
            },
            onComplete = {
                _uiState.update { it.copy(isLoading = false) }
            },
        )
    }
}
