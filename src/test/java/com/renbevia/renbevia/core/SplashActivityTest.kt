/*
 * Drives the splash launcher through its start-up routes against a fresh stub server, reading
 * which activity it starts and with which extras. Helpers seed state the way an earlier run would:
 * lastViewed loads a trip by key and records that key in the default preferences, and signedIn
 * stores a session. Signed-out starts go to sign-in, the last viewed trip's days or the
 * tagged-trip login. Signed-in starts go to a trip's days or the trip plans shell. Links with bad
 * or unknown keys raise alerts.
 */
package com.renbevia.renbevia.core

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.login.TaggedTripLoginActivity
import com.renbevia.renbevia.login.TaggedTripPresentationMode
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.renbevia.ui.authentication.AuthenticationManagerActivity
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.TripStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() {
        startStubServer()
    }

    /**
     * Loads the trip first so it is cached, then writes its key under the preference name the
     * splash reads back. commit rather than apply makes the write land before the splash launches.
     */
    private fun lastViewed(key: String) {
        ServiceLocator.tripService.getTrip(TripKeyAuthorization(key, null)).await()
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
            .edit().putString("LastViewedTripKey", key).commit()
    }

    /**
     * Requires the intent to target the days screen and returns its tripAuthorization extra, so
     * each caller can compare the authorization kind the splash chose, key-based or user-based.
     */
    private fun opensDays(intent: android.content.Intent): TripAuthorization? {
        assertEquals(TripDaysActivity::class.java.name, intent.className())
        return intent.getParcelableExtra("tripAuthorization")
    }

    @Test
    fun signedOutWithoutATripKeyOpensSignIn() {
        assertEquals(AuthenticationManagerActivity::class.java.name, launchSplash().opened().className())
    }

    @Test
    fun signedOutReopensTheLastViewedTrip() {
        lastViewed("trip503")
        assertEquals(TripKeyAuthorization("trip503", null), opensDays(launchSplash().opened()))
    }

    @Test
    fun signedOutTaggedTripOpensTheTaggedTripLogin() {
        // Same setup as the previous test, but this key's trip sends a signed-out start to the
        // tagged-trip login instead of its days.
        lastViewed("banffSummer")
        assertEquals(TaggedTripLoginActivity::class.java.name, launchSplash().opened().className())
    }

    @Test
    fun signedInWithoutAPasswordIsLoggedOutToSignIn() {
        // Signed in through an invite link's code and hash key.
        ServiceLocator.authenticationService.loginCreep("3f1c2a9e-5b7d-4c1e-9a2b-7d4e6f8a0b1c", "tia-trip").await()
        assertEquals(AuthenticationManagerActivity::class.java.name, launchSplash().opened().className())
    }

    @Test
    fun signedInWithABestTripReportOpensItsDays() {
        signedIn("traveler@example.com", "traveler2024")
        // Refreshing the report and setting the current trip to 501 gives the signed-in user a
        // trip for the splash to open, and its days must open with exactly this authorization.
        val authorization = TripUserAuthorization(3, 9001, 501)
        ServiceLocator.tripService.refreshTripReport(authorization).await()
        ServiceLocator.tripService.setCurrentTripId(501, 3).await()
        assertEquals(authorization, opensDays(launchSplash().opened()))
    }

    @Test
    fun signedInWithoutATripOpensTheTripPlansShell() {
        signedIn("agent@example.com", "agentpass2024")
        val intent = launchSplash().opened()
        assertEquals(TripPlansNavigationActivity::class.java.name, intent.className())
        // The shell receives the signed-in account's authorization. The agent account is user 1 in
        // the stub's seed data, as TasksProTest also assumes.
        assertEquals(UserAuthorization(1), intent.getParcelableExtra("userAuthorization"))
    }

    @Test
    fun aTripKeyLinkLoadsAndOpensThatTrip() {
        signedIn("traveler@example.com", "traveler2024")
        val intent = launchSplash("https://app.example/t/banffSummer").opened()
        assertEquals(TripUserAuthorization(3, 9001, 501), opensDays(intent))
        // Opening the link also records trip 501 as the stored user's recentlyUsedTripId.
        assertEquals(501L, ServiceLocator.userService.appStartupOnlyFindLoggedInAsync().await().single()?.recentlyUsedTripId)
    }

    @Test
    fun aMalformedOrMissingKeyShowsNoAssociatedTripThenTheShell() {
        // An unparseable key and, further down, a link with only a host both raise the same alert.
        // Pressing OK lets the splash go on to the trip plans shell, even though no one is signed
        // in here.
        val splash = launchSplash("https://app.example/t/not-a-key!")
        val alert = shownAlert()
        assertEquals("No Associated Trip", alert.title)
        alert.ok()
        assertEquals(TripPlansNavigationActivity::class.java.name, splash.opened().className())

        launchSplash("https://app.example")
        assertEquals("No Associated Trip", shownAlert().title)
    }

    @Test
    fun aTripThatFailsToLoadShowsTheErrorAlert() {
        // A key the stub server holds no trip for gets the loading-error alert, which differs from
        // the alert in the malformed case above.
        launchSplash("https://app.example/t/noSuchTrip")
        assertEquals("Error Loading Your Trip", shownAlert().title)
    }

    @Test
    fun aSignedInNonMemberOpeningATaggedTripsLinkIsOfferedToSwitchAccounts() {
        // Clearing assignableToTripMember on trip 501 and then signing up a fresh account leaves a
        // signed-in user who is not a member. The splash then opens the tagged-trip login in its
        // log-out mode.
        StubServer.shared.store<TripStore>().trips.replaceAll { if (it.id == 501L) it.copy(assignableToTripMember = false) else it }
        ServiceLocator.authenticationService.signUp("pat@example.com", "pat-pass-2025", "Pat Newcomer", null).await()
        val intent = launchSplash("https://app.example/t/banffSummer").opened()
        assertEquals(TaggedTripLoginActivity::class.java.name, intent.className())
        assertEquals(TaggedTripPresentationMode.TAGGEDTRIPLOGOUT, intent.getSerializableExtra("presentationMode"))
    }
}
