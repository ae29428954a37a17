/*
 * Builds the sign-in wall that stands in front of a trip feature and drives its forms by view id.
 * It uses the type and click helpers from the tagged-trip login test, then polls the main looper
 * for the outcome. One test signs in from the chat wall and expects the discussion to open with
 * the member's authorization. The other tries sign-up on a trip whose email rules reject one
 * address and accept another. It then checks the stub server's stores for the new user and that
 * user's trip membership.
 */
package com.renbevia.renbevia.login

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.className
import com.renbevia.renbevia.core.opened
import com.renbevia.renbevia.core.ok
import com.renbevia.renbevia.core.shownAlert
import com.renbevia.renbevia.core.until
import com.renbevia.renbevia.trip.discussion.DiscussionActivity
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.TripStore
import com.renbevia.stubserver.UserStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationWallLoginActivityTest {
    @Before
    fun setUp() {
        startStubServer()
    }

    @Test
    fun theChatWallSignsInAndOpensTheDiscussion() {
        // Sign-in joins the trip with the key the wall carries, which the server reads as an invite code.
        val wall = Robolectric.buildActivity(
            AuthenticationWallLoginActivity::class.java,
            AuthenticationWallLoginActivity.defaultIntent(ApplicationProvider.getApplicationContext(), TripKeyAuthorization("BANFF2026", null), 501, AbilityWallType.CHAT)
        ).setup().get()
        // The wall does not start on the sign-in form. Switching to it and waiting for the email
        // field keeps the typing below from reaching a view that does not exist yet.
        wall.onBackToSignInClicked()
        until { wall.findViewById<android.view.View>(R.id.login_email) != null }
        wall.type(R.id.login_email, "traveler@example.com")
        wall.type(R.id.login_password, "traveler2024")
        wall.click(R.id.login_log_in)
        val intent = wall.opened()
        assertEquals(DiscussionActivity::class.java.name, intent.className())
        // The discussion receives the user-based authorization in place of the key-based one the
        // wall was opened with.
        assertEquals(TripUserAuthorization(3, 9001, 501), intent.getParcelableExtra("tripUserAuthorization"))
    }

    @Test
    fun signUpOnATripWithEmailRulesJoinsWithAnAllowedAddressOnly() {
        // The wall opens over the trip's days, so the trip (which allows its agency's domain only) is cached.
        ServiceLocator.tripService.getTrip(TripKeyAuthorization("banffSummer", null)).await()
        val wall = Robolectric.buildActivity(
            AuthenticationWallLoginActivity::class.java,
            AuthenticationWallLoginActivity.defaultIntent(ApplicationProvider.getApplicationContext(), TripKeyAuthorization("banffSummer", null), 501, AbilityWallType.SAVETRIP)
        ).setup().get()
        wall.type(R.id.create_account_email, "pat@elsewhere.example")
        wall.type(R.id.create_account_password, "pat-pass-2025")
        wall.click(R.id.create_account_create)
        // Waits on the title, so the refusal alert itself must be up, not just any dialog.
        until { shownAlertTitle() == "Failed" }
        val refused = shownAlert()
        assertEquals("This email address may not join this trip.", refused.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Dismissing the alert leaves the same form with the password typed earlier still in
        // place, so only the email is replaced before retrying.
        refused.ok()

        wall.type(R.id.create_account_email, "pat@northwind.example")
        wall.click(R.id.create_account_create)
        // Finishing the wall is the only success signal checked on screen. Membership is then
        // confirmed directly in the stub server's stores.
        until { wall.isFinishing }
        val user = StubServer.shared.store<UserStore>().byEmail("pat@northwind.example")!!
        assertNotNull(StubServer.shared.store<TripStore>().tripUser(501, user.id))
    }
}
