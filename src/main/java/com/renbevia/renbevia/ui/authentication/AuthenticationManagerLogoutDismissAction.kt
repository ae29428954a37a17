/*
 * Sends DismissAutomatedLogoutAlert to the view model when called, the same event that
 * AuthenticationManagerLogoutAction sends.
 */
package com.renbevia.renbevia.ui.authentication

internal class AuthenticationManagerLogoutDismissAction(
    private val viewModel: AuthenticationManagerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleEvent(
            AuthenticationManagerViewModel.Event.DismissAutomatedLogoutAlert
        )
    }
}
