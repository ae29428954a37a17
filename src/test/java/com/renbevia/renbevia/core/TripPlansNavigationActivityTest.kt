/*
 * Builds the trip plans shell from the exact intent the splash starts for a signed-in agent, then
 * checks its drawer. The drawer offers no log-in item, and its log-out item starts sign-in and
 * finishes the shell.
 */
package com.renbevia.renbevia.core

import com.google.android.material.navigation.NavigationView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.authentication.AuthenticationManagerActivity
import com.renbevia.testsupport.startStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripPlansNavigationActivityTest {
    @Before
    fun setUp() {
        startStubServer()
    }

    @Test
    fun drawerLogOutReturnsToSignIn() {
        signedIn("agent@example.com", "agentpass2024")
        // Reusing the splash's intent gives the shell the same extras it gets in the app,
        // including the user's authorization.
        val shell = Robolectric.buildActivity(TripPlansNavigationActivity::class.java, launchSplash().opened()).setup().get()
        val drawer = shell.findViewById<NavigationView>(R.id.nav_view)
        assertNull(drawer.menu.findItem(R.id.nav_login))
        drawer.menu.performIdentifierAction(R.id.nav_logout, 0)
        assertEquals(AuthenticationManagerActivity::class.java.name, shell.opened().className())
        assertTrue(shell.isFinishing)
    }
}
