// Stand-in for Amplify Auth's results (com.amplifyframework.auth.result); Amplify is not served here,
// see auth/AuthCategory.kt.
package com.amplifyframework.auth.result

import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep

class AuthSignInResult(val isSignedIn: Boolean, val nextStep: AuthNextSignInStep)

class AuthSignUpResult(val isSignUpComplete: Boolean, val nextStep: AuthNextSignUpStep)

/** Answer of resetPassword: the code is sent, the password is not reset yet. */
class AuthResetPasswordResult(val isPasswordReset: Boolean, val codeDeliveryDetails: AuthCodeDeliveryDetails)

/** One part of a session: its value, or the error that kept it from being had. */
class AuthSessionResult<T>(val value: T?, val error: AuthException?)
