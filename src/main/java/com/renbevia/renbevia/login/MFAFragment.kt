/*
 * Sends the typed code, with the key of any trip being joined, to the service's confirm-login
 * request and, on a result, passes it to the host to finish signing in. The error handling decides
 * between staying on this screen and returning to sign-in.
 */
package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.renbevia.renbevia.R
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason

/** Finishes a sign-in that needs the code sent to the user (multi-factor authentication). */
class MFAFragment : LoginStepFragment(R.layout.login_mfa_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick(R.id.mfa_return) { callbacks.onBackToSignInClicked() }
        onClick(R.id.mfa_submit) {
            val code = textOf(R.id.mfa_code)
            // An empty code never reaches the service: the field shows an error and the click ends
            // there.
            if (code.isEmpty()) {
                view.findViewById<EditText>(R.id.mfa_code).error = getString(R.string.mfa_confirmation_code_empty_error)
                // Leaves only the click lambda, not onViewCreated.
                return@onClick
            }
            authService.confirmLogin(code, joiningTripKey).runStep(
                onNext = { callbacks.finishLogin(it) },
                onError = {
                    // A wrong or expired code can be entered again; any other failure ends the attempt.
                    val reason = (it as? AuthenticationError)?.reasonCode
                    if (reason == AuthenticationErrorReason.CodeMismatch || reason == AuthenticationErrorReason.CodeExpired) {
                        alert(R.string.mfa_screen_mfa_error_title, getString(R.string.mfa_screen_mfa_error_description))
                    } else {
                        // Here the return to sign-in waits for the alert's OK.
                        alert(R.string.failed_login_title, getString(R.string.generic_error_message, it.localizedMessage.orEmpty())) {
                            callbacks.onBackToSignInClicked()
                        }
                    }
                }
            )
        }
    }

    companion object {
        fun newInstance() = MFAFragment()
    }
}
