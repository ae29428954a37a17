/*
 * Sends DismissCreepFailedAlert to the view model when called, the same event
 * AuthenticationManagerCreepFailedAction sends.
 */
package com.renbevia.renbevia.ui.authentication

internal class AuthenticationManagerCreepDismissAction(
    private val viewModel: AuthenticationManagerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailedAlert)
    }
}
