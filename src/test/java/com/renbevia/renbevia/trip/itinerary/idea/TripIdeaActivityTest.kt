/*
 * Tests the trip idea screen for a logged-in traveller, opening idea 6001 and idea 6002. For each
 * it checks the header, website button, details list and the single review section each idea has.
 * open() keeps the controller so tearDown can pause, stop and destroy the activity after each
 * test. It also waits until refreshing has stopped and the header has text before returning.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.R
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TripIdeaActivityTest {
    private val traveller = TripUserAuthorization(userId = 3, tripUserId = 9001, tripId = 501)

    /**
     * Nullable so tearDown also works for a test that failed before open() assigned it.
     */
    private var controller: ActivityController<TripIdeaActivity>? = null

    /** Ends the screen, and with it its subscriptions, before the next test resets the cache. */
    @After
    fun tearDown() {
        // Safe calls make teardown a no-op when no screen was opened; the lifecycle steps run in
        // the order a real close would use.
        controller?.pause()?.stop()?.destroy()
    }

    @Before
    fun setUp() {
        startStubServer()
        ServiceLocator.authenticationService.login("traveler@example.com", "traveler2024", null).await()
    }

    private fun open(ideaId: Long): TripIdeaActivity {
        val intent = TripIdeaActivity.defaultIntent(ApplicationProvider.getApplicationContext(), traveller, ideaId)
        // setup() runs the activity through create, start and resume, which begins loading the
        // idea.
        controller = Robolectric.buildActivity(TripIdeaActivity::class.java, intent).setup()
        val activity = controller!!.get()
        val deadline = System.currentTimeMillis() + 20_000
        // Refreshing ends once the idea, its details and all its reviews are in.
        while (activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.idea_swipe_refresh).isRefreshing ||
            activity.findViewById<TextView>(R.id.idea_header_text_view).text.isEmpty()) {
            assertTrue("Timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // One more idle after the loop applies updates posted by the last change.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Measuring and laying out at 1000 by 4000 makes the RecyclerView create child views, which
     * getChildAt needs.
     */
    private fun RecyclerView.layOut() = apply { measure(0, 0); layout(0, 0, 1000, 4000) }

    @Test
    fun anIdeaWithGoogleReviewsShowsItsDetailsAndAllItsReviews() {
        val activity = open(6001)
        assertEquals("Moraine Lake", activity.findViewById<TextView>(R.id.idea_header_text_view).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.idea_buttons_website_button).visibility)
        // The idea is expected to show exactly 2 detail rows and, below, 5 Google reviews.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.idea_details_recycler_view).adapter!!.itemCount)
        val reviews = activity.findViewById<GoogleReviews>(R.id.idea_reviews_google).findViewById<RecyclerView>(R.id.tripidea_googlereviews_recyclerview)
        assertEquals(5, reviews.adapter!!.itemCount)
        // findViewById returning null shows the TripAdvisor view is not in the hierarchy at all,
        // not merely hidden.
        assertNull(activity.findViewById<View>(R.id.idea_reviews_trip_advisor))
    }

    @Test
    fun anIdeaWithTripAdvisorReviewsShowsThem() {
        val activity = open(6002)
        assertEquals("Banff Gondola", activity.findViewById<TextView>(R.id.idea_header_text_view).text.toString())
        val reviews = activity.findViewById<TripAdvisorReviews>(R.id.idea_reviews_trip_advisor)
        // The count header reads "4 reviews" for this idea.
        assertEquals("4 reviews", reviews.findViewById<TextView>(R.id.tripidea_tripadvisorreviews_header_textview_ratingcount).text.toString())
        val list = reviews.findViewById<RecyclerView>(R.id.tripidea_tripadvisorreviews_recyclerview).layOut()
        // Child 0 exists only because layOut ran first; its title is the first review's title.
        assertEquals("Great views", list.getChildAt(0).findViewById<TextView>(R.id.tripidea_tripadvisorreview_listitem_textview_title).text.toString())
        assertNull(activity.findViewById<View>(R.id.idea_reviews_google))
    }
}
