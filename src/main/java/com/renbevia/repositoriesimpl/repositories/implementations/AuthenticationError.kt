package com.renbevia.repositoriesimpl.repositories.implementations

/** Why a sign-in did not finish: a next step the user must take, or a code that was not accepted. */
enum class AuthenticationErrorReason {
    EmailNotVerified,
    LoginRequiresMFA,
    LoginRequiresConfirmSignUp,
    LoginUnhandledNextStep,
    CodeExpired,
    CodeMismatch
}

class AuthenticationError(val reasonCode: AuthenticationErrorReason) : Exception("Authentication stopped: $reasonCode")
