/*
 * When called, sends DismissedAdminDialog to the view model and keeps no state of its own.
 */
package com.renbevia.renbevia.ui.authentication

internal class AuthenticationManagerAdminDismissAction(
    private val viewModel: AuthenticationManagerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissedAdminDialog)
    }
}
