/*
 * Runs a sign-up form: the UI sends Event objects to handleEvent, which replaces the immutable
 * State inside a MutableStateFlow, and observers read it through the read-only state. Submitting
 * sets isLoading and starts an Rx sign-up call, choosing the pro or standard service method by app
 * flavor. Success goes straight to the caller's callback. Failures are turned back into Events by
 * handleError and go through handleEvent again, so every state change passes through one when
 * block. Open subscriptions are kept until onCleared unsubscribes them.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.repositoriesimpl.RenbeviaNetworkException
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.openWebPage
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.isPro
import com.renbevia.travefycommon.termsOfServiceUrl
import rx.Subscription
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CreateAccountViewModel : ViewModel() {

    /**
     * Snapshot of the form. Email and password validity are not computed here; they arrive already
     * decided in the input events.
     */
    data class State(
        val fullName: String = "",
        val emailAddress: String = "",
        val isEmailValid: Boolean = false,
        val password: String = "",
        val isPasswordLengthRequirementMet: Boolean = false,
        val isTermsAndConditionsChecked: Boolean = false,
        val isLoading: Boolean = false,
        val isShowingGenericAccountCreationError: Boolean = false,
        val isShowingWeakPasswordError: Boolean = false,
    ) {

        /**
         * Only the empty string fails, so a name made of spaces counts as filled in.
         */
        private val isFullNameValid: Boolean get() = fullName.isNotEmpty()

        /**
         * Returns a string resource id for the UI to show, or null when there is no error to
         * display.
         */
        val fullNameValidationErrorMessage: Int?
            get() = if (isFullNameValid) null else R.string.auth_validation_error_enter_full_name_or_business_name

        /**
         * Because isLoading must be false, the form reads as invalid while a request is running,
         * and a second tap on create account is ignored.
         */
        fun isFormValid(): Boolean {
            return isFullNameValid &&
                    isEmailValid &&
                    isPasswordLengthRequirementMet &&
                    isTermsAndConditionsChecked &&
                    !isLoading
        }
    }

    sealed class Event {
        data class FullNameInput(val value: String) : Event()
        /**
         * isValid is decided by the sender and stored as is; the value is never checked here.
         */
        data class EmailAddressInput(val value: String, val isValid: Boolean) : Event()
        data class PasswordInput(val value: String, val isValid: Boolean) : Event()
        data object TappedTermsAndConditionsCheckbox : Event()
        data object TappedTermsAndConditionsLink : Event()

        /**
         * The navigation callbacks travel inside the event, so the view model runs them without
         * holding a reference to the screen.
         */
        data class TappedCreateAccount(
            val onAuthenticationSucceeded: (LoginResult) -> Unit,
            val onAuthenticationRequiresNextStep: (AuthenticationErrorReason, String, String) -> Unit
        ) : Event()
        data object CreateAccountFailed : Event()
        data object DismissFailedAccountCreationAlert : Event()
        data object CreateAccountFailedPasswordTooWeak: Event()

        data object DismissPasswordTooWeakAlert : Event()
        /**
         * The wrapped callback runs after the form fields are cleared, as handled below.
         */
        data class LoginRequiresNextStep(val onAuthenticationRequiresNextStep: () -> Unit) : Event()

        data class LoginSucceeded(val onSuccess: () -> Unit) : Event()
        data class TappedAlreadyHaveAnAccount(val onTapLogin: () -> Unit) : Event()
    }

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Holds every sign-up subscription until onCleared. Entries are never removed earlier, so each
     * attempt adds one.
     */
    private val disposeBag = mutableListOf<Subscription>()

    fun handleEvent(event: Event) {

        when (event) {

            is Event.EmailAddressInput -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        emailAddress = event.value,
                        isEmailValid = event.isValid
                    )
                }
            }

            is Event.FullNameInput -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        fullName = event.value
                    )
                }
            }

            is Event.PasswordInput -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        password = event.value,
                        isPasswordLengthRequirementMet = event.isValid,
                    )
                }
            }

            // Each tap flips the flag, so two taps bring it back to unchecked.
            Event.TappedTermsAndConditionsCheckbox -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        isTermsAndConditionsChecked = !currentState.isTermsAndConditionsChecked
                    )
                }
            }

            Event.TappedTermsAndConditionsLink -> {
                openTermsAndConditions()
            }

            is Event.TappedCreateAccount -> {

                // The snapshot is taken before isLoading is set, so the validity check below still
                // sees isLoading false, and the captured fields are the ones sent to the service.
                val currentState = state.value

                // An incomplete form is dropped with no feedback; the UI is expected to show the
                // per-field messages.
                if (!currentState.isFormValid()) {
                    return
                }

                // With isLoading true, isFormValid returns false until a failure or next-step
                // event sets it back to false. On success, createAccount does not reset it; only
                // the LoginSucceeded event does.
                mutableState.update { currentState ->

                    currentState.copy(
                        isLoading = true
                    )
                }

                createAccount(
                    fullName = currentState.fullName,
                    emailAddress = currentState.emailAddress,
                    password = currentState.password,
                    flavor = appFlavor,
                    onAuthenticationSucceeded = event.onAuthenticationSucceeded,
                    onAuthenticationRequiresNextStep = event.onAuthenticationRequiresNextStep,
                )
            }

            // The typed fields are kept, so the user can dismiss the alert and try again.
            Event.CreateAccountFailed -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        isLoading = false,
                        isShowingGenericAccountCreationError = true
                    )
                }
            }

            Event.DismissFailedAccountCreationAlert -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        isShowingGenericAccountCreationError = false
                    )
                }
            }

            // Same as the generic failure, but it raises the weak-password alert instead.
            Event.CreateAccountFailedPasswordTooWeak -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        isLoading = false,
                        isShowingWeakPasswordError = true
                    )
                }
            }

            Event.DismissPasswordTooWeakAlert -> {

                mutableState.update { currentState ->

                    currentState.copy(
                        isShowingWeakPasswordError = false
                    )
                }
            }

            is Event.LoginRequiresNextStep -> {

                // Only the text fields, the checkbox and isLoading are reset. The email and
                // password validity flags and the alert flags keep their previous values.
                mutableState.update { currentState ->

                    currentState.copy(
                        fullName = "",
                        emailAddress = "",
                        password = "",
                        isTermsAndConditionsChecked = false,
                        isLoading = false
                    )
                }

                event.onAuthenticationRequiresNextStep()
            }

            is Event.LoginSucceeded -> {

                // Clears the same fields as the next-step case, then hands control to the caller.
                mutableState.update { currentState ->

                    currentState.copy(
                        fullName = "",
                        emailAddress = "",
                        password = "",
                        isTermsAndConditionsChecked = false,
                        isLoading = false
                    )
                }

                event.onSuccess()
            }

            is Event.TappedAlreadyHaveAnAccount -> {

                // Clears the form before switching to login, so coming back shows an empty form.
                mutableState.update { currentState ->

                    currentState.copy(
                        fullName = "",
                        emailAddress = "",
                        password = "",
                        isTermsAndConditionsChecked = false,
                        isLoading = false
                    )
                }

                event.onTapLogin()
            }
        }
    }

    // region Private

    private fun createAccount(
        fullName: String,
        emailAddress: String,
        password: String,
        flavor: AppFlavor,
        onAuthenticationSucceeded: (LoginResult) -> Unit,
        onAuthenticationRequiresNextStep: (AuthenticationErrorReason, String, String) -> Unit
    ) {

        // Pro flavors call signUpPro. Every other flavor calls signUp with no joiningTripKey. Both
        // paths give results on the main thread through the same callbacks.
        val disposable = if (flavor.isPro) {

            // onNext passes the LoginResult directly to the caller and does not go through
            // handleEvent.
            ServiceLocator.authenticationService
                .signUpPro(
                    email = emailAddress,
                    password = password,
                    fullName = fullName
                )
                .subscribeOnMainThread(
                    onNext = onAuthenticationSucceeded,
                    onError = {

                        handleError(
                            model = this,
                            onAuthenticationRequiresNextStep = onAuthenticationRequiresNextStep,
                            emailAddress = emailAddress,
                            password = password,
                            e = it
                        )
                    }
                )

        } else {

            ServiceLocator.authenticationService
                .signUp(
                    fullName = fullName,
                    email = emailAddress,
                    password = password,
                    joiningTripKey = null
                )
                .subscribeOnMainThread(
                    onNext = onAuthenticationSucceeded,
                    onError = {

                        handleError(
                            model = this,
                            onAuthenticationRequiresNextStep = onAuthenticationRequiresNextStep,
                            emailAddress = emailAddress,
                            password = password,
                            e = it
                        )
                    }
                )
        }

        // The subscription is kept so that onCleared can stop it if the view model goes away while
        // the request is running.
        disposeBag.add(disposable)
    }

    /**
     * Maps a sign-up Throwable to exactly one Event and sends it through handleEvent, so failures
     * change state in the same way as user actions. model is always the calling instance.
     */
    private fun handleError(
        model: CreateAccountViewModel,
        onAuthenticationRequiresNextStep: (AuthenticationErrorReason, String, String) -> Unit,
        emailAddress: String,
        password: String,
        e: Throwable
    ) {

        model.handleEvent(
            when (e) {
                is AuthenticationError -> {

                    // An AuthenticationError is not a plain failure. The form is cleared, and the
                    // caller gets the reason code plus the email and password, so the next step
                    // can go on without asking for them again.
                    Event.LoginRequiresNextStep {

                        onAuthenticationRequiresNextStep(
                            e.reasonCode,
                            emailAddress,
                            password
                        )
                    }
                }

                is RenbeviaNetworkException -> {

                    // Only the HTTP status decides the outcome. For example, 400 goes to the
                    // weak-password alert, while 409 or 500 goes to the generic alert.
                    when (e.statusCode) {

                        HttpStatusCode.BadRequest -> {

                            Event.CreateAccountFailedPasswordTooWeak
                        }

                        else -> {

                            Event.CreateAccountFailed
                        }
                    }
                }

                else -> {

                    // Any other Throwable, including ones not tied to the network, shows the
                    // generic failure alert.
                    Event.CreateAccountFailed
                }
            }
        )
    }

    private fun openTermsAndConditions() {
        // Opens the terms of service URL through the openWebPage extension; state is not changed.
        termsOfServiceUrl.openWebPage()
    }

    // endregion

    override fun onCleared() {
        // Stops all kept subscriptions, so the success and error callbacks cannot fire after the
        // view model is cleared.
        disposeBag.forEach { it.unsubscribe() }
    }
}
