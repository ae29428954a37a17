/*
 * Drives the discussion screen end to end under Robolectric against the server from
 * startStubServer. A traveller logs in and opens trip 501's discussion, and the test waits for
 * three comments and for the read marker. It then types and sends a message and checks that the
 * list grows to four. Last, it checks that the server's comment store holds the new text under
 * trip user 9001.
 */
package com.renbevia.renbevia.trip.discussion

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.R
import com.renbevia.renbevia.login.click
import com.renbevia.renbevia.login.type
import com.renbevia.renbevia.login.waitUntil
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.CommentStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscussionActivityTest {
    @Test
    fun listsTheTripsCommentsAndPostsOne() {
        val server = startStubServer()
        // await blocks until login completes, so the session exists before the activity is built
        // and starts loading.
        ServiceLocator.authenticationService.login("traveler@example.com", "traveler2024", null).await()
        val activity = Robolectric.buildActivity(
            DiscussionActivity::class.java,
            DiscussionActivity.defaultIntent(ApplicationProvider.getApplicationContext(), TripUserAuthorization(3, 9001, 501), null, true)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.discussion_comments)
        // Comments arrive asynchronously, so the test polls the adapter count rather than reading
        // it once; three is the number of comments the test expects for this trip.
        waitUntil { list.adapter!!.itemCount == 3 }
        // Opening the discussion marks it read up to the newest comment (the seed has 4002 seen).
        waitUntil { server.store<CommentStore>().lastSeenId(501, 3) == 4003L }

        // type and click are shared test helpers that act on the views with these ids, as a user
        // filling the box and pressing send would.
        activity.type(R.id.discussion_message, "See you at the lodge")
        activity.click(R.id.discussion_send)
        waitUntil { list.adapter!!.itemCount == 4 }

        // The store appends in posting order, so its last comment is the one just sent; comparing
        // pairs checks text and author in a single assertion.
        val posted = server.store<CommentStore>().comments.last()
        assertEquals("See you at the lodge" to 9001L, posted.text to posted.tripUserId)
    }
}
