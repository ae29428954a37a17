package com.renbevia.renbevia.ui.authentication

import com.renbevia.servicesimpl.services.implementations.LoginResult
import kotlin.jvm.functions.Function1

/**
 * Ignores every LoginResult. It is one shared, stateless instance.
 */
internal object AuthenticationManagerPreviewLoginResultHandler : Function1<LoginResult, Unit> {
    override fun invoke(loginResult: LoginResult) {}
}
