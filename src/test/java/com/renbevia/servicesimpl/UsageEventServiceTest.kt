/*
 * Checks the usage-event analytics of the logged-in agent, both for the agent's own items and for
 * the team, over a span of days counted back from today, against the stub server's seed.
 */
package com.renbevia.servicesimpl

import com.renbevia.repositoriesimpl.routes.AnalyticsType
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsageEventServiceTest {
    @Before
    fun setUp() {
        startStubServer()
        // Every test here needs a session, so login runs right after the reset.
        ServiceLocator.authenticationService.login("agent@example.com", "agentpass2024", null).await()
    }

    @Test
    fun analyticsCountTheOwnItemsOrTheTeamsOverTheChosenDays() {
        val own = ServiceLocator.usageEventService.getAnalyticsData(forTeam = false, daysAgo = 7).await().single()
        val team = ServiceLocator.usageEventService.getAnalyticsData(forTeam = true, daysAgo = 7).await().single()

        assertEquals(3, own.viewsByDay.sumOf { it.views })
        // daysAgo = 7 yields 8 day buckets, one more than the day count.
        assertEquals(8, own.viewsByDay.size)
        assertEquals(mapOf(AnalyticsType.TRIP to 2, AnalyticsType.PROPOSAL to 1), own.viewsByType)
        // The team total (5) exceeds the agent's own (3), so it includes views of other members'
        // items.
        assertEquals(5, team.viewsByDay.sumOf { it.views })
    }
}
