package com.renbevia.renbevia.login

import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo

/** What SignInPresenter reports to the sign-in screen. */
interface SignInInteractor {
    fun loginSucceeded(loginResult: LoginResult)
    /** Signing in needs another step first (a code, a confirmed sign-up, a verified email). */
    fun loginRequiresNextStep(reason: AuthenticationErrorReason, logInInfo: LogInInfo)
    fun loginFailed(error: Throwable)
}
