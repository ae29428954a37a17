/*
 * Signs in with the typed email and password through SignInPresenter, which reports back through
 * the SignInInteractor methods here. Success goes to the host to finish the login; a reason that
 * needs another step becomes a move to that step's screen, and any other error becomes an alert.
 * The same file holds the trip-plans link that this screen and the create-account screen draw with
 * Compose.
 */
package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.progressDialog
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.openWebPage
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.renbevia.ui.theme.customColorsScheme
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo

/** Email and password sign-in, with the ways on to sign-up and forgotten passwords. */
class SignInFragment : LoginStepFragment(R.layout.login_sign_in_fragment), SignInInteractor {
    override val presenter = SignInPresenter(this)

    /**
     * Kept as a field because the presenter's callbacks receive no dialog, unlike
     * create-account's, so each callback closes this one itself.
     */
    private var progress: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host decides whether sign-up is offered; TaggedTripLoginActivity answers false, so
        // the option is hidden there.
        view.findViewById<View>(R.id.login_sign_up).toVisibleOrGone { callbacks.shouldShowSignUp() }
        onClick(R.id.login_sign_up) { callbacks.onSignUpClicked() }
        onClick(R.id.login_forgot_password) { callbacks.onForgotPasswordClicked() }
        onClick(R.id.login_log_in) {
            progress = requireContext().progressDialog(getString(R.string.login_step_working)).also { it.show() }
            presenter.onLogInClicked(textOf(R.id.login_email), textOf(R.id.login_password), joiningTripKey)
        }
        view.findViewById<ComposeView>(R.id.login_learn_about_trip_plans).setContent {
            RenbeviaTheme(false) {
                LearnAboutTripPlansLink(MaterialTheme.customColorsScheme.actionInfo)
            }
        }
    }

    override fun onDestroyView() {
        // Closed here as well, because the view is going and the base class then ends the
        // presenter's requests.
        progress?.dismiss()
        super.onDestroyView()
    }

    override fun loginSucceeded(loginResult: LoginResult) {
        progress?.dismiss()
        callbacks.finishLogin(loginResult)
    }

    override fun loginRequiresNextStep(reason: AuthenticationErrorReason, logInInfo: LogInInfo) {
        progress?.dismiss()
        // SignInPresenter passes only the MFA, confirm-sign-up and email-not-verified reasons, so
        // in practice else is the unverified email. For example, a LoginRequiresConfirmSignUp
        // reason sends the email and password on to the host, which in TaggedTripLoginActivity
        // opens the code screen for that sign-up.
        when (reason) {
            AuthenticationErrorReason.LoginRequiresMFA -> callbacks.onShowMFAScreen()
            AuthenticationErrorReason.LoginRequiresConfirmSignUp -> callbacks.onShowConfirmSignUpScreen(logInInfo)
            else -> callbacks.onShowEmailVerificationScreen()
        }
    }

    override fun loginFailed(error: Throwable) {
        progress?.dismiss()
        alert(R.string.failed_login_title, getString(R.string.generic_error_message, error.localizedMessage.orEmpty()))
    }

    companion object {
        fun newInstance() = SignInFragment()
    }
}

/** The "Learn About Trip Plans" link of the sign-in and create-account screens. */
@Composable
internal fun LearnAboutTripPlansLink(color: Color) {
    Text(
        text = "Learn About Trip Plans",
        // The page opened is fixed and does not depend on the screen's state.
        modifier = Modifier.clickable { openWebPage("https://app-info.example") },
        color = color,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}
