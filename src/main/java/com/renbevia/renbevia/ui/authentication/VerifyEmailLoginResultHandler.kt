/*
 * Gives one shared (LoginResult) -> Unit callback to callers that need a handler.
 */
package com.renbevia.renbevia.ui.authentication

import com.renbevia.servicesimpl.services.implementations.LoginResult

// Ignores the login result.
internal object VerifyEmailLoginResultHandler : (LoginResult) -> Unit {
    override fun invoke(it: LoginResult) {
    }
}
