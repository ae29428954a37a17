package com.renbevia.renbevia.ui.authentication

/**
 * What the verify-email screen confirms: the e-mail of the account signed in a moment ago, or a
 * new sign-up, which needs its credentials to sign in once the code is accepted.
 */
sealed class VerifyEmailMode {
    data object EmailVerification : VerifyEmailMode()
    data class ConfirmSignUp(val username: String, val password: String) : VerifyEmailMode()
}
