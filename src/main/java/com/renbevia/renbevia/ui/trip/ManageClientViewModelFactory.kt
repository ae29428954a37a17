/*
 * Supplies ViewModelProvider with a ManageClientViewModel bound to tripId, passing in the id its
 * constructor requires.
 */
package com.renbevia.renbevia.ui.trip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ManageClientViewModelFactory(
    val tripId: Long,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManageClientViewModel(tripId) as T
    }
}
