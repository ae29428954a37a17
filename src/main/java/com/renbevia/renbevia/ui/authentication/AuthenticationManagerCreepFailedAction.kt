/*
 * Sends DismissCreepFailedAlert to the view model when called, matching
 * AuthenticationManagerCreepDismissAction, so both lead to identical view-model handling.
 */
package com.renbevia.renbevia.ui.authentication

internal class AuthenticationManagerCreepFailedAction(
    private val viewModel: AuthenticationManagerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailedAlert)
    }
}
