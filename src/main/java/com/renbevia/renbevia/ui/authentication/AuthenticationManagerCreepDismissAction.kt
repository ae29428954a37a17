package com.renbevia.renbevia.ui.authentication

import kotlin.jvm.functions.Function0

internal class AuthenticationManagerCreepDismissAction(
    private val viewModel: AuthenticationManagerViewModel
) : Function0<Unit> {
    /**
     * Sends the same event as AuthenticationManagerCreepFailedAction, so both raise
     * DismissCreepFailedAlert.
     */
    override fun invoke() {
        viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailedAlert)
    }
}
