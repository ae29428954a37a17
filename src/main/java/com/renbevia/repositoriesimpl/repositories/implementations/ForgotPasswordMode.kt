package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.routes.ForgotPasswordResponse

/** How a user resets a forgotten password: with a Cognito code in the app, or by the server's email. */
enum class ForgotPasswordMode {
    Cognito,
    RenbeviaAuth,
    Unknown;

    companion object {
        fun fromResponse(response: ForgotPasswordResponse): ForgotPasswordMode =
            entries.firstOrNull { it.name.equals(response.mode, ignoreCase = true) } ?: Unknown
    }
}
