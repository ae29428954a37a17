/*
 * Drives a multi-factor confirmation screen: the UI sends Events to handle, which folds them into
 * an immutable State published as a StateFlow. Submitting sets isLoading and calls the
 * authentication service's confirmLogin. The outcome comes back into handle as a further Event, so
 * state is reset before the caller's success or failure callback runs. A mismatched or expired
 * code keeps the user here with an alert; other errors clear the code and pass the error on.
 * Subscriptions live until the view model is cleared.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import rx.Subscription
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MFAViewModel : ViewModel() {
    data class State(
        val confirmationCode: String = "",
        val isLoading: Boolean = false,
        val isShowingMFAErrorAlert: Boolean = false
    ) {
        /**
         * Gives a string resource id while the code is empty and null once any character is
         * entered; whitespace counts as input here.
         */
        val confirmationCodeValidationErrorMessage: Int?
            get() = if (confirmationCode.isEmpty()) R.string.mfa_confirmation_code_empty_error else null

        val isValid: Boolean
            get() = confirmationCode.isNotEmpty()
    }

    /**
     * Some events come from the UI, while ConfirmationSucceeded, ErrorSubmittingCode and
     * ErrorLoggingIn are raised by confirm when the service call ends; the callbacks they carry
     * leave navigation to the caller.
     */
    sealed class Event {
        data class ConfirmationCodeInput(val value: String) : Event()
        data class TappedSubmitCode(val onAuthenticationSucceeded: (LoginResult) -> Unit, val onAuthenticationFailed: (Throwable) -> Unit) : Event()
        data class ConfirmationSucceeded(val onSuccess: () -> Unit) : Event()
        data object ErrorSubmittingCode : Event()
        data object DismissErrorSubmittingCodeAlert : Event()
        data class ErrorLoggingIn(val onFailed: () -> Unit) : Event()
        data class TappedReturnToLogin(val onReturnToLogin: () -> Unit) : Event()
    }

    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    private val disposeBag = mutableListOf<Subscription>()

    fun handle(event: Event) {
        when (event) {
            is Event.ConfirmationCodeInput -> mutableState.update { it.copy(confirmationCode = event.value) }

            is Event.TappedSubmitCode -> {
                mutableState.update {
                    it.copy(isLoading = true)
                }
                // Sends the code currently held in state.
                confirm(state.value.confirmationCode, event.onAuthenticationSucceeded, event.onAuthenticationFailed)
            }

            is Event.ConfirmationSucceeded -> {
                mutableState.update {
                    // The code and loading flag are cleared before onSuccess runs, so a returning
                    // screen starts empty.
                    it.copy(confirmationCode = "", isLoading = false)
                }
                event.onSuccess()
            }

            is Event.ErrorSubmittingCode -> {
                mutableState.update {
                    it.copy(isLoading = false, isShowingMFAErrorAlert = true)
                }
            }

            is Event.DismissErrorSubmittingCodeAlert -> {
                mutableState.update {
                    it.copy(isShowingMFAErrorAlert = false)
                }
            }

            is Event.ErrorLoggingIn -> {
                mutableState.update {
                    it.copy(confirmationCode = "", isLoading = false)
                }
                event.onFailed()
            }

            is Event.TappedReturnToLogin -> {
                mutableState.update {
                    it.copy(confirmationCode = "")
                }
                event.onReturnToLogin()
            }
        }
    }

    private fun confirm(
        confirmationCode: String,
        onAuthenticationSucceeded: (LoginResult) -> Unit,
        onAuthenticationFailed: (Throwable) -> Unit
    ) {
        val authService = ServiceLocator.authenticationService
        // Both outcomes are routed through handle rather than changing state directly, so results
        // follow the same transitions as UI events.
        val disposable = authService.confirmLogin(confirmationCode, null)
            .subscribeOnMainThread(
                onSuccess = {
                    handle(Event.ConfirmationSucceeded {
                        onAuthenticationSucceeded(it)
                    })
                },
                onError = {
                    // A wrong or expired code only shows an alert; any other failure ends the login attempt
                    if (it is AuthenticationError && (it.reasonCode == AuthenticationErrorReason.CodeMismatch ||
                                it.reasonCode == AuthenticationErrorReason.CodeExpired)
                    ) {
                        handle(Event.ErrorSubmittingCode)
                    } else {
                        handle(Event.ErrorLoggingIn {
                            onAuthenticationFailed(it)
                        })
                    }
                }
            )
        // Kept so onCleared can unsubscribe; entries are never removed, so the list grows by one
        // per submission.
        disposeBag += disposable
    }

    override fun onCleared() {
        // Unsubscribing keeps pending results from reaching handle and the caller's callbacks once
        // the view model is cleared.
        disposeBag.forEach { it.unsubscribe() }
    }
}
