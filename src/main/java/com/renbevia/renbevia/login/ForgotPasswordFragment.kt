/*
 * Sends the typed email to the service's forgot-password request and acts on the mode it emits,
 * showing any error as an alert.
 */
package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import com.renbevia.renbevia.R
import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode

/**
 * Asks for reset instructions. A Cognito account goes on to enter its code; an account of the
 * app's own sign-in gets an email, and the screen goes back to sign-in.
 */
class ForgotPasswordFragment : LoginStepFragment(R.layout.login_forgot_password_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick(R.id.forgot_password_return) { callbacks.onBackToSignInClicked() }
        onClick(R.id.forgot_password_send) {
            val email = textOf(R.id.forgot_password_email)
            // runStep shows the progress dialog and closes it before either callback runs, so no
            // branch below has to close it.
            authService.forgotPassword(email).runStep(
                onNext = { mode ->
                    when (mode) {
                        // The email typed here becomes the username that the reset screen sends
                        // with the code.
                        ForgotPasswordMode.Cognito -> callbacks.onShowResetPasswordScreen(email)
                        // The host returns to sign-in only once the alert's OK is pressed, not
                        // when the alert first appears.
                        ForgotPasswordMode.RenbeviaAuth -> alert(
                            R.string.forgot_password_reset_instructions_sent_alert_title,
                            getString(R.string.forgot_password_reset_instructions_sent_alert_text)
                        ) { callbacks.onBackToSignInClicked() }
                        else -> {}
                    }
                },
                onError = {
                    alert(
                        R.string.forgot_password_password_reset_failed_alert_title,
                        getString(R.string.forgot_password_password_reset_failed_alert_message)
                    )
                }
            )
        }
    }

    companion object {
        fun newInstance() = ForgotPasswordFragment()
    }
}
