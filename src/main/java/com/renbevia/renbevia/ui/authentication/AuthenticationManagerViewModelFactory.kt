package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.S_2
import androidx.lifecycle.V_2
import z0.a_2

class AuthenticationManagerViewModelFactory(
    private val wasAutomatedLogout: Boolean,
) : V_2.b_2 {
    /**
     * Always builds AuthenticationManagerViewModel whatever modelClass requests. The extras are
     * never read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : S_2> create(modelClass: Class<T>, extras: a_2): T =
        AuthenticationManagerViewModel(
            wasAutomatedLogout = wasAutomatedLogout,
        ) as T
}
