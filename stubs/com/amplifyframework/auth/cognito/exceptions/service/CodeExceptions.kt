// Stand-in for Amplify's Cognito service exceptions (not served here, see auth/AuthCategory.kt): the two
// the app tells apart.
package com.amplifyframework.auth.cognito.exceptions.service

import com.amplifyframework.auth.AuthException

/** The code was once valid but has been used or replaced by a newer one. */
class CodeExpiredException(message: String = "Invalid code provided, please request a code again.") : AuthException(message)

/** The code is not the one sent. */
class CodeMismatchException(message: String = "Invalid verification code provided, please try again.") : AuthException(message)
