// Stand-in for Amplify Auth (Amplify.Auth, a Cognito sign-in service that is not served here): each call
// does its work on the in-memory pool in cognito/CognitoUserPool.kt and answers through the callbacks
// at once, on the calling thread. Sign-up leaves the user unconfirmed until the emailed code is
// confirmed; sign-in answers CONFIRM_SIGN_UP for an unconfirmed user and sends an MFA user a code
// (CONFIRM_SIGN_IN_WITH_SMS_MFA_CODE) that confirmSignIn checks; a user the pool does not know, a wrong
// password, or a second sign-in while one is signed in fail with an AuthException.
package com.amplifyframework.auth

import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.AWSCognitoUserPoolTokens
import com.amplifyframework.auth.cognito.CognitoUserPool
import com.amplifyframework.auth.cognito.CognitoUserPool.MFA
import com.amplifyframework.auth.cognito.CognitoUserPool.RESET
import com.amplifyframework.auth.cognito.CognitoUserPool.SIGN_UP
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.core.Action
import com.amplifyframework.core.Consumer

class AuthCategory internal constructor() {
    fun signUp(username: String, password: String, options: AuthSignUpOptions,
               onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>) = answer(onSuccess, onError) {
        val user = register(username, password, options.userAttributes.associate { it.key.keyString to it.value })
        AuthSignUpResult(false, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, sendCode(SIGN_UP, user, "email")))
    }

    fun confirmSignUp(username: String, confirmationCode: String,
                      onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>) = answer(onSuccess, onError) {
        val user = find(username)
        if (user.confirmed) throw AuthException("User cannot be confirmed. Current status is CONFIRMED")
        checkCode(SIGN_UP, user, confirmationCode)
        confirmSignUp(user)
        AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.DONE, null))
    }

    fun resendSignUpCode(username: String, onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) {
            val user = find(username)
            if (user.confirmed) throw AuthException("User is already confirmed.")
            sendCode(SIGN_UP, user, "email")
        }

    fun signIn(username: String, password: String, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) {
            if (signedIn != null) throw AuthException("There is already a user signed in.")
            val user = find(username)
            if (user.password != password) throw AuthException("Incorrect username or password.")
            when {
                !user.confirmed -> AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_UP, null))
                user.mfa -> {
                    pendingSignIn = user
                    val details = sendCode(MFA, user, if ("phone_number" in user.attributes) "phone_number" else "email")
                    AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_IN_WITH_SMS_MFA_CODE, details))
                }
                else -> signedInResult(user)
            }
        }

    /** Answers the MFA code of the sign-in waiting for one; a wrong code leaves it waiting. */
    fun confirmSignIn(challengeResponse: String, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) {
            val user = pendingSignIn ?: throw AuthException("No sign in is waiting for a code.")
            checkCode(MFA, user, challengeResponse)
            signedInResult(user)
        }

    fun fetchUserAttributes(onSuccess: Consumer<MutableList<AuthUserAttribute>>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) {
            currentUser().attributes.map { (key, value) -> AuthUserAttribute(AuthUserAttributeKey.custom(key), value) }.toMutableList()
        }

    /** Sends a code to the signed-in user's attribute (its email address) for [confirmUserAttribute]. */
    fun resendUserAttributeConfirmationCode(attributeKey: AuthUserAttributeKey,
                                            onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) {
            val user = currentUser()
            if (attributeKey.keyString !in user.attributes) throw AuthException("The user has no $attributeKey to confirm.")
            sendCode("verify:$attributeKey", user, attributeKey.keyString)
        }

    /** Checks the code sent for the attribute and marks it verified (email gives email_verified = "true"). */
    fun confirmUserAttribute(attributeKey: AuthUserAttributeKey, confirmationCode: String,
                             onSuccess: Action, onError: Consumer<AuthException>) = answer({ onSuccess.call() }, onError) {
        val user = currentUser()
        checkCode("verify:$attributeKey", user, confirmationCode)
        user.attributes["${attributeKey}_verified"] = "true"
    }

    fun resetPassword(username: String, onSuccess: Consumer<AuthResetPasswordResult>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) { AuthResetPasswordResult(false, startPasswordReset(username)) }

    fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String,
                             onSuccess: Action, onError: Consumer<AuthException>) = answer({ onSuccess.call() }, onError) {
        val user = find(username)
        checkPassword(newPassword)
        checkCode(RESET, user, confirmationCode)
        user.password = newPassword
    }

    /** The session of this device: signed in or not, with the id token while signed in. */
    fun fetchAuthSession(onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) = answer<AuthSession>(onSuccess, onError) {
        val token = idToken
        val tokens = AuthSessionResult(token?.let { AWSCognitoUserPoolTokens(it) }, if (token == null) AuthException("User is signed out.") else null)
        AWSCognitoAuthSession(signedIn != null, tokens)
    }

    fun signOut(onComplete: Action) = answer({ onComplete.call() }, {}) { endSession() }

    private fun CognitoUserPool.currentUser() = signedIn ?: throw AuthException("User is signed out.")

    private fun CognitoUserPool.signedInResult(user: CognitoUserPool.User): AuthSignInResult {
        startSession(user)
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, null))
    }

    /** Does [work] on the pool under its lock, then calls back outside it. */
    private fun <T> answer(onSuccess: Consumer<T>, onError: Consumer<AuthException>, work: CognitoUserPool.() -> T) {
        val result = try {
            synchronized(CognitoUserPool) { CognitoUserPool.work() }
        } catch (e: AuthException) {
            onError.accept(e)
            return
        }
        onSuccess.accept(result)
    }
}
