/*
 * Checks that service calls under Robolectric fetch from the stub server into the local cache and
 * that monitors reflect each change. Each test logs in first, refreshes or changes data through a
 * ServiceLocator service, then reads back with a monitor's first emission. It covers trip days and
 * idea reviews, task due counts, autocomplete, comments with the hub connection and unread count,
 * and attachment downloads. Counts are asserted against the server's fixture data or relative to a
 * baseline.
 */
package com.renbevia.servicesimpl

import com.renbevia.repositoriesimpl.models.IdeaDetailSource
import com.renbevia.testsupport.await
import com.renbevia.testsupport.awaitError
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.extensions.atMidnightUTC
import com.renbevia.travefycommon.params.CreateTaskParams
import com.renbevia.travefycommon.params.TaskDueDate
import com.renbevia.travefycommon.params.UpdateTaskParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DataLayerIIITest {
    /**
     * Shared authorization for the traveller's trip 501, passed to calls that act as that trip
     * user.
     */
    private val traveller = TripUserAuthorization(userId = 3, tripUserId = 9001, tripId = 501)

    @Before
    fun setUp() {
        startStubServer()
    }

    /**
     * Blocks until login completes, so the calls that follow carry a session.
     */
    private fun login(email: String, password: String) =
        ServiceLocator.authenticationService.login(email, password, null).await()

    @Test
    fun aTripsDaysAndAnIdeasDetailsWithAllReviewsReachTheCache() {
        login("traveler@example.com", "traveler2024")
        // Fills the cache with the trip's events; the days below are then read from the monitor.
        ServiceLocator.tripEventService.refreshTripEvents(traveller, 501, publishUpdates = false).await()
        val days = ServiceLocator.tripDayService.monitorTripDays(501).first().await().single()
        assertEquals(listOf("Arrival in Banff", "Lakes and Mountains", "Free Day", "Departure"), days.map { it.name })
        // The third day, Free Day, has no events.
        assertEquals(0, days[2].eventCount)

        val ideas = ServiceLocator.tripIdeaService
        ideas.refreshIdeaDetail(traveller, 501, 6001).await()
        val detail = ideas.monitorIdeaDetailAsync(6001).first().await().single()
        assertEquals(IdeaDetailSource.GOOGLE.value, detail.reviewsSource)
        // The first detail holds 3 reviews; fetchAllReviews raises the cached count to 5.
        assertEquals(3, detail.reviews.size)
        ideas.fetchAllReviews(traveller, 6001).await()
        assertEquals(5, ideas.monitorIdeaDetailAsync(6001).first().await().single().reviews.size)
    }

    @Test
    fun aTaskIsCreatedEditedCompletedAndDeletedAndTheDueCountFollows() {
        login("agent@example.com", "agentpass2024")
        val tasks = ServiceLocator.taskService
        tasks.refreshTasks().await()
        // Redefined as a local function so each call reads the monitor again.
        fun dueCount() = tasks.monitorDueTaskCount().first().await().single()
        // Baseline from the fixture; the later checks are relative to it.
        val due = dueCount()

        // Due today at midnight UTC, the task adds one to the due count.
        val id = tasks.createTask(CreateTaskParams("Call the client", dueDate = TaskDueDate.FixedDueDate(Date().atMidnightUTC()))).await().single()
        assertEquals(due + 1, dueCount())
        tasks.updateTask(id, UpdateTaskParams(title = "Call the client back", dueDate = TaskDueDate.FixedDueDate(Date().atMidnightUTC()))).await()
        assertEquals("Call the client back", tasks.monitorTask(id).first().await().single().title)

        tasks.markTaskComplete(id).await()
        // A completed task no longer counts as due.
        assertEquals(due, dueCount())
        // Without a title only the given field changes: the date stays.
        tasks.updateTask(id, UpdateTaskParams(isComplete = false)).await()
        assertEquals(due + 1, dueCount())

        tasks.deleteTask(id).await()
        // Refreshes from the server so the list reflects the deletion.
        tasks.refreshTasks().await()
        assertFalse(tasks.monitorTasks().first().await().single().any { it.id == id })
        assertEquals(due, dueCount())
        // The deleted task can no longer be fetched, and the error comes back as a network
        // exception.
        assertTrue(tasks.refreshTask(id).awaitError() is com.renbevia.repositoriesimpl.RenbeviaNetworkException)
    }

    @Test
    fun autocompleteFindsATripByName() {
        login("agent@example.com", "agentpass2024")
        // The padded query still finds trip 501, and every suggestion's title contains "banff"
        // ignoring case; a null title counts as empty and fails.
        val found = ServiceLocator.taskService.getAssociatedItemAutocompleteSuggestions(" banff ").await().single()
        assertTrue(("TRIP" to 501L) in found.map { it.type to it.id })
        assertTrue(found.all { it.title.orEmpty().contains("banff", ignoreCase = true) })
    }

    @Test
    fun aPostedCommentShowsInTheStreamAndTheUnreadCountFollowsTheLastSeenOne() {
        login("traveler@example.com", "traveler2024")
        val comments = ServiceLocator.commentService
        comments.refreshComments(traveller).await()
        fun unread() = comments.monitorNumberOfUnreadComments(501, null).first().await().single()
        assertEquals(1, unread())
        // With lastSeenId 0 all 3 comments count as unread, against 1 by default.
        assertEquals(3, comments.monitorNumberOfUnreadComments(501, null, lastSeenId = 0).first().await().single())

        // replay() keeps every emission, so first() and the later take(2) both see "connected";
        // nothing is emitted until connect().
        val hub = ServiceLocator.renbeviaHubService.establishConnection(501, 9001).replay()
        hub.connect()
        assertEquals("connected", hub.first().toBlocking().single())
        comments.createCommentAsync(traveller, 501, "See you there", "<p>See you there</p>", 0).await()
        // Posting a comment pushes a "comments" event over the hub.
        assertEquals(listOf("connected", "comments"), hub.take(2).toList().toBlocking().single())
        ServiceLocator.renbeviaHubService.stopConnection(501)
        val stream = comments.monitorCommentsAsync(501, null).first().await().single()
        assertEquals("See you there", stream.list.last().text)
        // The user's own new comment leaves nothing unread.
        assertEquals(0, unread())

        comments.setLastSeenComment(traveller, 4002).await()
        // Marking 4002 as last seen leaves 2 unread, and marking all read returns to 0.
        assertEquals(2, unread())
        comments.markAllCommentsRead(traveller).await()
        assertEquals(0, unread())
    }

    @Test
    fun anAttachmentDownloadsWithProgressIntoAppStorage() {
        login("traveler@example.com", "traveler2024")
        ServiceLocator.tripEventService.refreshTripEvents(traveller, 501, publishUpdates = false).await()
        val attachments = ServiceLocator.attachmentService
        val urls = attachments.getNewAttachmentUrls(501).await().single()
        // The trip has two attachments not yet downloaded.
        assertEquals(2, urls.size)

        val progress = attachments.downloadAttachment(urls.first { it.endsWith("boarding-pass.txt") }).await()
        assertEquals(1f, progress.last().first)
        // Progress pairs a fraction with a file URI; the fractions never decrease and end at 1.
        assertEquals(progress.map { it.first }.sorted(), progress.map { it.first })
        val file = File(progress.last().second.path!!)
        // The downloaded file must match the server's copy byte for byte as text.
        assertEquals(File("stubs/server-data/attachments/boarding-pass.txt").readText(), file.readText())
        // Once downloaded, the attachment is no longer new, leaving 1.
        assertEquals(1, attachments.getNewAttachmentUrls(501).await().single().size)
    }
}
