package com.renbevia.renbevia.login

import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.TripAuthorization

/**
 * What a login screen's host does for its step fragments: it carries the trip being opened and
 * moves between the steps each fragment reports.
 */
interface LoginActivityCallbacks {
    var tripAuthorization: TripAuthorization?
    var tripId: Long?

    fun finishLogin(loginResult: LoginResult)
    fun onGoToTripsList(userId: Long?)
    fun onSignUpClicked()
    fun onForgotPasswordClicked()
    fun shouldShowSignUp(): Boolean
    fun onBackToSignInClicked()
    fun onLogoutAndSwitchAccountsClicked()
    fun onShowConfirmSignUpScreen(signUpInfo: LogInInfo)
    fun onShowMFAScreen()
    fun onShowEmailVerificationScreen()
    fun onShowResetPasswordScreen(username: String)
}
