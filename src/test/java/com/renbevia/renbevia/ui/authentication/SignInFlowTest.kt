/*
 * Walks the consumer sign-in screen under Robolectric against the stub server, from onboarding
 * through log in, sign-up, forgot password and email verification. logIn and fillSignUp open the
 * screen, pass onboarding with Get Started and fill the form. The tests then either read the
 * activity sign-in opened through next(), or check the alert or form that stays on screen. The
 * leaving test uses leaveDuring to close the screen while the request is held.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.Typography
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.renbevia.renbevia.core.press
import com.amplifyframework.auth.cognito.CognitoUserPool
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.core.shows
import com.renbevia.renbevia.core.tap
import com.renbevia.renbevia.core.type
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        startStubServer()
    }

    /**
     * submit = false leaves the tap to the caller, so leaveDuring can make it while the server is
     * held.
     */
    private fun logIn(email: String, password: String, submit: Boolean = true) = openSignIn().also {
        rule.tap("Get Started")
        rule.type("Email", email)
        rule.type("Password", password)
        if (submit) rule.tap("Log In")
    }

    /** Opens sign-up and fills its form, terms accepted. */
    private fun fillSignUp(fullName: String, email: String, password: String) = openSignIn().also {
        rule.tap("Get Started")
        rule.tap("Need an account? Sign up")
        rule.type("Full name", fullName)
        rule.type("Email", email)
        rule.type("Password", password)
        // Accepts the terms, since the form needs it before Create Account.
        rule.onNode(isToggleable()).press()
    }

    @Test
    fun onboardingThenLogInWithATripOpensItsDays() {
        // A traveller with a trip goes straight to that trip's days: user 3, trip user 9001, trip
        // 501.
        val next = logIn("traveler@example.com", "traveler2024").next()
        assertEquals(TripDaysActivity::class.java.name, next.component?.className)
        assertEquals(TripUserAuthorization(3, 9001, 501), next.getParcelableExtra("tripAuthorization"))
    }

    @Test
    fun logInWithoutATripOpensTheTripPlansShell() {
        // An account with no trip lands on the Trip Plans shell instead.
        assertEquals(TripPlansNavigationActivity::class.java.name, logIn("agent@example.com", "agentpass2024").next().component?.className)
    }

    @Test
    fun aWrongPasswordShowsTheFailureAlertAndStays() {
        logIn("agent@example.com", "wrongpass2024")
        rule.shows("Authentication Failed")
        // The email field is still present, so the failed login kept the user on the form.
        rule.onNode(androidx.compose.ui.test.hasText("Email")).assertExists()
    }

    @Test
    fun createAccountWithAWeakPasswordShowsThatAlert() {
        fillSignUp("Wes Weak", "weak@example.com", "onlyletters")
        rule.tap("Create Account")
        rule.shows("Password Too Weak")
    }

    @Test
    fun leavingWhileALogInOrSignUpIsInFlightOpensNothing() {
        // Both submissions run inside leaveDuring, which fails if any activity opens after the
        // screen is closed.
        logIn("traveler@example.com", "traveler2024", submit = false).leaveDuring { rule.tap("Log In") }

        fillSignUp("Lea Leaving", "lea@example.com", "lea-pass-2025").leaveDuring { rule.tap("Create Account") }
    }

    @Test
    fun forgotPasswordInCognitoModeLeadsToResetWhichSucceedsWithTheCode() {
        openSignIn()
        rule.tap("Get Started")
        rule.tap("Forgot password?")
        // With the keyboard closed the heading takes the larger style.
        val layouts = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the heading's layout; single() fails unless
        // exactly one layout came back.
        rule.onNode(hasText("Forgot Password")).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // Compared with the default Material 3 Typography's headlineSmall size.
        assertEquals(Typography().headlineSmall.fontSize, layouts.single().layoutInput.style.fontSize)
        rule.type("Email", "cognito@example.com")
        rule.tap("Send Reset Instructions")
        rule.shows("New password")
        // Reset needs the code the pool recorded for this email; submitting it with a new password
        // ends on the success screen.
        rule.type("Code", CognitoUserPool.lastCodeSentTo("cognito@example.com")!!)
        rule.type("New password", "brandnew2025")
        rule.tap("Reset Password")
        rule.shows("Password Reset")
    }

    @Test
    fun anUnverifiedEmailIsVerifiedWithTheCodeAndSignsIn() {
        // This account must verify its email first, so log in leads to the code form, not straight
        // to a shell.
        val scenario = logIn("unverified@example.com", "unverified2024")
        rule.shows("Verification code")
        rule.type("Verification code", CognitoUserPool.lastCodeSentTo("unverified@example.com")!!)
        rule.tap("Verify Email")
        assertEquals(TripPlansNavigationActivity::class.java.name, scenario.next().component?.className)
    }
}
