package com.renbevia.renbevia.ui.authentication

import kotlin.jvm.functions.Function0

internal class AuthenticationManagerCreepFailedAction(
    private val viewModel: AuthenticationManagerViewModel
) : Function0<Unit> {
    /**
     * Passed to the creep-failed content. It dismisses the alert rather than acting on it.
     */
    override fun invoke() {
        viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailedAlert)
    }
}
