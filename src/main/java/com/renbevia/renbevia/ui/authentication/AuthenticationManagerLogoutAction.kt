/*
 * Sends DismissAutomatedLogoutAlert to the view model on each call.
 * AuthenticationManagerLogoutDismissAction sends the identical event.
 */
package com.renbevia.renbevia.ui.authentication

internal class AuthenticationManagerLogoutAction(
    private val viewModel: AuthenticationManagerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleEvent(
            AuthenticationManagerViewModel.Event.DismissAutomatedLogoutAlert
        )
    }
}
