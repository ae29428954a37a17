package com.renbevia.renbevia.ui.authentication

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renbevia.stubserver.StubServer
import com.renbevia.renbevia.core.launchSplash
import com.renbevia.renbevia.core.opened
import com.renbevia.renbevia.core.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf

/** Starts the app signed out and opens the sign-in screen the launcher sends it to. */
fun openSignIn(): ActivityScenario<AuthenticationManagerActivity> {
    val intent = launchSplash().opened()
    assertEquals(AuthenticationManagerActivity::class.java.name, intent.component?.className)
    return ActivityScenario.launch(intent)
}

/**
 * Submits with the stub server held, so the request waits, and leaves the screen before it is
 * answered: nothing opens afterwards.
 */
fun ActivityScenario<AuthenticationManagerActivity>.leaveDuring(submit: () -> Unit) {
    synchronized(StubServer.shared) {
        submit()
        close()
    }
    val deadline = System.currentTimeMillis() + 3_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertNull(shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity)
}

/** The activity sign-in opened, once it has opened one. */
fun ActivityScenario<AuthenticationManagerActivity>.next(): Intent {
    var started: Intent? = null
    until {
        onActivity { started = shadowOf(it).nextStartedActivity }
        started != null
    }
    return started!!
}
