/*
 * Drives the authentication screens from one immutable State held in a StateFlow: the UI observes
 * state and reports each user action or service outcome back through handleEvent. Each event does
 * one of three things: it swaps the current ScreenState, toggles one overlay flag through copy, or
 * hands off to a callback. Authentication failures take two passes through handleEvent, first
 * being classified and then re-dispatched as AuthenticationRequiresNextStep or
 * AuthenticationIncorrect. The WeCreepin path parses a link, calls the authentication service, and
 * turns any service error back into a CreepFailed event.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.lifecycle.ViewModel
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.extensions.extractUUIDs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * showAutomatedLogoutAlert only seeds the first State; after that the flag changes only through
 * DismissAutomatedLogoutAlert.
 */
class AuthenticationManagerViewModel(
    showAutomatedLogoutAlert: Boolean
) : ViewModel() {
    sealed class ScreenState {
        val shouldShowLogo: Boolean
            get() = when (this) {
                CreateAccount, LogIn, Onboarding -> true
                is ConfirmSignUp, EmailVerification, ForgotPassword, is ResetPassword, SMSVerification -> false
            }

        data object LogIn : ScreenState()
        data object CreateAccount : ScreenState()
        data object SMSVerification : ScreenState()
        data object ForgotPassword : ScreenState()
        data object Onboarding : ScreenState()
        data object EmailVerification : ScreenState()
        /**
         * Carries the username into the reset screen so the form can target that account without
         * asking again.
         */
        data class ResetPassword(
            val username: String
        ) : ScreenState()
        /**
         * Holds the credentials copied from LogInInfo so sign-up confirmation can continue with
         * them.
         */
        data class ConfirmSignUp(
            val username: String,
            val password: String,
        ) : ScreenState()
    }

    /**
     * screenState picks the visible screen, while the flags are independent overlays, so switching
     * screens never clears an open alert or dialog.
     */
    data class State(
        val screenState: ScreenState,
        val isShowingAuthenticationFailedAlert: Boolean = false,
        val isShowingAdminDialog: Boolean = false,
        val isShowingCreepFailureAlert: Boolean = false,
        val isShowingAutomatedLogoutAlert: Boolean = false,
    )

    sealed class Event {
        data object LogInTapped : Event()
        data object CreateAccountTapped : Event()
        data object ForgotPasswordTapped : Event()
        data class ShowResetPassword(val username: String) : Event()

        /**
         * handleEvent only invokes this callback and leaves state untouched, so any navigation
         * after login belongs to the caller.
         */
        data class AuthenticationComplete(
            val onAuthenticationComplete: () -> Unit
        ) : Event()

        /**
         * A null loginInfo means there are no credentials to carry forward, and the error then
         * ends as AuthenticationIncorrect.
         */
        data class AuthenticationEncounteredError(
            val error: Throwable,
            val loginInfo: LogInInfo?,
        ) : Event()

        data class AuthenticationRequiresNextStep(
            val reasonCode: AuthenticationErrorReason,
            val username: String,
            val password: String,
        ) : Event()

        data object AuthenticationIncorrect : Event()

        data object DismissAuthenticationFailedAlert : Event()

        data object TappedAdminButton : Event()
        data object DismissedAdminDialog : Event()

        /**
         * The callback receives the LoginResult only on success; on failure it is never called and
         * the failure alert is shown instead.
         */
        data class WeCreepin(
            val creepLink: String,
            val onAuthenticationComplete: (LoginResult) -> Unit,
        ) : Event()
        data object CreepFailed : Event()
        data object DismissCreepFailedAlert : Event()

        data object DismissAutomatedLogoutAlert : Event()
    }

    /**
     * RENBEVIA_PRO builds open on LogIn and every other flavor opens on Onboarding.
     */
    private val mutableState = MutableStateFlow(
        State(
            screenState = if (appFlavor == AppFlavor.RENBEVIA_PRO) ScreenState.LogIn else ScreenState.Onboarding,
            isShowingAutomatedLogoutAlert = showAutomatedLogoutAlert,
        )
    )
    /**
     * This is a read-only view; every write goes through handleEvent.
     */
    val state = mutableState.asStateFlow()

    /**
     * Sends uuid as inviteCode and creepName as hashKey; a success passes the LoginResult straight
     * to the caller without changing state, and any error re-enters handleEvent as CreepFailed.
     */
    private fun loginWithCreepStuff(uuid: String, creepName: String, onAuthenticationComplete: (LoginResult) -> Unit) {
        ServiceLocator.authenticationService
            .loginCreep(inviteCode = uuid, hashKey = creepName)
            .subscribeOnMainThread(
                onSuccess = { onAuthenticationComplete(it) },
                onError = { handleEvent(Event.CreepFailed) }
            )
    }

    /**
     * Each branch either changes only its named fields with update and copy, which
     * MutableStateFlow applies atomically, or re-dispatches a more specific event.
     */
    fun handleEvent(event: Event) {
        when (event) {
            is Event.LogInTapped -> {
                mutableState.update {
                    it.copy(
                        screenState = ScreenState.LogIn,
                    )
                }
            }

            is Event.CreateAccountTapped -> {
                mutableState.update {
                    it.copy(
                        screenState = ScreenState.CreateAccount,
                    )
                }
            }

            is Event.ForgotPasswordTapped -> {
                mutableState.update {
                    it.copy(
                        screenState = ScreenState.ForgotPassword,
                    )
                }
            }

            is Event.ShowResetPassword -> {
                mutableState.update {
                    it.copy(
                        screenState = ScreenState.ResetPassword(
                            username = event.username
                        ),
                    )
                }
            }

            is Event.AuthenticationComplete -> {
                // The callback runs on the caller's thread, synchronously inside handleEvent.
                event.onAuthenticationComplete()
            }

            is Event.AuthenticationEncounteredError -> {
                (event.error as? AuthenticationError)?.let { authenticationError ->
                    event.loginInfo?.let { logInInfo ->
                        handleEvent(
                            event = Event.AuthenticationRequiresNextStep(
                                reasonCode = authenticationError.reasonCode,
                                username = logInInfo.username,
                                password = logInInfo.password,
                            )
                        )
                    } ?: run {
                        // An AuthenticationError with no login info cannot build a next-step
                        // event, so it is treated as a wrong login.
                        handleEvent(event = Event.AuthenticationIncorrect)
                    }
                } ?: run {
                    // Any throwable that is not an AuthenticationError skips reason mapping
                    // entirely.
                    handleEvent(event = Event.AuthenticationIncorrect)
                }
            }

            is Event.AuthenticationRequiresNextStep -> {
                // Only three reasons change the screen; every other reason keeps the current
                // screen and raises the failed alert.
                when (event.reasonCode) {
                    AuthenticationErrorReason.LoginRequiresMFA -> {
                        mutableState.update {
                            it.copy(
                                screenState = ScreenState.SMSVerification,
                            )
                        }
                    }

                    // The username and password are passed by position, so their order must match
                    // the ConfirmSignUp constructor.
                    AuthenticationErrorReason.LoginRequiresConfirmSignUp -> {
                        mutableState.update {
                            it.copy(
                                screenState = ScreenState.ConfirmSignUp(
                                    event.username,
                                    event.password
                                ),
                            )
                        }
                    }

                    AuthenticationErrorReason.EmailNotVerified -> {
                        mutableState.update {
                            it.copy(
                                screenState = ScreenState.EmailVerification,
                            )
                        }
                    }

                    else -> {
                        // This has the same effect as AuthenticationIncorrect, so an unmapped
                        // reason looks like a plain failed login.
                        mutableState.update {
                            it.copy(
                                isShowingAuthenticationFailedAlert = true,
                            )
                        }
                    }
                }
            }

            is Event.AuthenticationIncorrect -> {
                mutableState.update {
                    it.copy(
                        isShowingAuthenticationFailedAlert = true,
                    )
                }
            }

            is Event.DismissAuthenticationFailedAlert -> {
                // Only the alert flag is cleared; the screen stays where the failure happened.
                mutableState.update {
                    it.copy(
                        isShowingAuthenticationFailedAlert = false,
                    )
                }
            }

            is Event.TappedAdminButton -> {
                // Set here and cleared by DismissedAdminDialog; nothing else touches this flag.
                mutableState.update {
                    it.copy(
                        isShowingAdminDialog = true,
                    )
                }
            }

            is Event.DismissedAdminDialog -> {
                mutableState.update {
                    it.copy(
                        isShowingAdminDialog = false,
                    )
                }
            }

            is Event.WeCreepin -> {
                // The first UUID in the link is the id, the last path segment is the creep name
                val creepLinkUUIDs = event.creepLink.extractUUIDs()
                // split always returns at least one element, so this is null only in type; "a/b/c"
                // yields "c", while a link ending in "/" yields an empty name that still passes
                // the check below.
                val creepLinkCreepName = event.creepLink.split("/").lastOrNull()

                // Both parts are needed before calling the service; otherwise the failure alert is
                // shown and no request is made.
                if (creepLinkUUIDs.isNotEmpty()
                    && creepLinkCreepName != null) {
                    // Only the first UUID found is used, and any later ones are ignored.
                    loginWithCreepStuff(
                        uuid = creepLinkUUIDs[0],
                        creepName = creepLinkCreepName,
                        onAuthenticationComplete = event.onAuthenticationComplete
                    )
                } else {
                    // A link that cannot be parsed raises the same alert as a failed service call,
                    // so the UI cannot tell the two apart.
                    mutableState.update {
                        it.copy(
                            isShowingCreepFailureAlert = true,
                        )
                    }
                }
            }

            is Event.CreepFailed -> {
                // This arrives from the onError path of loginWithCreepStuff.
                mutableState.update {
                    it.copy(
                        isShowingCreepFailureAlert = true,
                    )
                }
            }

            is Event.DismissCreepFailedAlert -> {
                // Clears the alert raised by either the parse failure or the service failure.
                mutableState.update {
                    it.copy(
                        isShowingCreepFailureAlert = false,
                    )
                }
            }

            is Event.DismissAutomatedLogoutAlert -> {
                // Once dismissed, this alert cannot reappear, because no event sets the flag back
                // to true.
                mutableState.update {
                    it.copy(
                        isShowingAutomatedLogoutAlert = false,
                    )
                }
            }
        }
    }
}
