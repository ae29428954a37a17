/*
 * Defines view-driving helpers shared by the login tests in this package and exercises the
 * tagged-trip login activity with them. The helpers fill EditTexts and click views by id, idling
 * the main looper after each click. They also read the title of the showing alert and report which
 * fragment fills the login container, which marks the flow's current step. Each test opens the
 * activity for trip 501 by key and walks one flow: sign-in, wrong password, password reset,
 * switching accounts or MFA. It then checks which authorization the days screen is started with.
 */
package com.renbevia.renbevia.login

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.amplifyframework.auth.cognito.CognitoUserPool
import com.renbevia.renbevia.R
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [done] holds (requests run on background threads). */
fun waitUntil(done: () -> Boolean) {
    // Polls, idling the main looper every 2 ms, because a single idle can run before a background
    // result has been posted. After 20 seconds check throws an IllegalStateException with the
    // Timed out message.
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
}

/**
 * A missing id ends in a NullPointerException, so the step holding the field must already be
 * showing.
 */
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/**
 * Idling after the click runs work the click posted, such as a fragment change, before the next
 * step.
 */
fun Activity.click(id: Int) {
    findViewById<android.view.View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The title of the alert on screen, null when none shows. */
fun shownAlertTitle(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

/** The fragment the login screen shows. */
fun FragmentActivity.step() = supportFragmentManager.findFragmentById(R.id.tagged_trip_login_container)

@RunWith(RobolectricTestRunner::class)
class TaggedTripLoginActivityTest {
    @Before
    fun setUp() {
        startStubServer()
    }

    // userId goes into the key authorization. The log-out test passes the signed-in agent's id 1,
    // and the others pass none.
    private fun open(mode: TaggedTripPresentationMode, userId: Long? = null) = Robolectric.buildActivity(
        TaggedTripLoginActivity::class.java,
        TaggedTripLoginActivity.defaultIntent(ApplicationProvider.getApplicationContext(), mode, TripKeyAuthorization("banffSummer", userId), 501, null)
    ).setup().get()

    private fun TaggedTripLoginActivity.signIn(email: String, password: String) {
        type(R.id.login_email, email)
        type(R.id.login_password, password)
        click(R.id.login_log_in)
    }

    // Waits for a started activity, consumes it, requires it to be the days screen and returns its
    // tripAuthorization extra.
    private fun TaggedTripLoginActivity.openedTrip(): TripAuthorization? {
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(TripDaysActivity::class.java.name, intent.component?.className)
        return intent.getParcelableExtra("tripAuthorization")
    }

    @Test
    fun aTravellerOfTheTripSignsInAndItsDaysOpen() {
        val activity = open(TaggedTripPresentationMode.TAGGEDTRIP)
        activity.signIn("traveler@example.com", "traveler2024")
        assertEquals(TripUserAuthorization(3, 9001, 501), activity.openedTrip())
        // A successful sign-in also finishes the login screen after starting the trip's days.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongCredentialsKeepTheScreenWithTheError() {
        val activity = open(TaggedTripPresentationMode.TAGGEDTRIP)
        activity.signIn("traveler@example.com", "wrong-password")
        waitUntil { shownAlertTitle() == "Login Failed" }
        assertNull(shadowOf(activity).nextStartedActivity)
        // A refused sign-in keeps the container on SignInFragment instead of moving on.
        assertTrue(activity.step() is SignInFragment)
    }

    @Test
    fun aForgottenCognitoPasswordIsResetWithTheEmailedCode() {
        val activity = open(TaggedTripPresentationMode.TAGGEDTRIP)
        activity.click(R.id.login_forgot_password)
        activity.type(R.id.forgot_password_email, "cognito@example.com")
        activity.click(R.id.forgot_password_send)
        waitUntil { activity.step() is ResetPasswordFragment }
        activity.type(R.id.reset_password_code, CognitoUserPool.lastCodeSentTo("cognito@example.com")!!)
        activity.type(R.id.reset_password_new_password, "fresh-pass-2025")
        activity.click(R.id.reset_password_submit)
        waitUntil { shownAlertTitle() == "Password Reset" }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the reset alert returns the flow to sign-in, where the new password must now
        // work.
        assertTrue(activity.step() is SignInFragment)
        activity.signIn("cognito@example.com", "fresh-pass-2025")
        // This account opens the days with a key authorization carrying userId 4, not the
        // user-based authorization the traveller account gets.
        assertEquals(TripKeyAuthorization("banffSummer", 4), activity.openedTrip())
    }

    @Test
    fun logoutModeSignsTheOtherAccountOutFirst() {
        ServiceLocator.authenticationService.login("agent@example.com", "agentpass2024", null).await()
        // With the agent signed in and userId 1 in the key authorization, log-out mode starts on
        // LogOutTaggedTripFragment.
        val activity = open(TaggedTripPresentationMode.TAGGEDTRIPLOGOUT, userId = 1)
        assertTrue(activity.step() is LogOutTaggedTripFragment)
        activity.click(R.id.log_out_tagged_trip_switch)
        waitUntil { activity.step() is SignInFragment }
        // After the switch, no logged-in user remains stored before the traveller signs in.
        assertNull(ServiceLocator.userService.appStartupOnlyFindLoggedInAsync().await().single())
        activity.signIn("traveler@example.com", "traveler2024")
        assertEquals(TripUserAuthorization(3, 9001, 501), activity.openedTrip())
    }

    @Test
    fun aCognitoSignInThatNeedsACodeFinishesOnTheMfaStep() {
        val activity = open(TaggedTripPresentationMode.TAGGEDTRIP)
        activity.signIn("mfa@example.com", "mfauser2024")
        // This account's sign-in stops at MFAFragment until the code recorded by the stub pool is
        // submitted.
        waitUntil { activity.step() is MFAFragment }
        activity.type(R.id.mfa_code, CognitoUserPool.lastCodeSentTo("mfa@example.com")!!)
        activity.click(R.id.mfa_submit)
        assertEquals(TripKeyAuthorization("banffSummer", 5), activity.openedTrip())
    }
}
