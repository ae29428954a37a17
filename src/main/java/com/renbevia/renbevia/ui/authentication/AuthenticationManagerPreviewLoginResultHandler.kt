/*
 * Accepts a LoginResult and does nothing with it. As an object, one shared instance serves every
 * caller.
 */
package com.renbevia.renbevia.ui.authentication

import com.renbevia.servicesimpl.services.implementations.LoginResult

internal object AuthenticationManagerPreviewLoginResultHandler : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {}
}
