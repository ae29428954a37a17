/*
 * Drives the Pro build's sign-up from the tagged-trip login. It fills the account form, waits for
 * the email verification step, types the code the stubbed Cognito user pool recorded as sent, and
 * submits. It then checks four things: the account is confirmed in the pool, the stub server marks
 * it with no native apps, a failure alert shows with no stored session, and no next screen is
 * started.
 */
package com.renbevia.renbevia.login

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.amplifyframework.auth.cognito.CognitoUserPool
import com.renbevia.renbevia.R
import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.UserStore
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripKeyAuthorization
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateAccountFragmentProTest {
    @Before
    fun setUp() {
        startStubServer()
    }

    @Test
    fun aSignUpThatNeedsACodeReachesTheConfirmStepAndTheUnpaidAccountIsRefused() {
        val activity = Robolectric.buildActivity(
            TaggedTripLoginActivity::class.java,
            TaggedTripLoginActivity.defaultIntent(ApplicationProvider.getApplicationContext(), TaggedTripPresentationMode.TAGGEDTRIP, TripKeyAuthorization("banffSummer", null), 501, null)
        ).setup().get()
        activity.onSignUpClicked()
        // Runs the fragment change queued by the click, so the account form's fields exist before
        // typing.
        shadowOf(Looper.getMainLooper()).idle()
        activity.type(R.id.create_account_full_name, "Nia New")
        activity.type(R.id.create_account_email, "nia@example.com")
        activity.type(R.id.create_account_password, "nia-pass-2025")
        activity.click(R.id.create_account_create)

        waitUntil { activity.step() is EmailVerificationFragment }
        // The stub pool keeps the last code sent to each address, so the test reads it from there
        // instead of from mail.
        activity.type(R.id.email_verification_code, CognitoUserPool.lastCodeSentTo("nia@example.com")!!)
        activity.click(R.id.email_verification_submit)

        // A new account has no native apps, so Pro refuses it after its confirmation and keeps no session.
        waitUntil { shownAlertTitle() == "Verification Failed" && RepositoryLocator.getUserRepository().appStartupOnlyFindLoggedIn() == null }
        // No next activity was started: the refused account stays on this screen.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertTrue(CognitoUserPool.user("nia@example.com")!!.confirmed)
        assertFalse(StubServer.shared.store<UserStore>().byEmail("nia@example.com")!!.hasNativeApps)
    }
}
