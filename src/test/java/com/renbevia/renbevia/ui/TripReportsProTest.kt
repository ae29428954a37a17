/*
 * Drives the pro shell's trip reports screen under Robolectric against the stub server, signed in
 * as a paid agent. setUp starts the server, marks the agent paid, logs in, launches
 * ProNavigationActivity for user 1 and switches the bottom navigation to the reports tab, in that
 * order, so the screen loads with a session. Each test acts through Compose semantics nodes and
 * then checks the screen's TripReportsViewModel state, which state() reads from the nav host's
 * current fragment. awaitReports polls that state until loading ends and the counts match.
 * startedTripDaysAuthorization reads the launch that Robolectric recorded after a report is
 * tapped.
 */
package com.renbevia.renbevia.ui

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.ProNavigationActivity
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.renbevia.ui.trips.TripReportsViewModel
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.TripStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.makePaid
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TripReportsProTest {
    /**
     * Empty rule: ActivityScenario launches the activity, and the rule only finds and drives the
     * Compose content it hosts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned in setUp and read by state() and startedTripDaysAuthorization, so both see the same
     * running activity.
     */
    private lateinit var scenario: ActivityScenario<ProNavigationActivity>

    @Before
    fun setUp() {
        startStubServer()
        makePaid("agent@example.com")
        // await blocks until login completes, so the activity below starts with a stored session
        // instead of signed out.
        ServiceLocator.authenticationService.login("agent@example.com", "agentpass2024", null).await()
        scenario = ActivityScenario.launch(
            ProNavigationActivity.defaultIntent(ApplicationProvider.getApplicationContext(), UserAuthorization(1))
        )
        scenario.onActivity {
            // The tests assume the reports screen is the navigation host's primary fragment;
            // state() fails on the `!!` if this switch has not taken effect.
            it.findViewById<BottomNavigationView>(R.id.pro_bottom_navigation).selectedItemId = R.id.nav_trip_reports
        }
    }

    /**
     * Reads the view model on the main thread inside onActivity and hands the value out through a
     * lateinit local, which onActivity assigns before it returns.
     */
    private fun state(): TripReportsViewModel.State {
        lateinit var state: TripReportsViewModel.State
        scenario.onActivity { activity ->
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_app) as NavHostFragment
            // The primary navigation fragment is the current destination, so after setUp this is
            // the reports screen.
            val fragment = host.childFragmentManager.primaryNavigationFragment!!
            // Scoped to the fragment, the provider hands back the instance the screen already
            // uses, so this reads the live state rather than a fresh one.
            state = ViewModelProvider(fragment)[TripReportsViewModel::class.java].state.value
        }
        return state
    }

    /** Waits for the server's answer: [count] reports shown of [total] found. */
    private fun awaitReports(count: Int, total: Int) = compose.waitUntil(10_000) {
        // For example, awaitReports(10, 24) passes once 10 reports are cached and the server
        // reports 24 matches; waitUntil fails the test after 10 seconds.
        state().let { !it.isLoading && it.filteredSortedCachedTripReports?.size == count && it.responseMetadata?.searchTotal == total }
    }

    @Test
    fun listPagesToTheEndAndKeywordAndFilterNarrowIt() {
        awaitReports(10, 24)
        var shown = 10
        // Paging stops when the server sends no next page; each pass scrolls to the last loaded
        // row to make the screen request more.
        while (state().responseMetadata?.nextPage != null) {
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(shown - 1)
            // Waits for growth rather than a fixed size, so the loop works whatever the page size
            // (for example 10, then 20, then 24).
            compose.waitUntil(10_000) { state().let { !it.isLoading && it.filteredSortedCachedTripReports!!.size > shown } }
            shown = state().filteredSortedCachedTripReports!!.size
        }
        assertEquals(24, shown)

        compose.onNode(hasSetTextAction()).performTextInput("banff")
        // The total falls to 2 as well, so the keyword narrows the server's search and not just
        // the cached rows.
        awaitReports(2, 2)
        compose.onNodeWithText("Banff Winter Lights").assertExists()
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        // Clearing the text reloads only the first page (10 of 24), not the 24 paged in before.
        awaitReports(10, 24)

        compose.onNodeWithText("Filter").performClick()
        compose.onNodeWithText("Booked").performClick()
        awaitReports(8, 8)
        // The button label counts the active filters, so one chosen option shows as "Filter (1)".
        compose.onNode(hasText("Filter (1)")).assertExists()
        compose.onNodeWithText(ApplicationProvider.getApplicationContext<android.content.Context>().getString(2132018236))
            .performClick()
        // After this tap the list is back to 10 of 24, so it undoes the Booked filter.
        awaitReports(10, 24)
    }

    @Test
    fun theOwnerSectionListsTheTeamAndFiltersByOwner() {
        awaitReports(10, 24)
        compose.onNodeWithText("Filter").performClick()
        compose.onNodeWithText("Owner").assertExists()
        // Owner options arrive asynchronously, so the test waits for all three names before
        // tapping one.
        compose.waitUntil(10_000) { state().ownerOptions.map { it.name }.toSet() == setOf("Ada Agent", "Tom Teammate", "Cora Cognito") }
        // Requiring a click action picks the selectable owner entry and not some other node
        // showing the same text.
        compose.onNode(hasText("Tom Teammate") and hasClickAction()).performClick()
        awaitReports(8, 8)
        // Expected names come from the server's trip store (owner id 2), so the check follows the
        // fixture data instead of hard-coded titles.
        val teammates = StubServer.shared.store<TripStore>().trips.filter { it.ownerUserId == 2L }.map { it.name }
        assertEquals(teammates.toSet(), state().filteredSortedCachedTripReports!!.map { it.name }.toSet())
    }

    @Test
    fun sortOrdersTheListInTheChosenDirection() {
        awaitReports(10, 24)
        compose.onNode(hasSetTextAction()).performTextInput("banff")
        awaitReports(2, 2)
        // The sort control is labelled with its current order, so it is tapped under that label
        // and then under "Name Z-A" to reopen it.
        compose.onNodeWithText("Recently Updated").performClick()
        compose.onNodeWithText("Name Z-A").performClick()
        awaitReports(2, 2)
        assertEquals(listOf("Banff Winter Lights", "Banff Summer Escape"), state().filteredSortedCachedTripReports!!.map { it.name })
        compose.onNodeWithText("Name Z-A").performClick()
        compose.onNodeWithText("Name A-Z").performClick()
        awaitReports(2, 2)
        assertEquals(listOf("Banff Summer Escape", "Banff Winter Lights"), state().filteredSortedCachedTripReports!!.map { it.name })
    }

    @Test
    fun tappingAReportOpensItsTripDaysAsTripUserOrByKey() {
        awaitReports(10, 24)
        compose.onNode(hasSetTextAction()).performTextInput("banff summer")
        awaitReports(1, 1)
        compose.onNodeWithText("Banff Summer Escape").performClick()
        // The agent opens this trip as trip user 8001 on trip 501; the next report opens by trip
        // key instead.
        assertEquals(TripUserAuthorization(1, 8001, 501), startedTripDaysAuthorization())

        compose.onNode(hasSetTextAction()).performTextReplacement("kyoto")
        awaitReports(1, 1)
        compose.onNodeWithText("Kyoto Cherry Blossoms").performClick()
        assertEquals(TripKeyAuthorization("trip503", 1), startedTripDaysAuthorization())
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call sees the next
     * launch: the second call sees the Kyoto one.
     */
    private fun startedTripDaysAuthorization(): Any? {
        var authorization: Any? = null
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(TripDaysActivity::class.java.name, started.component?.className)
            authorization = started.extras?.get("tripAuthorization")
        }
        return authorization
    }
}
