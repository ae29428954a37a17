/*
 * Builds the authentication view model with its automated-logout alert flag preset from the
 * constructor value. The create method ignores modelClass and extras.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class AuthenticationManagerViewModelFactory(
    private val wasAutomatedLogout: Boolean,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked. Callers must request AuthenticationManagerViewModel or a supertype,
     * or the mismatch surfaces as a ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        AuthenticationManagerViewModel(
            showAutomatedLogoutAlert = wasAutomatedLogout,
        ) as T
}
