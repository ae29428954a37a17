/*
 * Keeps the login form's state in a StateFlow and changes it only through handleEvent, which the
 * UI calls with input and tap events. A login tap sets isLoading, takes the email and password
 * from the current state and starts an Rx login call on the authentication service. The result
 * comes back through handleEvent as LoginSucceeded or LoginFailed: success resets the form,
 * failure only clears loading, and each then runs the caller's callback. Login subscriptions are
 * held in a list and unsubscribed when the view model is cleared.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.LogInInfo
import rx.Subscription
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LogInViewModel : ViewModel() {
    data class State(
        val emailAddress: String = "",
        val isEmailValid: Boolean = false,
        val password: String = "",
        val isLoading: Boolean = false
    ) {
        /**
         * Also requires that no request is running, so a valid email with password "x" and
         * isLoading true still gives false.
         */
        val isValid : Boolean
            get() = isEmailValid && password.isNotEmpty() && isLoading.not()
    }

    fun handleEvent(event: Event) {
        when (event) {
            is Event.EmailAddressInput -> mutableState.update {
                it.copy(emailAddress = event.value, isEmailValid = event.isValid)
            }
            is Event.PasswordInput -> mutableState.update {
                it.copy(password = event.value)
            }
            is Event.TappedLogin -> {
                // The credentials passed on are read from state, not carried by the event, so they
                // are whatever the last input events stored.
                mutableState.update {
                    it.copy(isLoading = true)
                }
                login(
                    emailAddress = state.value.emailAddress,
                    password = state.value.password,
                    onAuthenticationSucceeded = event.onAuthenticationSucceeded,
                    onAuthenticationFailed = event.onAuthenticationFailed
                )
            }
            is Event.LoginSucceeded -> {
                // Clears both fields and the email flag before the callback, so the state is
                // already empty when onSuccess runs.
                mutableState.update {
                    it.copy(
                        emailAddress = "",
                        isEmailValid = false,
                        password = "",
                        isLoading = false
                    )
                }
                event.onSuccess()
            }
            is Event.LoginFailed -> {
                // Failure keeps the typed email and password and only ends loading.
                mutableState.update{
                    it.copy(isLoading = false)
                }
                event.onFailure()
            }
            is Event.TappedCreateAccount -> {
                // isLoading is left as it is here.
                mutableState.update {
                    it.copy(emailAddress = "", isEmailValid = false, password = "")
                }
                event.onTapCreateAccount()
            }
        }
    }

    sealed class Event {
        data class EmailAddressInput(val value: String, val isValid: Boolean): Event()
        data class PasswordInput(val value: String): Event()
        data class TappedLogin(
            val onAuthenticationSucceeded: (LoginResult) -> Unit,
            val onAuthenticationFailed: (Throwable, LogInInfo) -> Unit
        ): Event()
        data class LoginSucceeded(val onSuccess: () -> Unit): Event()
        data class LoginFailed(val onFailure: () -> Unit): Event()
        data class TappedCreateAccount(val onTapCreateAccount: () -> Unit): Event()
    }

    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    /**
     * Gets one entry per login attempt, and entries stay until onCleared unsubscribes them all.
     */
    private val disposeBag = mutableListOf<Subscription>()

    private fun login(emailAddress: String, password: String, onAuthenticationSucceeded: (LoginResult) -> Unit, onAuthenticationFailed: (Throwable, LogInInfo) -> Unit) {
        // Both outcomes go back through handleEvent instead of updating state here, so the state
        // update always happens before the caller's handler, which is wrapped inside the event.
        val loginSubscription = subscribeOnMainThread(ServiceLocator.authenticationService.login(
             emailAddress, password, joiningTripKey = null
         ), onSuccess = { result ->
            handleEvent(Event.LoginSucceeded {
                onAuthenticationSucceeded(result)
            })
        }, onError = { throwable ->
            handleEvent(Event.LoginFailed {
                // Passes the credentials captured when login was called, not the current state.
                onAuthenticationFailed(throwable, LogInInfo(emailAddress, password))
            })
        }, onComplete = {})
        disposeBag.add(loginSubscription)
    }

    override fun onCleared() {
        disposeBag.forEach { it.unsubscribe() }
    }
}
