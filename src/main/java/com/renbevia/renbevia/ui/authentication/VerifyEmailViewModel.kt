/*
 * Drives an email verification screen as a one-way loop: the UI sends Events into handle, which
 * replaces the immutable State held in a StateFlow and, for taps, starts Rx requests through
 * ServiceLocator.authenticationService. Each request's success or error callback sends a follow-up
 * Event back into handle, which clears the busy flags, raises alert flags or runs the caller's
 * callback. VerifyEmailMode chooses between confirming a sign-up with username and password and
 * verifying an email with the code alone. Every subscription is kept in disposeBag and
 * unsubscribed in onCleared.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.LogInInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import rx.Subscription

class VerifyEmailViewModel : ViewModel() {

    // - MARK: Fields

    private val mutableState: MutableStateFlow<State> = MutableStateFlow(State())
    /**
     * The current state produced by this [VerifyEmailViewModel].
     */
    val state: StateFlow<State> = mutableState.asStateFlow()
    /**
     * Holds every Rx subscription started by the request methods; entries are only added and are
     * all unsubscribed together in onCleared.
     */
    private val disposeBag: MutableList<Subscription> = ArrayList()

    // - MARK: State

    data class State(
        /** The current verification code the user has input in a text field. */
        val verificationCode: String = "",

        /** Denotes if the body is currently running network request to verify. */
        val isVerifying: Boolean = false,

        /** Denotes if the body is currently running network request to resend the verification code. */
        val isResending: Boolean = false,

        /** Denotes if the "CodeResent" button status should be shown. */
        val isShowingResendSuccess: Boolean = false,

        /** Denotes if the dialog for error verifying is being shown. */
        val isShowingErrorVerifyingEmailAlert: Boolean = false,

        /** Denotes if the dialog for error resending verification code is being shown. */
        val isShowingErrorResendingCodeAlert: Boolean = false
    ) {

        // - MARK: Logic

        /** Whether or not the verification code is valid. */
        private val isVerificationCodeValid: Boolean
            get() = (verificationCode.isNotEmpty())

        /**
         * If the verification code is invalid, returns the error message to display.
         * If the verification is valid, returns `null`.
         */
        val verificationCodeValidationErrorMessage: Int?
            get() = if (isVerificationCodeValid) {
                null
            } else {
                // An empty code gives this string resource id for the UI to resolve; any non-empty
                // code, even a single character such as "7", counts as valid and gives null.
                R.string.authentication_verification_code_error
            }

        /** Whether or not the email verification form is valid. */
        val isValid: Boolean
            get() = isVerificationCodeValid
    }

    // - MARK: Events

    sealed class Event {

        /**
         * Replaces the whole stored code with the field's current text on each change.
         */
        data class VerificationCodeInput(val value: String) : Event()
        /**
         * Carries both callbacks because the outcome is only known once the request finishes;
         * onAuthenticationFailed is used only in ConfirmSignUp mode.
         */
        data class TappedVerifyEmail(
            val mode: VerifyEmailMode,
            val onAuthenticationSucceeded: (result: LoginResult) -> Unit,
            val onAuthenticationFailed: (error: Throwable, logInDetails: LogInInfo) -> Unit
        ) : Event()

        /**
         * Sent from request callbacks rather than the UI: the closure is already bound to the
         * LoginResult, so handle can reset state before running it.
         */
        data class VerificationSucceeded(val onAuthenticationSucceeded: () -> Unit) : Event()
        data class TappedResendCode(val mode: VerifyEmailMode) : Event()
        data object CodeResent : Event()
        data class ErrorLoggingIn(val onFailed: () -> Unit) : Event()
        data object ErrorVerifying : Event()
        data object ErrorResendingCode : Event()
        data object DismissErrorVerifyingEmailAlert : Event()
        data object DismissErrorResendingCodeAlert : Event()
        /**
         * Only clears isShowingResendSuccess; nothing in this class sends it, so the caller
         * decides when the success state ends.
         */
        data object ResendButtonStateReset : Event()
        data class TappedReturnToLogin(val onReturnToLogin: () -> Unit) : Event()
    }

    // - MARK: Functions

    private fun confirmSignUp(
        verificationCode: String,
        username: String,
        password: String,
        onAuthenticationSucceeded: (result: LoginResult) -> Unit,
        onAuthenticationFailed: (error: Throwable, logInDetails: LogInInfo) -> Unit
    ) {
        // Confirms the sign-up with the stored code and the given credentials; the result arrives
        // in either the success or the error callback below.
        ServiceLocator.authenticationService.confirmSignUp(
            confirmationCode = verificationCode,
            signUpInfo = LogInInfo(username, password)
        ).subscribeOnMainThread(
            success = {
                handle(
                    event = Event.VerificationSucceeded {
                        onAuthenticationSucceeded(it)
                    })
            },
            error = {
                if (it is AuthenticationError) {
                    // An expired or mismatched code is treated as correctable on this screen and
                    // raises the alert; any other AuthenticationError reason, or any other
                    // Throwable, goes to ErrorLoggingIn with the same username and password.
                    if (it.reasonCode == AuthenticationErrorReason.CodeExpired || it.reasonCode == AuthenticationErrorReason.CodeMismatch) {
                        handle(event = Event.ErrorVerifying)
                    } else {
                        handle(event = Event.ErrorLoggingIn {
                            onAuthenticationFailed(it, LogInInfo(username, password))
                        })
                    }
                } else {
                    handle(event = Event.ErrorLoggingIn {
                        onAuthenticationFailed(it, LogInInfo(username, password))
                    })
                }
            }
        ).also {
            // Kept so onCleared can unsubscribe the request if the view model is cleared before it
            // finishes.
            disposeBag.add(it)
        }
    }

    private fun resendConfirmSignUpCode(username: String) {
        // Passes the username as the email; completion carries no value, so only error and
        // complete are handled and both end the resending state.
        ServiceLocator.authenticationService.resendSignUpCode(email = username).subscribeOnMainThread(
            error = {
                handle(event = Event.ErrorResendingCode)
            },
            complete = {
                handle(event = Event.CodeResent)
            }
        ).also {
            disposeBag.add(it)
        }
    }

    private fun resendEmailVerificationCode() {
        // Needs no account argument, unlike the sign-up resend, but maps completion and error to
        // the same two events.
        ServiceLocator.authenticationService.resendEmailVerificationCode().subscribeOnMainThread(
            error = {
                handle(event = Event.ErrorResendingCode)
            },
            complete = {
                handle(event = Event.CodeResent)
            }
        ).also {
            disposeBag.add(it)
        }
    }

    /** Verifies the user's email. */
    private fun verifyEmail(
        verificationCode: String,
        onAuthenticationSucceeded: (result: LoginResult) -> Unit
    ) {
        // The second argument is passed as null; every error here, whatever its reason, becomes
        // the ErrorVerifying alert, so this mode needs no failure callback.
        ServiceLocator.authenticationService.confirmEmail(
            confirmationCode = verificationCode,
            null
        ).subscribeOnMainThread(
            success = {
                handle(
                    event = Event.VerificationSucceeded {
                        onAuthenticationSucceeded(it)
                    }
                )
            },
            error = {
                handle(event = Event.ErrorVerifying)
            }
        ).also {
            disposeBag.add(it)
        }
    }

    /**
     * Single entry point for UI events and request outcomes alike; every state change goes through
     * mutableState.update, which swaps in a copied State.
     */
    fun handle(event: Event) {
        when (event) {
            is Event.VerificationCodeInput -> {
                mutableState.update { it.copy(verificationCode = event.value) }
            }

            is Event.TappedVerifyEmail -> {
                // Set before the request starts so the UI can show progress; only
                // VerificationSucceeded, ErrorLoggingIn or ErrorVerifying clear it.
                mutableState.update { it.copy(isVerifying = true) }

                when (event.mode) {
                    VerifyEmailMode.EmailVerification -> {
                        // Reads the code from state at tap time rather than from the event, so the
                        // latest VerificationCodeInput decides what is sent.
                        verifyEmail(
                            verificationCode = state.value.verificationCode,
                            onAuthenticationSucceeded = event.onAuthenticationSucceeded
                        )
                    }
                    is VerifyEmailMode.ConfirmSignUp -> {
                        confirmSignUp(
                            verificationCode = state.value.verificationCode,
                            username = event.mode.username,
                            password = event.mode.password,
                            onAuthenticationSucceeded = event.onAuthenticationSucceeded,
                            onAuthenticationFailed = event.onAuthenticationFailed
                        )
                    }
                }
            }

            is Event.VerificationSucceeded -> {
                // Clears the code and busy flag before running the callback, so the screen holds
                // no stale code if it is shown again.
                mutableState.update { it.copy(verificationCode = "", isVerifying = false) }
                event.onAuthenticationSucceeded()
            }

            is Event.TappedResendCode -> {
                // Stays true until CodeResent or ErrorResendingCode arrives from the resend
                // request.
                mutableState.update { it.copy(isResending = true) }

                when (event.mode) {
                    VerifyEmailMode.EmailVerification -> {
                        resendEmailVerificationCode()
                    }
                    is VerifyEmailMode.ConfirmSignUp -> {
                        resendConfirmSignUpCode(event.mode.username)
                    }
                }
            }

            Event.CodeResent -> {
                mutableState.update {
                    // Both flags change together, so the resend control goes straight from its
                    // busy state to its success state.
                    it.copy(
                        isResending = false,
                        isShowingResendSuccess = true
                    )
                }
            }

            Event.ResendButtonStateReset -> {
                mutableState.update { it.copy(isShowingResendSuccess = false) }
            }

            is Event.ErrorLoggingIn -> {
                // Only the busy flag is reset and no alert is raised here; presenting the failure
                // is left to the caller's onFailed.
                mutableState.update { it.copy(isVerifying = false) }
                event.onFailed()
            }

            Event.ErrorVerifying -> {
                // The typed code is kept, so after dismissing the alert the user can edit it and
                // verify again.
                mutableState.update {
                    it.copy(
                        isVerifying = false,
                        isShowingErrorVerifyingEmailAlert = true
                    )
                }
            }

            Event.ErrorResendingCode -> {
                // Mirrors ErrorVerifying for the resend path: the busy flag ends and the resend
                // alert is raised in one copy.
                mutableState.update {
                    it.copy(
                        isResending = false,
                        isShowingErrorResendingCodeAlert = true
                    )
                }
            }

            Event.DismissErrorVerifyingEmailAlert -> {
                // Dismissing only lowers the alert flag; the code and other flags stay as they
                // are.
                mutableState.update { it.copy(isShowingErrorVerifyingEmailAlert = false) }
            }

            Event.DismissErrorResendingCodeAlert -> {
                mutableState.update { it.copy(isShowingErrorResendingCodeAlert = false) }
            }

            is Event.TappedReturnToLogin -> {
                // Clears the typed code before leaving so it is not carried back into a later
                // visit.
                mutableState.update { it.copy(verificationCode = "") }
                event.onReturnToLogin()
            }
        }
    }

    override fun onCleared() {
        // Unsubscribes every stored subscription, including ones that have already finished; in
        // RxJava 1, unsubscribing a finished subscription has no effect.
        disposeBag.forEach { it.unsubscribe() }
    }
}
