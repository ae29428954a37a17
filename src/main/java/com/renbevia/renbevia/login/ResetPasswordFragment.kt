/*
 * Sends the reset code, the username given to newInstance and the new password to the service;
 * success shows an alert and then returns to sign-in, while failure shows an alert and stays on
 * this screen.
 */
package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import com.renbevia.renbevia.R

/** Sets a new password with the code sent to the username's address, then back to sign-in. */
class ResetPasswordFragment : LoginStepFragment(R.layout.login_reset_password_fragment) {
    /**
     * requireArguments throws if no arguments were set, so the fragment is meant to come from
     * newInstance; a missing key still gives an empty string.
     */
    private val username: String
        get() = requireArguments().getString(USERNAME).orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick(R.id.reset_password_return) { callbacks.onBackToSignInClicked() }
        onClick(R.id.reset_password_submit) {
            // The service takes the code first, then the username, then the new password.
            authService.resetPassword(textOf(R.id.reset_password_code), username, textOf(R.id.reset_password_new_password)).runStep(
                onNext = {
                    alert(R.string.reset_password_success_alert_heading, getString(R.string.reset_password_success_alert_message)) {
                        callbacks.onBackToSignInClicked()
                    }
                },
                onError = { alert(R.string.failed_alert_heading, getString(R.string.reset_password_failure_alert_message)) }
            )
        }
    }

    companion object {
        private const val USERNAME = "username"

        fun newInstance(username: String) = ResetPasswordFragment().apply {
            arguments = Bundle().apply { putString(USERNAME, username) }
        }
    }
}
