package com.renbevia.renbevia.ui.authentication

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import com.renbevia.renbevia.core.launchSplash
import com.renbevia.renbevia.core.opened
import com.renbevia.renbevia.core.until
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Starts the app signed out and opens the sign-in screen the launcher sends it to. */
fun openSignIn(): ActivityScenario<AuthenticationManagerActivity> {
    val intent = launchSplash().opened()
    assertEquals(AuthenticationManagerActivity::class.java.name, intent.component?.className)
    return ActivityScenario.launch(intent)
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
