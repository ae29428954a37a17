/*
 * Sends the typed code to the authentication service and, on a result, hands it to the host to
 * finish the login. Which requests are used depends on whether the arguments carry sign-up info:
 * with it, resending and confirming work on that sign-up's username; without it, they work on the
 * email check, which also passes the key of any trip being joined.
 */
package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import com.renbevia.renbevia.R
import com.renbevia.travefycommon.LogInInfo
import rx.Observable

/**
 * Enters the code sent by email. Without sign-up info it verifies the signed-in user's email;
 * with it, it confirms that sign-up, which then signs in.
 */
class EmailVerificationFragment : LoginStepFragment(R.layout.login_email_verification_fragment) {
    /**
     * Read from the arguments on each use, with index 0 the username and index 1 the password, the
     * order newInstance stores them in; it is null when no arguments were set.
     */
    private val signUpInfo: LogInInfo?
        get() = arguments?.getStringArray(SIGN_UP_INFO)?.let { LogInInfo(it[0], it[1]) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick(R.id.email_verification_return) { callbacks.onBackToSignInClicked() }
        onClick(R.id.email_verification_resend) {
            val info = signUpInfo
            val resend: Observable<*> = if (info != null) authService.resendSignUpCode(info.username) else authService.resendEmailVerificationCode()
            // No onNext is given, so the success alert comes only when the resend completes.
            resend.runStep(
                onError = { alert(R.string.error_sending_verification_code_title, getString(R.string.error_sending_verification_code_body)) },
                onCompleted = { alert(R.string.verify_email_resend_email_success_title, getString(R.string.check_your_email_and_enter_the_code_below)) }
            )
        }
        onClick(R.id.email_verification_submit) {
            val code = textOf(R.id.email_verification_code)
            val info = signUpInfo
            val confirm = if (info != null) authService.confirmSignUp(code, info) else authService.confirmEmail(code, joiningTripKey)
            confirm.runStep(
                onNext = { callbacks.finishLogin(it) },
                onError = { alert(R.string.verification_error_title, getString(R.string.verification_error_body)) }
            )
        }
    }

    companion object {
        private const val SIGN_UP_INFO = "signUpInfo"

        fun newInstance() = EmailVerificationFragment()

        /** Confirms the sign-up of signUpInfo with its code. */
        fun newInstance(signUpInfo: LogInInfo) = EmailVerificationFragment().apply {
            arguments = Bundle().apply { putStringArray(SIGN_UP_INFO, arrayOf(signUpInfo.username, signUpInfo.password)) }
        }
    }
}
