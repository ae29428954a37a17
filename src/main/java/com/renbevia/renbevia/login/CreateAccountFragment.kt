/*
 * Collects email, password and full name and hands them, with the trip key and trip id from the
 * host, to the presenter, which answers through the CreateAccountInteractor methods here. The
 * fragment opens the progress dialog itself and passes it along, so each answer that carries the
 * dialog closes it before alerting or asking the host to move to another step. When the view is
 * built, the presenter is also asked whether this trip needs the email requirements, and it shows
 * or hides them through this fragment.
 */
package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.progressDialog
import com.renbevia.renbevia.core.extensions.toGone
import com.renbevia.renbevia.core.extensions.toVisible
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo

/** Sign-up through CreateAccountPresenter; with a trip key the new account joins that trip. */
class CreateAccountFragment : LoginStepFragment(R.layout.login_create_account_fragment), CreateAccountInteractor {
    /**
     * Overriding the base presenter lets LoginStepFragment call its view-created hook and clear
     * its requests when the view goes.
     */
    override val presenter = CreateAccountPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick(R.id.create_account_sign_in) { callbacks.onBackToSignInClicked() }
        onClick(R.id.create_account_create) {
            // Shown before the request starts; the presenter hands this same dialog back in
            // whichever result method it calls.
            val dialog = requireContext().progressDialog(getString(R.string.login_step_working)).also { it.show() }
            presenter.onSignUpClicked(
                textOf(R.id.create_account_email),
                textOf(R.id.create_account_password),
                textOf(R.id.create_account_full_name),
                joiningTripKey,
                callbacks.tripId,
                dialog
            )
        }
        view.findViewById<ComposeView>(R.id.create_account_learn_about_trip_plans).setContent {
            RenbeviaTheme(false) {
                // The link takes the theme's primary colour here; the sign-in screen passes a
                // different one.
                LearnAboutTripPlansLink(MaterialTheme.colorScheme.primary)
            }
        }
        presenter.checkIfShouldShowEmailRequirements(callbacks.tripId)
    }

    override fun finishLogin(loginResult: LoginResult) = callbacks.finishLogin(loginResult)

    override fun accountCreationFailed(dialog: AlertDialog) {
        dialog.dismiss()
        alert(R.string.failed_alert_heading, getString(R.string.failed_account_creation_message))
    }

    override fun passwordTooWeak(dialog: AlertDialog) {
        dialog.dismiss()
        alert(R.string.password_too_weak_title, getString(R.string.password_too_weak_message))
    }

    /**
     * Success only closes the dialog and moves to no other step.
     */
    override fun signupSucceeded(dialog: AlertDialog) = dialog.dismiss()

    override fun showEmailVerificationScreen(dialog: AlertDialog) {
        dialog.dismiss()
        callbacks.onShowEmailVerificationScreen()
    }

    override fun showConfirmSignUpScreen(signUpInfo: LogInInfo, dialog: AlertDialog) {
        dialog.dismiss()
        callbacks.onShowConfirmSignUpScreen(signUpInfo)
    }

    override fun emailNotAllowedOnTrip(dialog: AlertDialog) {
        dialog.dismiss()
        alert(R.string.failed_alert_heading, getString(R.string.create_account_email_not_allowed_message))
    }

    override fun showEmailRequirements() = requireView().findViewById<View>(R.id.create_account_email_requirements).toVisible()

    override fun hideEmailRequirements() = requireView().findViewById<View>(R.id.create_account_email_requirements).toGone()

    companion object {
        fun newInstance() = CreateAccountFragment()
    }
}
