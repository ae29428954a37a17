/*
 * Holds the reset-password form in a StateFlow and changes it only through handle, which turns
 * each Event into a copy of State. Input events store the code and the new password, along with
 * the validity the caller computed. A reset tap on a valid form marks loading and calls the
 * authentication service. Its result returns as a Succeeded or Failed event, which clears loading
 * and raises an alert. Dismissing success or returning to login resets the state before running
 * the caller's callback.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.servicesimpl.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import rx.Subscription

/**
 * Reset-password screen state (a code from the e-mail and a new password), changed only through
 * handle.
 */
class ResetPasswordViewModel : ViewModel() {
    data class State(
        val confirmationCode: String = "",
        val newPassword: String = "",
        val isNewPasswordValid: Boolean = false,
        val isLoading: Boolean = false,
        val isShowingResetPasswordFailureAlert: Boolean = false,
        val isShowingResetPasswordSuccessAlert: Boolean = false,
    ) {
        /** String resource id shown under the code field, or null once a code is entered. */
        val confirmationCodeValidationErrorMessage: Int?
            get() = if (confirmationCode.isEmpty()) R.string.authentication_verification_code_error else null

        /**
         * Also false while loading, so a second tap during a request is ignored by handle.
         */
        val isValid: Boolean
            get() = confirmationCode.isNotEmpty() && isNewPasswordValid && !isLoading
    }

    sealed class Event {
        data class ConfirmationCodeInput(val value: String) : Event()
        /**
         * Validity is decided by the caller; the view model stores it as given.
         */
        data class NewPasswordInput(val value: String, val isValid: Boolean) : Event()
        data class TappedResetPassword(val username: String) : Event()
        data object ResetPasswordSucceeded : Event()
        data object ResetPasswordFailed : Event()
        data object DismissResetPasswordFailureAlert : Event()
        data class DismissResetPasswordSuccessAlert(val onReturnToLogin: () -> Unit) : Event()
        data class TappedReturnToLogin(val onReturnToLogin: () -> Unit) : Event()
    }

    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    /**
     * Each reset attempt adds one subscription here; all are unsubscribed in onCleared.
     */
    private val disposeBag = mutableListOf<Subscription>()

    fun handle(event: Event) {
        when (event) {
            is Event.ConfirmationCodeInput -> mutableState.update { it.copy(confirmationCode = event.value) }
            is Event.NewPasswordInput -> mutableState.update { it.copy(newPassword = event.value, isNewPasswordValid = event.isValid) }
            is Event.TappedResetPassword -> {
                val current = state.value
                // Example: an empty code, an invalid password or a request already in flight
                // returns here with no service call.
                if (!current.isValid) return
                // Loading is set before subscribing, so isValid is false at once and blocks repeat
                // taps.
                mutableState.update { it.copy(isLoading = true) }
                // The username comes from the event, not from State; code and password come from
                // the state read above.
                disposeBag += ServiceLocator.authenticationService
                    .resetPassword(current.confirmationCode, event.username, current.newPassword)
                    .subscribeOnMainThread(
                        onError = { handle(Event.ResetPasswordFailed) },
                        onComplete = { handle(Event.ResetPasswordSucceeded) },
                    )
            }
            Event.ResetPasswordSucceeded -> mutableState.update {
                it.copy(isLoading = false, isShowingResetPasswordSuccessAlert = true)
            }
            // The form keeps its values so the user can correct the code and try again.
            Event.ResetPasswordFailed -> mutableState.update {
                it.copy(isLoading = false, isShowingResetPasswordFailureAlert = true)
            }
            // Only hides the alert; code and password stay for another try.
            Event.DismissResetPasswordFailureAlert -> mutableState.update { it.copy(isShowingResetPasswordFailureAlert = false) }
            is Event.DismissResetPasswordSuccessAlert -> {
                // Back to a blank form before navigating, so a later visit starts empty.
                mutableState.value = State()
                event.onReturnToLogin()
            }
            is Event.TappedReturnToLogin -> {
                mutableState.value = State()
                event.onReturnToLogin()
            }
        }
    }

    override fun onCleared() {
        // Unsubscribing drops any pending request, so no Succeeded or Failed event arrives after
        // clearing.
        disposeBag.forEach { it.unsubscribe() }
    }
}
