/*
 * Tests the pro home screen in ProNavigationActivity with Compose test APIs. setUp marks an agent
 * paid, logs in and launches the activity for user 1. homeState reads HomeViewModel's current
 * state from the nav host's primary fragment, and awaitAnalytics fetches the same analytics
 * through the service and waits until that state matches. The first test checks the greeting, then
 * switches the timeframe to a month and the scope to the team. The second checks that Due Tasks
 * opens the task destination.
 */
package com.renbevia.renbevia.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.ProNavigationActivity
import com.renbevia.renbevia.ui.home.AnalyticsWidgetState
import com.renbevia.renbevia.ui.home.HomeUiState
import com.renbevia.renbevia.ui.home.HomeViewModel
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.testsupport.await
import com.renbevia.testsupport.makePaid
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.UserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeProTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<ProNavigationActivity>

    @Before
    fun setUp() {
        startStubServer()
        // The account is made paid and logged in before launch, so the activity starts with that
        // session.
        makePaid("agent@example.com")
        ServiceLocator.authenticationService.login("agent@example.com", "agentpass2024", null).await()
        scenario = ActivityScenario.launch(
            ProNavigationActivity.defaultIntent(ApplicationProvider.getApplicationContext(), UserAuthorization(1))
        )
    }

    /**
     * The cast throws if the container holds anything but a NavHostFragment.
     */
    private fun navHost(activity: ProNavigationActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_app) as NavHostFragment

    /**
     * onActivity runs the block on the main thread and returns after it, so the lateinit is set
     * before it is returned.
     */
    private fun homeState(): HomeUiState {
        lateinit var state: HomeUiState
        scenario.onActivity { activity ->
            val home = navHost(activity).childFragmentManager.primaryNavigationFragment!!
            state = ViewModelProvider(home)[HomeViewModel::class.java].uiState.value
        }
        return state
    }

    private fun awaitAnalytics(forTeam: Boolean, daysAgo: Int) {
        // single() requires the service to return exactly one result; that answer is the expected
        // state for these arguments.
        val answer = ServiceLocator.usageEventService.getAnalyticsData(forTeam, daysAgo).await().single()
        compose.waitUntil(10_000) {
            // Waits for SUCCESS with matching viewsByType, then compares viewsByDay and checks
            // that totalViews fills tripViewsThisMonth.
            homeState().let { it.analyticsWidgetState == AnalyticsWidgetState.SUCCESS && it.viewsByType == answer.viewsByType }
        }
        val state = homeState()
        assertEquals(answer.viewsByDay, state.viewsByDay)
        assertEquals(answer.totalViews, state.tripViewsThisMonth)
    }

    @Test
    fun homeGreetsTheUserAndReloadsTheGraphForATimeframeAndTheTeam() {
        compose.waitUntil(10_000) { compose.onAllNodesWithTextCount("Welcome, Ada Agent") > 0 }
        awaitAnalytics(forTeam = false, daysAgo = 0)
        compose.onNodeWithText("Documents").assertExists()

        // onNode requires exactly one matching node, so this clicks the only node with the Button
        // role, then picks "Month", which gives daysAgo 30.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performScrollTo().performClick()
        compose.onNodeWithText("Month").performClick()
        awaitAnalytics(forTeam = false, daysAgo = 30)
        // After switching to a month, "Documents" must no longer be shown.
        compose.onNodeWithText("Documents").assertDoesNotExist()

        // Opening "Your Trips" and choosing "Team" changes only the scope, so daysAgo stays 30.
        compose.onNodeWithText("Your Trips").performScrollTo().performClick()
        compose.onNodeWithText("Team").performClick()
        awaitAnalytics(forTeam = true, daysAgo = 30)
    }

    @Test
    fun dueTasksOpenTheTaskList() {
        compose.waitUntil(10_000) { compose.onAllNodesWithTextCount("Due Tasks") > 0 }
        compose.onNodeWithText("Due Tasks").performClick()
        compose.waitForIdle()
        // The click must leave the nav controller on nav_tasks.
        scenario.onActivity { assertEquals(R.id.nav_tasks, navHost(it).navController.currentDestination?.id) }
    }
}

/**
 * Counts matching nodes without asserting, so waitUntil can poll for text that is not there yet;
 * onNodeWithText would fail instead.
 */
private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String): Int =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
