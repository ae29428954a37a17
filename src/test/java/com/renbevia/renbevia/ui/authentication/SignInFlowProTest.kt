/*
 * Drives the sign-in screen through the Amplify Cognito pool paths under Robolectric: a login that
 * needs an MFA code, and a sign-up that needs an emailed code. signInThroughMfa enters
 * credentials, reads the code the pool recorded and submits it. The outcome depends on whether
 * makePaid ran first: a paid account reaches the pro shell, and an unpaid one is refused.
 * refusedWithNoSession checks the failure alert and that the refused account left no stored user
 * or tokens.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import com.renbevia.renbevia.core.press
import com.amplifyframework.auth.cognito.CognitoUserPool
import com.renbevia.renbevia.core.ProNavigationActivity
import com.renbevia.renbevia.core.shows
import com.renbevia.renbevia.core.tap
import com.renbevia.renbevia.core.until
import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.renbevia.core.type
import com.renbevia.testsupport.makePaid
import com.renbevia.testsupport.startStubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInFlowProTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        startStubServer()
    }

    /** Logs the MFA user in and submits the code the pool sent. */
    private fun signInThroughMfa(): androidx.test.core.app.ActivityScenario<AuthenticationManagerActivity> {
        val scenario = openSignIn()
        rule.type("Email", "mfa@example.com")
        rule.type("Password", "mfauser2024")
        rule.tap("Log In")
        rule.shows("Verification")
        // The code is looked up by the user's phone_number attribute, falling back to the email
        // when the attribute is absent, because lastCodeSentTo is keyed by destination.
        val user = CognitoUserPool.user("mfa@example.com")!!
        rule.type("Code", CognitoUserPool.lastCodeSentTo(user.attributes["phone_number"] ?: "mfa@example.com")!!)
        // The Verify button is found by content description, not by visible text.
        rule.onNodeWithContentDescription("Verify").press()
        return scenario
    }

    /** The app's failure answer shows, and the confirmed login left no session behind. */
    private fun refusedWithNoSession() {
        rule.shows("Authentication Failed")
        // Polled, since clearing the session can finish after the alert appears; both token values
        // must be null.
        until {
            RepositoryLocator.getUserRepository().appStartupOnlyFindLoggedIn() == null &&
                HttpClient.optionalUserTokensForRequest().toBlocking().single() == HttpClient.Tokens(null, null)
        }
    }

    @Test
    fun anAmplifyUserSignsInThroughMFAToTheProShell() {
        // Marked paid before signing in; without this the same flow ends refused, as the next test
        // shows.
        makePaid("mfa@example.com")
        assertEquals(ProNavigationActivity::class.java.name, signInThroughMfa().next().component?.className)
    }

    @Test
    fun anMfaUserWithoutNativeAppsIsRefusedAfterTheCode() {
        signInThroughMfa()
        refusedWithNoSession()
    }

    @Test
    fun createAccountThenConfirmTheCodeRefusesTheUnpaidAccount() {
        openSignIn()
        rule.tap("Need an account? Sign up")
        rule.type("Full name", "Nia New")
        rule.type("Email", "nia@example.com")
        rule.type("Password", "newagent2025")
        // onNode fails unless exactly one node matches, so this relies on the terms checkbox being
        // the form's only toggleable node.
        rule.onNode(isToggleable()).press()
        rule.tap("Create Account")
        rule.shows("Verification code")
        rule.type("Verification code", CognitoUserPool.lastCodeSentTo("nia@example.com")!!)
        rule.tap("Verify Email")
        refusedWithNoSession()
    }
}
