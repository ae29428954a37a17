/*
 * Holds the forgot-password screen's form state and turns UI and network events into new states
 * through the single handle entry point. A send tap sets loading and starts the authentication
 * service call, whose success or failure callback feeds back into handle as another event. State
 * lives in one MutableStateFlow exposed read-only, and each transition copies it with update.
 * Navigation is left to callbacks carried inside the events. Subscriptions gathered along the way
 * are released when the view model is cleared.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import rx.Subscription
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ForgotPasswordViewModel : ViewModel() {

    data class State(
        val emailAddress: String = "",
        val isEmailValid: Boolean = false,
        val isLoading: Boolean = false,
        val isShowingResetInstructionsSentAlert: Boolean = false,
        val isShowingSendResetInstructionsFailureError: Boolean = false
    ) {
        /**
         * Mirrors only email validity, so the form is valid exactly when the last
         * EmailAddressInput said so.
         */
        val isFormValid: Boolean
            get() = isEmailValid
    }

    private val mutableState = MutableStateFlow(State())

    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Each forgotPassword subscription is added here and released only in onCleared, so repeated
     * taps keep adding entries for the view model's lifetime.
     */
    private val disposeBag = mutableListOf<Subscription>()

    private fun sendPasswordResetInstructions(
        email: String,
        onContinueToPasswordReset: (email: String) -> Unit
    ) {
        // On success the closure captures the email that was sent, so navigation still receives it
        // after Cognito mode has cleared emailAddress from state.
        ServiceLocator.authenticationService
            .forgotPassword(email)
            .subscribeOnMainThread(
                { result ->
                    handle(
                        Event.SendResetInstructionsSucceeded(result) {
                            onContinueToPasswordReset(email)
                        }
                    )
                },
                {
                    // Any error ends loading and raises the failure flag; the error itself is not
                    // inspected.
                    handle(Event.SendResetInstructionsFailed)
                }
            ).let { disposeBag.add(it) }
    }

    fun handle(event: Event) {
        when (event) {
            is Event.EmailAddressInput -> {
                // Validity arrives with the text from the caller; no validation happens here.
                mutableState.update {
                    it.copy(
                        emailAddress = event.value,
                        isEmailValid = event.isValid
                    )
                }
            }

            is Event.TappedSendResetInstructions -> {
                // The email sent is read from current state, not passed with the tap, so it is the
                // latest EmailAddressInput value.
                mutableState.update {
                    it.copy(isLoading = true)
                }
                sendPasswordResetInstructions(
                    state.value.emailAddress,
                    event.onContinueToPasswordReset
                )
            }

            is Event.SendResetInstructionsSucceeded -> {
                // Cognito clears the email and navigates straight away. RenbeviaAuth stays on this
                // screen and shows the sent alert. Other modes change nothing.
                when (event.mode) {
                    ForgotPasswordMode.Cognito -> {
                        mutableState.update {
                            it.copy(
                                emailAddress = "",
                                isEmailValid = false,
                                isLoading = false
                            )
                        }
                        event.onContinueToPasswordReset()
                    }

                    ForgotPasswordMode.RenbeviaAuth -> {
                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                isShowingResetInstructionsSentAlert = true
                            )
                        }
                    }

                    else -> {}
                }
            }

            is Event.SendResetInstructionsFailed -> {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        isShowingSendResetInstructionsFailureError = true
                    )
                }
            }

            is Event.DismissSendResetInstructionsFailedError -> {
                // Input is left as it was, so the user can retry with the same email.
                mutableState.update {
                    it.copy(isShowingSendResetInstructionsFailureError = false)
                }
            }

            is Event.DismissResetInstructionsSentAlert -> {
                // Clearing the email here, as in TappedReturnToLogin, leaves the form empty the
                // next time it is shown while this view model lives.
                mutableState.update {
                    it.copy(
                        emailAddress = "",
                        isEmailValid = false,
                        isShowingResetInstructionsSentAlert = false
                    )
                }
                event.onReturnToLogin()
            }

            is Event.TappedReturnToLogin -> {
                mutableState.update {
                    it.copy(emailAddress = "", isEmailValid = false)
                }
                event.onReturnToLogin()
            }
        }
    }

    /**
     * SendResetInstructionsSucceeded and SendResetInstructionsFailed are raised by
     * sendPasswordResetInstructions from the service callbacks; the rest come from the UI.
     */
    sealed class Event {
        data class EmailAddressInput(val value: String, val isValid: Boolean) : Event()
        data class TappedSendResetInstructions(
            val onContinueToPasswordReset: (email: String) -> Unit
        ) : Event()

        data class SendResetInstructionsSucceeded(
            val mode: ForgotPasswordMode,
            val onContinueToPasswordReset: () -> Unit
        ) : Event()

        data object SendResetInstructionsFailed : Event()

        data object DismissSendResetInstructionsFailedError : Event()

        data class DismissResetInstructionsSentAlert(val onReturnToLogin: () -> Unit) : Event()

        data class TappedReturnToLogin(val onReturnToLogin: () -> Unit) : Event()
    }

    /**
     * Unsubscribing keeps a pending request's callbacks from reaching handle after the screen is
     * gone.
     */
    override fun onCleared() {
        disposeBag.forEach { it.unsubscribe() }
    }
}
