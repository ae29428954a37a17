/*
 * Exercises the authentication and user services directly under Robolectric, against both the
 * server's REST login and the Amplify Cognito pool. Each test starts the server, calls a service
 * and waits with await or awaitError. It then checks the result, the error's reason or HTTP
 * status, or the server's user store. Failures are unpacked by casting to AuthenticationError for
 * a reason code, or to RenbeviaNetworkException for a status.
 */
package com.renbevia.servicesimpl

import com.amplifyframework.auth.cognito.CognitoUserPool
import com.renbevia.repositoriesimpl.RenbeviaNetworkException
import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.UserStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.awaitError
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.TripInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationServiceTest {
    /**
     * Kept so tests can inspect the server's stores directly.
     */
    private lateinit var server: StubServer
    /**
     * Getters re-read the locator on each use, so the value is fetched after setUp has started the
     * server, not at construction before it.
     */
    private val auth get() = ServiceLocator.authenticationService
    private val users get() = ServiceLocator.userService

    @Before
    fun setUp() {
        server = startStubServer()
    }

    /**
     * The cast throws if the error has another type, which fails the test.
     */
    private fun reason(error: Throwable) = (error as AuthenticationError).reasonCode

    private fun status(error: Throwable) = (error as RenbeviaNetworkException).statusCode

    @Test
    fun restLoginStoresTheSessionAndUserAndAWrongPasswordFailsWithTheServersStatus() {
        // The wrong password is tried first, so the later success is not hidden by an earlier
        // session.
        assertEquals(HttpStatusCode.Unauthorized, status(auth.login("traveler@example.com", "wrong password 1", null).awaitError()))

        val result = auth.login("traveler@example.com", "traveler2024", null).await().single()

        // The traveller has a trip, so the result carries trip 501 and trip user 9001.
        assertEquals(LoginResult(3, TripInfo(501, 9001)), result)
        assertEquals("Tia Traveler", users.appStartupOnlyFindLoggedInAsync().await().single()?.fullName)
        assertTrue(users.isAuthenticatedWithPassword(3))
    }

    @Test
    fun amplifyLoginOfAPoolUserAndItsMfaStep() {
        // A pool user signs in as id 4 with no trip info.
        assertEquals(LoginResult(4, null), auth.login("cognito@example.com", "cognito2024", null).await().single())
        assertEquals(4L, RepositoryLocator.getUserRepository().appStartupOnlyFindLoggedIn()?.id)
        // Logs out so the MFA login starts without a session.
        users.logout().await()

        assertEquals(AuthenticationErrorReason.LoginRequiresMFA, reason(auth.login("mfa@example.com", "mfauser2024", null).awaitError()))
        // confirmLogin gets no credentials, so the pending MFA step from the failed login must
        // still be held; a wrong code leaves it open for the right one.
        assertEquals(AuthenticationErrorReason.CodeMismatch, reason(auth.confirmLogin("000000x", null).awaitError()))
        val code = CognitoUserPool.lastCodeSentTo("mfa@example.com")!!
        assertEquals(LoginResult(5, null), auth.confirmLogin(code, null).await().single())
    }

    @Test
    fun restSignUpRejectsAWeakPasswordAndSignsTheNewUserIn() {
        // The server rejects the weak password with 400 before any account exists.
        assertEquals(HttpStatusCode.BadRequest, status(auth.signUp("new@example.com", "weak", "New Person", null).awaitError()))

        val result = auth.signUp("new@example.com", "strong password 7", "New Person", null).await().single()

        // The new account is checked in the server's store under the returned user id.
        assertEquals("New Person", server.store<UserStore>().users[result.userId]?.fullName)
        assertEquals("new@example.com", users.appStartupOnlyFindLoggedInAsync().await().single()?.email)
    }

    @Test
    fun amplifySignUpNeedsTheEmailedCodeBeforeSignIn() {
        val signUp = auth.signUpPro("pro@example.com", "pro password 9", "Pro Person").awaitError()
        assertEquals(AuthenticationErrorReason.LoginRequiresConfirmSignUp, reason(signUp))
        // Until the code is confirmed, logging in gives the same reason as the sign-up.
        assertEquals(AuthenticationErrorReason.LoginRequiresConfirmSignUp,
            reason(auth.login("pro@example.com", "pro password 9", null).awaitError()))

        val code = CognitoUserPool.lastCodeSentTo("pro@example.com")!!
        // Confirmation gets the credentials so it can sign the new user in afterwards.
        val result = auth.confirmSignUp(code, LogInInfo("pro@example.com", "pro password 9")).await().single()

        assertEquals("Pro Person", server.store<UserStore>().users[result.userId]?.fullName)
    }

    @Test
    fun forgotPasswordAnswersEachModeAndACognitoResetNeedsTheRightCode() {
        // The mode depends on the account: REST users get RenbeviaAuth and pool users get Cognito.
        assertEquals(ForgotPasswordMode.RenbeviaAuth, auth.forgotPassword("traveler@example.com").await().single())
        assertEquals(ForgotPasswordMode.Cognito, auth.forgotPassword("cognito@example.com").await().single())

        // A wrong code fails and leaves the reset open, so the right code below still works.
        auth.resetPassword("999999x", "cognito@example.com", "new password 5").awaitError()
        val code = CognitoUserPool.lastCodeSentTo("cognito@example.com")!!
        auth.resetPassword(code, "cognito@example.com", "new password 5").await()

        assertEquals(LoginResult(4, null), auth.login("cognito@example.com", "new password 5", null).await().single())
        users.logout().await()
        // After the reset the old password is refused with 401.
        assertEquals(HttpStatusCode.Unauthorized, status(auth.login("cognito@example.com", "cognito2024", null).awaitError()))
    }

    @Test
    fun logoutClearsTheSession() {
        auth.login("agent@example.com", "agentpass2024", null).await()

        users.logout().await()

        assertNull(users.appStartupOnlyFindLoggedInAsync().await().single())
        assertFalse(users.isAuthenticatedWithPassword(1))
        // Deleting needs a session, so after logout the server answers 401.
        assertEquals(HttpStatusCode.Unauthorized, status(users.deleteUser(1).awaitError()))
    }

    @Test
    fun deleteAccountRemovesTheUser() {
        auth.login("agent@example.com", "agentpass2024", null).await()

        users.deleteUser(1).await()

        assertFalse(server.store<UserStore>().users.containsKey(1))
        // The deleted account can no longer log in.
        assertEquals(HttpStatusCode.Unauthorized, status(auth.login("agent@example.com", "agentpass2024", null).awaitError()))
    }
}
