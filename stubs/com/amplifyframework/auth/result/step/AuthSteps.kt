// Stand-in for Amplify Auth's next steps (com.amplifyframework.auth.result.step); Amplify is not served
// here, see auth/AuthCategory.kt. AuthSignInStep has exactly the values the app's `when` covers.
package com.amplifyframework.auth.result.step

import com.amplifyframework.auth.AuthCodeDeliveryDetails

enum class AuthSignInStep {
    CONFIRM_SIGN_IN_WITH_SMS_MFA_CODE,
    CONFIRM_SIGN_IN_WITH_TOTP_CODE,
    CONFIRM_SIGN_IN_WITH_CUSTOM_CHALLENGE,
    CONFIRM_SIGN_IN_WITH_NEW_PASSWORD,
    CONTINUE_SIGN_IN_WITH_MFA_SELECTION,
    CONTINUE_SIGN_IN_WITH_TOTP_SETUP,
    RESET_PASSWORD,
    CONFIRM_SIGN_UP,
    DONE
}

data class AuthNextSignInStep(val signInStep: AuthSignInStep, val codeDeliveryDetails: AuthCodeDeliveryDetails?)

enum class AuthSignUpStep { CONFIRM_SIGN_UP_STEP, DONE }

data class AuthNextSignUpStep(val signUpStep: AuthSignUpStep, val codeDeliveryDetails: AuthCodeDeliveryDetails?)
