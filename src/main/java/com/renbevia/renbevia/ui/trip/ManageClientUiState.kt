package com.renbevia.renbevia.ui.trip

import com.renbevia.repositoriesimpl.models.TripMember

/** The manage-clients screen: the trip's active clients and whether a refresh is running. */
data class ManageClientUiState(
    val clients: List<TripMember> = emptyList(),
    val isLoading: Boolean = false,
)
