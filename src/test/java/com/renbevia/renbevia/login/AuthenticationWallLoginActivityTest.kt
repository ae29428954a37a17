package com.renbevia.renbevia.login

import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.className
import com.renbevia.renbevia.core.opened
import com.renbevia.renbevia.core.until
import com.renbevia.renbevia.trip.discussion.DiscussionActivity
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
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
        wall.onBackToSignInClicked()
        until { wall.findViewById<android.view.View>(R.id.login_email) != null }
        wall.type(R.id.login_email, "traveler@example.com")
        wall.type(R.id.login_password, "traveler2024")
        wall.click(R.id.login_log_in)
        val intent = wall.opened()
        assertEquals(DiscussionActivity::class.java.name, intent.className())
        assertEquals(TripUserAuthorization(3, 9001, 501), intent.getParcelableExtra("tripUserAuthorization"))
    }
}
