package com.renbevia.renbevia.login

import androidx.appcompat.app.AlertDialog
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo

/** What CreateAccountPresenter reports; dialog is the progress dialog shown while signing up. */
interface CreateAccountInteractor {
    fun finishLogin(loginResult: LoginResult)
    fun accountCreationFailed(dialog: AlertDialog)
    fun passwordTooWeak(dialog: AlertDialog)
    fun signupSucceeded(dialog: AlertDialog)
    fun showEmailVerificationScreen(dialog: AlertDialog)
    /** The sign-up waits for the code sent to the new address. */
    fun showConfirmSignUpScreen(signUpInfo: LogInInfo, dialog: AlertDialog)
    fun emailNotAllowedOnTrip(dialog: AlertDialog)
    fun showEmailRequirements()
    fun hideEmailRequirements()
}
