package com.renbevia.renbevia.ui.authentication

import kotlin.jvm.functions.Function0

internal class AuthenticationManagerLogoutDismissAction(
    private val viewModel: AuthenticationManagerViewModel
) : Function0<Unit> {
    /**
     * Sends the same event as AuthenticationManagerLogoutAction. Repeated calls repeat the event.
     */
    override fun invoke() {
        viewModel.handleEvent(
            AuthenticationManagerViewModel.Event.DismissAutomatedLogoutAlert
        )
    }
}
