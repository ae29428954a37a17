package com.renbevia.renbevia.ui.authentication

import kotlin.jvm.functions.Function0

internal class AuthenticationManagerAdminDismissAction(
    private val viewModel: AuthenticationManagerViewModel
) : Function0<Unit> {
    /**
     * Sends DismissedAdminDialog on every call, with no state check.
     */
    override fun invoke() {
        viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissedAdminDialog)
    }
}
