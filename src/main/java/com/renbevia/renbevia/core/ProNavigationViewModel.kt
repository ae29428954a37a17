package com.renbevia.renbevia.core

import androidx.lifecycle.ViewModel
import com.renbevia.renbevia.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Shared by the Pro shell and its screens: a screen asks here for a destination the shell opens. */
class ProNavigationViewModel : ViewModel() {
    private val _destinations = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /** Ids of the Pro graph's top-level destinations to open. */
    val destinations: SharedFlow<Int> = _destinations.asSharedFlow()

    fun navigateToTaskList() {
        _destinations.tryEmit(R.id.nav_tasks)
    }
}
