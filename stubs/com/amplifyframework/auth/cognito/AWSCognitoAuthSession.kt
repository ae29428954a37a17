// Stand-in for Amplify's Cognito session (not served here, see auth/AuthCategory.kt): the id token of
// the signed-in pool user, which the app sends to its server as the Cognito token.
package com.amplifyframework.auth.cognito

import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.result.AuthSessionResult

class AWSCognitoAuthSession(isSignedIn: Boolean, val userPoolTokensResult: AuthSessionResult<AWSCognitoUserPoolTokens>) :
    AuthSession(isSignedIn)

class AWSCognitoUserPoolTokens(val idToken: String?)
