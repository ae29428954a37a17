/*
 * Exercises the trip and trip-member services against the stub server under Robolectric. Each test
 * starts from the reset stub server, with fresh seed data, an empty Realm cache and no token. Most
 * tests then log in, call a service refresh or action, and read back what the service cached
 * through its monitor streams. Server answers are checked through the returned ResponseMetadata or
 * through the RenbeviaNetworkException a failing stream ends with. The helpers block through
 * await, which runs the main looper until the stream ends.
 */
package com.renbevia.servicesimpl

import com.renbevia.repositoriesimpl.RenbeviaNetworkException
import com.renbevia.repositoriesimpl.models.InviteStatus
import com.renbevia.repositoriesimpl.models.TripMemberRole
import com.renbevia.repositoriesimpl.models.hasTaggedPrivateEvents
import com.renbevia.testsupport.await
import com.renbevia.testsupport.awaitError
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import com.renbevia.travefycommon.models.ResponseMetadata
import com.renbevia.travefycommon.params.TripReportSortOrder
import com.renbevia.travefycommon.params.TripReportTypeFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerIITest {
    /**
     * A getter rather than a stored field, so each use reads whatever ServiceLocator holds at that
     * moment.
     */
    private val trips get() = ServiceLocator.tripService

    @Before
    fun setUp() {
        startStubServer()
    }

    /**
     * Blocks until login ends and returns its one emitted result; a stream with more or fewer
     * items fails here.
     */
    private fun login(email: String, password: String) =
        ServiceLocator.authenticationService.login(email, password, null).await().single()

    /**
     * Always searches as UserAuthorization(1). Only page, keyword, sort order and type filters
     * vary; the other filters stay null or empty.
     */
    private fun search(
        page: Int = 0,
        keyword: String = "",
        sortOrder: TripReportSortOrder = TripReportSortOrder.Name,
        types: List<TripReportTypeFilter> = emptyList()
    ): ResponseMetadata = trips.refreshTripReportSearchResults(
        UserAuthorization(1), page, keyword, sortOrder, null, null, emptyList(), emptyList(), emptyList(), emptyList(), types
    ).await().single()

    /**
     * The first emission of monitorTripReports, which is the cached report list at the moment of
     * the call, in the stream's order.
     */
    private fun cachedNames() = trips.monitorTripReports().first().await().single().map { it.name }

    @Test
    fun theTripReportSearchFiltersSortsAndPagesOnTheServer() {
        login("agent@example.com", "agentpass2024")
        var page = search()
        // 24 matches the searchTotal of the full seed, which the paging loop below confirms by
        // caching all 24 names.
        assertEquals(ResponseMetadata(24, 10, 3), page)
        val byName = cachedNames()
        // Case-insensitive name order; the !! assumes every report on the first page has a name.
        assertEquals(byName.sortedBy { it!!.lowercase() }, byName)
        // Follows nextPage until the server gives none. Each page adds to the cache, so the list
        // grows to all 24.
        while (page.nextPage != null) page = search(page = page.nextPage!!)
        assertEquals(24, cachedNames().size)
        assertEquals("Vietnam North to South", cachedNames().last())

        // After this search the cache holds only its 2 results, so a new page-0 search replaces
        // the reports cached earlier.
        assertEquals(2, search(keyword = "banff").searchTotal)
        assertEquals(listOf("Banff Summer Escape", "Banff Winter Lights"), cachedNames())
        assertEquals(7, search(types = listOf(TripReportTypeFilter.Proposal)).searchTotal)
        assertTrue(trips.monitorTripReports().first().await().single().all { it.isProposal == true })
        // The cache is re-sorted by the server's start-date order, not by name.
        search(sortOrder = TripReportSortOrder.StartDate)
        assertEquals("Greek Island Hopping", cachedNames().first())
    }

    @Test
    fun aTripOpensByItsKeyFromTheStartupData() {
        val key = TripKeyAuthorization("banffSummer", null)
        // Startup data for the key fills the cache that getTrip, the day and user streams and the
        // key lookup then read.
        ServiceLocator.aggregateService.appStartupData(key, true, true, true, null).await()
        val trip = trips.getTrip(key).await().single()
        assertEquals(501L, trip.id)
        assertTrue(trip.hasTaggedPrivateEvents())
        assertEquals(4, ServiceLocator.tripDayService.monitorTripDays(501).first().await().single().size)
        assertEquals(setOf(1L, 3L), trips.monitorTripUsers(501).first().await().single().map { it.userId }.toSet())
        assertEquals(trip, trips.appStartupOnlyGetBestTripKeyTrip("banffSummer"))

        // An unknown trip key makes the startup call fail with the server's 404.
        val gone = ServiceLocator.aggregateService.appStartupData(TripKeyAuthorization("noSuchTrip", null), true, true, true, null)
        assertEquals(HttpStatusCode.NotFound, (gone.awaitError() as RenbeviaNetworkException).statusCode)
    }

    @Test
    fun anInviteCodeJoinsTheTripAndAWrongOneFails() {
        val userId = login("teammate@example.com", "teammate2024").userId
        // The invite code resolves to trip 501, and the returned tripUserId matches the one looked
        // up afterwards.
        val joined = trips.joinTrip("BANFF2026", userId).await().single()
        assertEquals(501L, joined.tripId)
        assertEquals(joined.tripUserId, trips.getTripUserIdAsync(501, userId).await().single())
        assertEquals(HttpStatusCode.NotFound, (trips.joinTrip("WRONG", userId).awaitError() as RenbeviaNetworkException).statusCode)

        // Trip 501 lets in its invited clients and its own domain only.
        assertTrue(trips.canJoinTrip("BANFF2026", "traveler@example.com").await().single())
        assertTrue(trips.canJoinTrip("BANFF2026", "new@northwind.example").await().single())
        assertFalse(trips.canJoinTrip("BANFF2026", "stranger@else.example").await().single())
    }

    @Test
    fun theBestTripReportAtStartupComesFromTheCache() {
        login("traveler@example.com", "traveler2024")
        trips.refreshTripReportSearchResults(
            UserAuthorization(3), 0, "", TripReportSortOrder.StartDate, null, true, emptyList(), emptyList(), emptyList(), emptyList(), emptyList()
        ).await()
        // Neither of the traveller's trips is under way and none was opened yet.
        assertNull(trips.appStartupOnlyGetBestTripReport(3))
        // Setting a current trip is what makes the startup lookup return that trip's report.
        trips.setCurrentTripId(502, 3).await()
        val best = trips.appStartupOnlyGetBestTripReport(3)!!
        // The pair's second element comes back as 9002 for trip 502 and user 3.
        assertEquals(502L to 9002L, best.first.id to best.second)
    }

    @Test
    fun anInvitationToTheAppAddsAnInvitedClient() {
        login("agent@example.com", "agentpass2024")
        val agent = TripUserAuthorization(1, 8001, 501)
        trips.inviteToApp(agent, "nina@new.example", "Nina New", "See you in Banff", true, "https://join.example/BANFF2026").await()
        // Members are read from the cache, so they are refreshed after the invite before the
        // invitee is looked for.
        ServiceLocator.tripMemberService.refreshTripMembers(501).await()
        val invited = ServiceLocator.tripMemberService.monitorTripMembers(501).first().await().single()
            .single { it.contact?.primaryEmailAddress == "nina@new.example" }
        // "NN" comes from the initials of "Nina New".
        assertEquals("NN", invited.contact?.initials)
        assertEquals(InviteStatus.SENT, InviteStatus.fromInt(invited.tripMemberStatus!!.inviteStatus!!))

        // A malformed address is refused by the server with 400.
        val bad = trips.inviteToApp(agent, "not-an-address", "X", "", true, "")
        assertEquals(HttpStatusCode.BadRequest, (bad.awaitError() as RenbeviaNetworkException).statusCode)
    }

    @Test
    fun theMembersStreamCarriesTheTripsActiveClients() {
        login("agent@example.com", "agentpass2024")
        val members = ServiceLocator.tripMemberService
        // The stream is subscribed before the refresh, so its first emission is the empty cache
        // (size 0) and its second is the refreshed 4 members.
        val stream = members.monitorTripMembers(501).take(2).toList().toBlocking().toFuture()
        members.refreshTripMembers(501).await()
        val emitted = stream.get()
        assertEquals(listOf(0, 4), emitted.map { it.size })
        val activeClients = emitted.last().filter { it.role == TripMemberRole.CLIENT.value && it.isActive == true }
        // Two active clients: one named, one whose contact has no name.
        assertEquals(listOf("Tia Traveler", null), activeClients.map { it.contact?.name })
    }
}
