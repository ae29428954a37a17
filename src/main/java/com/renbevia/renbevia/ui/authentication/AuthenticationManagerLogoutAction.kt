package com.renbevia.renbevia.ui.authentication

import kotlin.jvm.functions.Function0

internal class AuthenticationManagerLogoutAction(
    private val viewModel: AuthenticationManagerViewModel
) : Function0<Unit> {
    /**
     * Passed to the logout content, so confirming only dismisses the alert.
     */
    override fun invoke() {
        viewModel.handleEvent(
            AuthenticationManagerViewModel.Event.DismissAutomatedLogoutAlert
        )
    }
}
