package com.renbevia.renbevia.login

import com.renbevia.renbevia.core.uibases.BasePresenter
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.AuthenticationService
import com.renbevia.travefycommon.LogInInfo

/** Signs in with email and password, joining the trip of joiningTripKey when one is given. */
class SignInPresenter(interactor: SignInInteractor) : BasePresenter<SignInInteractor>(interactor) {
    private val authService: AuthenticationService = ServiceLocator.authenticationService

    fun onLogInClicked(emailAddress: String, password: String, joiningTripKey: String?) {
        subscribeOnLifecycle(
            authService.login(emailAddress, password, joiningTripKey),
            onNext = { interactor?.loginSucceeded(it) },
            onError = {
                // Cognito's next steps each have their screen; any other error is a failed login.
                val reason = (it as? AuthenticationError)?.reasonCode
                when (reason) {
                    AuthenticationErrorReason.LoginRequiresMFA,
                    AuthenticationErrorReason.LoginRequiresConfirmSignUp,
                    AuthenticationErrorReason.EmailNotVerified ->
                        interactor?.loginRequiresNextStep(reason, LogInInfo(emailAddress, password))
                    else -> interactor?.loginFailed(it)
                }
            }
        )
    }
}
