/*
 * Runs the trip reports list as the first screen of TripPlansNavigationActivity under Robolectric
 * against the stub server. launch builds the activity's default intent with an optional
 * UserAuthorization, where null means signed out. shown checks for text without failing, so
 * waitUntil can poll it. One test searches and opens a traveller's trip; the other checks the
 * signed-out empty state.
 */
package com.renbevia.renbevia.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trip reports list as the Trip Plans shell's first screen. */
@RunWith(RobolectricTestRunner::class)
class TripReportsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startStubServer()
    }

    /**
     * Signed-in runs need the login finished before this launch so the list loads that user's
     * trips.
     */
    private fun launch(authorization: UserAuthorization?) = ActivityScenario.launch<TripPlansNavigationActivity>(
        TripPlansNavigationActivity.defaultIntent(ApplicationProvider.getApplicationContext(), authorization)
    )

    /**
     * Returns a boolean instead of asserting, so it can be polled inside waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun travellerSearchesTheirTripsAndOpensOne() {
        ServiceLocator.authenticationService.login("traveler@example.com", "traveler2024", null).await()
        val scenario = launch(UserAuthorization(3))
        compose.waitUntil(10_000) { shown("Banff Summer Escape") && shown("Lisbon Food Week") }

        compose.onNode(hasSetTextAction()).performTextInput("lisbon")
        // Filtering is asynchronous, so the test waits for the other trip to disappear before
        // tapping.
        compose.waitUntil(10_000) { !shown("Banff Summer Escape") }
        compose.onNodeWithText("Lisbon Food Week").performClick()
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(TripDaysActivity::class.java.name, started.component?.className)
            // The traveller (user 3) opens Lisbon as trip user 9002 on trip 502.
            assertEquals(TripUserAuthorization(3, 9002, 502), started.extras?.get("tripAuthorization"))
        }
    }

    @Test
    fun signedOutListExplainsTheMagicLink() {
        launch(null)
        // With no authorization the list shows its empty state and a Learn More action instead of
        // trips.
        compose.waitUntil(10_000) { shown("No Trips Yet") }
        compose.onNodeWithText("Learn More").assertExists()
    }
}
