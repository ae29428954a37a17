package com.renbevia.renbevia.login

/** The step a login screen shows; each has its fragment. */
sealed class ScreenState {
    object StateLogin : ScreenState()
    object StateForgotPassword : ScreenState()
    object StateCreateAccount : ScreenState()
    object StateLogout : ScreenState()
    object StateMFA : ScreenState()
    object StateEmailVerification : ScreenState()
    data class StateResetPassword(val username: String) : ScreenState()
}
