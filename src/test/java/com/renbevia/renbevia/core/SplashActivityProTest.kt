/*
 * Runs the Pro build's splash launcher against a fresh stub server and checks where it routes. A
 * stored, paid account goes to the Pro navigation shell, and no stored account goes to sign-in.
 */
package com.renbevia.renbevia.core

import com.renbevia.renbevia.ui.authentication.AuthenticationManagerActivity
import com.renbevia.testsupport.makePaid
import com.renbevia.testsupport.startStubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityProTest {
    @Before
    fun setUp() {
        startStubServer()
    }

    @Test
    fun aStoredUserOpensTheProShell() {
        // Paid status is set on the stub server first. The sign-in after it stores the user the
        // splash reads at launch.
        makePaid("agent@example.com")
        signedIn("agent@example.com", "agentpass2024")
        assertEquals(ProNavigationActivity::class.java.name, launchSplash().opened().className())
    }

    @Test
    fun withoutAStoredUserProOpensSignIn() {
        assertEquals(AuthenticationManagerActivity::class.java.name, launchSplash().opened().className())
    }
}
