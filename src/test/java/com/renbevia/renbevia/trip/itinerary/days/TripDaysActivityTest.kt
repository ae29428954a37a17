/*
 * Exercises the trip days screen and the screens reached from it with Robolectric and Compose test
 * APIs against the server started before each test. open() builds the activity with a traveller or
 * trip-key authorization and waits until refreshing stops and day names are bound. Rows are read
 * by measuring and laying out the RecyclerView by hand so its children exist. Tests cover
 * pull-to-refresh picking up a day added on the server, the keep-downloaded switch writing to
 * Realm, and the ManageClientActivity client list with its empty state and refresh. They also
 * cover the beta-only admin item, drawer navigation to the trips list, and the viewing-as name.
 */
package com.renbevia.renbevia.trip.itinerary.days

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.admin.AdminFragment
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.ui.trip.ManageClientActivity
import com.renbevia.renbevia.ui.trip.ManageClientViewModel
import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.ItineraryStore
import com.renbevia.stubserver.StubDay
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.TripStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.isBeta
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TripDaysActivityTest {
    /**
     * The rule starts no activity itself; tests launch ManageClientActivity and the trips list
     * with ActivityScenario, and the rule then finds their Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Day names in the order the screen must list them for trip 501; the pull-refresh test expects
     * a fifth to follow them.
     */
    private val seedDays = listOf("Arrival in Banff", "Lakes and Mountains", "Free Day", "Departure")
    private val traveller = TripUserAuthorization(userId = 3, tripUserId = 9001, tripId = 501)

    @Before
    fun setUp() {
        startStubServer()
    }

    private fun login() {
        ServiceLocator.authenticationService.login("traveler@example.com", "traveler2024", null).await()
    }

    /**
     * Same polling as elsewhere, plus a final idle once the condition holds, so work queued by the
     * last change runs before the test asserts.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("Timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(authorization: TripAuthorization): TripDaysActivity {
        // The trip id 501 passed here matches the traveller's tripId, and key-authorized opens use
        // the same trip.
        val intent = TripDaysActivity.defaultIntent(ApplicationProvider.getApplicationContext(), authorization, 501, null)
        val activity = Robolectric.buildActivity(TripDaysActivity::class.java, intent).setup().get()
        // Both checks are needed: not refreshing alone could be read before any day is bound, and
        // names alone could be read mid-refresh.
        waitFor { !activity.refreshLayout.isRefreshing && activity.dayNames().isNotEmpty() }
        return activity
    }

    private val TripDaysActivity.refreshLayout: SwipeRefreshLayout
        get() = findViewById(R.id.tripdays_fragment_swiperefreshlayout)

    private fun TripDaysActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.tripdays_fragment_recyclerview)
        // The 1000 by 6000 layout gives the list room to create views for every row. getChildAt
        // sees only laid-out children, so rows beyond that height would be missing.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * mapNotNull skips rows without a name view, such as those holding the download switch or the
     * client section, leaving only day names.
     */
    private fun TripDaysActivity.dayNames(): List<String> =
        rows().mapNotNull { it.findViewById<TextView>(R.id.tripdays_day_listitem_textview_name)?.text?.toString() }

    /**
     * first throws NoSuchElementException if no row has that name, so the day must be among the
     * laid-out rows.
     */
    private fun TripDaysActivity.noPlansShownFor(name: String): Boolean =
        rows().first { it.findViewById<TextView>(R.id.tripdays_day_listitem_textview_name)?.text == name }
            .findViewById<View>(R.id.tripdays_day_listitem_textview_noplans).visibility == View.VISIBLE

    @Test
    fun aTravellerSeesTheTripsDaysAndAPullRefreshesThem() {
        login()
        val activity = open(traveller)
        assertEquals(seedDays, activity.dayNames())
        assertFalse(activity.noPlansShownFor("Arrival in Banff"))
        assertTrue(activity.noPlansShownFor("Free Day"))

        // Adds "Farewell Brunch" to trip 501 on the server only; the screen cannot show it until
        // it fetches again.
        StubServer.shared.store<ItineraryStore>().days.add(StubDay(7009, 501, "Farewell Brunch", null, 4))
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and invoked as a pull gesture would invoke it.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(activity.refreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Four days from the first load plus the one just added gives 5 once the refresh is bound.
        waitFor { activity.dayNames().size == 5 }
        assertEquals("Farewell Brunch", activity.dayNames().last())
    }

    @Test
    fun aTripOpenedByItsKeyShowsItsDays() {
        // No login here: the trip key alone must be enough to load the same days.
        val activity = open(TripKeyAuthorization("banffSummer", null))
        assertEquals(seedDays, activity.dayNames())
    }

    @Test
    fun theKeepDownloadedSwitchStoresThePreference() {
        login()
        val activity = open(traveller)
        // firstNotNullOf takes the first row that contains the switch, and throws if none does.
        activity.rows().firstNotNullOf { it.findViewById<SwitchCompat>(R.id.tripdays_downloadtrip_switch) }.performClick()
        waitFor {
            // A fresh Realm instance is opened and closed by use on each poll, so each check reads
            // the latest committed Trip 501.
            Realm.getDefaultInstance().use { realm ->
                realm.where(Trip::class.java).equalTo("id", 501L).findFirst()?.keepDownloaded == true
            }
        }
    }

    @Test
    fun theClientRowListsTheTripsActiveClients() {
        login()
        val activity = open(traveller)
        activity.rows().firstNotNullOf { it.findViewById<View>(R.id.tripdays_client_clickable_section) }.performClick()
        // Robolectric records the started intent instead of launching it, so the test launches
        // that intent itself.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ManageClientActivity::class.java.name, intent.component?.className)

        ActivityScenario.launch<ManageClientActivity>(intent).use {
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Tia Traveler").fetchSemanticsNodes().isNotEmpty() }
            // Tia Traveler must be listed and Liam Lake absent, which is how the test checks that
            // only active clients show.
            compose.onNodeWithText("Liam Lake").assertDoesNotExist()
        }
    }

    @Test
    fun pullingTheEmptyClientListFetchesAClientAddedSince() {
        login()
        // Every member of trip 501 with role 1 is made inactive in the server's store, so the
        // first load finds no clients.
        val members = StubServer.shared.store<TripStore>().tripMembers.filter { it.tripId == 501L && it.role == 1 }
        members.forEach { it.isActive = false }
        val intent = ManageClientActivity.defaultIntent(ApplicationProvider.getApplicationContext(), 501)
        ActivityScenario.launch<ManageClientActivity>(intent).use { scenario ->
            lateinit var viewModel: ManageClientViewModel
            // onActivity runs on the main thread before returning, so viewModel is set before it
            // is read.
            scenario.onActivity { viewModel = ViewModelProvider(it)[ManageClientViewModel::class.java] }
            compose.waitUntil(20_000) { !viewModel.uiState.value.isLoading }
            compose.onNodeWithText("This trip has no clients yet.").assertExists()

            // Member 601 is reactivated after the empty list is shown, so only a swipe-down
            // refresh can bring it in.
            members.first { it.id == 601L }.isActive = true
            compose.onRoot().performTouchInput { swipeDown() }
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Tia Traveler").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun aFailedClientRefreshStopsLoading() {
        login()
        // Trip 999 is the case the test name calls a failed refresh; the only check is that
        // isLoading clears afterwards.
        val intent = ManageClientActivity.defaultIntent(ApplicationProvider.getApplicationContext(), 999)
        ActivityScenario.launch<ManageClientActivity>(intent).use { scenario ->
            lateinit var viewModel: ManageClientViewModel
            scenario.onActivity { viewModel = ViewModelProvider(it)[ManageClientViewModel::class.java] }
            compose.waitUntil(20_000) { !viewModel.uiState.value.isLoading }
        }
    }

    @Test
    fun theAdminItemIsOfferedInBetaBuildsOnlyAndOpensTheAdminScreen() {
        val activity = open(TripKeyAuthorization("banffSummer", null))
        @Suppress("DEPRECATION") val adminId = BaseActivity.AdminItemId
        // isBeta is global, so finally restores it to true even if the assertion fails, which
        // keeps later tests and the rest of this one in beta.
        try {
            isBeta = false
            // A MenuBuilder filled by onCreateOptionsMenu shows what the activity adds without a
            // real toolbar; in a non-beta build the admin id must be absent.
            assertEquals(null, MenuBuilder(activity).also { activity.onCreateOptionsMenu(it) }.findItem(adminId))
        } finally {
            isBeta = true
        }
        val menu = MenuBuilder(activity).also { activity.onCreateOptionsMenu(it) }
        activity.onOptionsItemSelected(menu.findItem(adminId))
        // Idling lets the fragment transaction from the menu handler commit before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("adminFragment") as? AdminFragment)
    }

    @Test
    fun tripsFromDaysOpenedAtTheStartShowsTheTripsListAndFromTheListGoesBack() {
        login()
        val atStart = open(traveller)
        // performIdentifierAction runs the drawer item's handler as a tap would.
        atStart.findViewById<NavigationView>(R.id.tripdays_activity_navigationview).menu.performIdentifierAction(R.id.tripdays_drawer_trips, 0)
        val intent = shadowOf(atStart).nextStartedActivity
        assertEquals(TripPlansNavigationActivity::class.java.name, intent.component?.className)
        // As the task root, the screen starts the trips list and finishes itself, so back does not
        // return to it.
        assertTrue(atStart.isFinishing)
        ActivityScenario.launch<TripPlansNavigationActivity>(intent).use {
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Lisbon Food Week").fetchSemanticsNodes().isNotEmpty() }
        }

        val fromList = open(traveller)
        // A non-root activity stands for days opened from the list: the same drawer item now
        // starts nothing and only finishes, returning to the list below.
        shadowOf(fromList).setIsTaskRoot(false)
        fromList.findViewById<NavigationView>(R.id.tripdays_activity_navigationview).menu.performIdentifierAction(R.id.tripdays_drawer_trips, 0)
        assertNull(shadowOf(fromList).nextStartedActivity)
        assertTrue(fromList.isFinishing)
    }

    @Test
    fun theViewingAsNameShowsAfterLogIn() {
        login()
        val activity = open(traveller)
        val name = activity.findViewById<TextView>(R.id.trip_common_viewing_as_view_textview_name)
        // The name shows only after the logged-in user's details arrive, so the test polls until
        // it is both shown and correct.
        waitFor { name.isShown && name.text.toString() == "Tia Traveler" }
    }
}
