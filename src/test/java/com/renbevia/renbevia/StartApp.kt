package com.renbevia.renbevia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.renbevia.renbevia.core.launchSplash
import com.renbevia.renbevia.core.opened
import com.renbevia.renbevia.core.tap
import com.renbevia.renbevia.core.type
import com.renbevia.renbevia.core.until
import com.renbevia.renbevia.ui.authentication.AuthenticationManagerActivity
import com.renbevia.stubserver.StubServer
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.isPro
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The app's start command (not a test): starts the stub server with its seed data, launches the
 * launcher under Robolectric and prints each screen it reaches; with -Dstart.user/-Dstart.password
 * it signs in and prints the next screen (or the sign-in screen with its alert when none opens),
 * with -Dstart.link it opens that link, with -Dstart.pictures=DIR (and native graphics) it saves a
 * picture of each screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        startStubServer()
        println("== Stub server at ${StubServer.shared.baseUrl}, flavor $appFlavor")
        val intent = launchSplash(System.getProperty("start.link")).opened()
        val activity = show(intent)
        val user = System.getProperty("start.user")
        if (activity is AuthenticationManagerActivity && user != null) {
            if (!appFlavor.isPro) rule.tap("Get Started")
            rule.type("Email", user)
            rule.type("Password", System.getProperty("start.password", ""))
            rule.tap("Log In")
            until { shadowOf(activity).peekNextStartedActivity() != null || rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
            if (shadowOf(activity).peekNextStartedActivity() != null) show(activity.opened())
            else print(activity) // refused: the sign-in screen again, with its alert
        }
    }

    private var scenario: ActivityScenario<Activity>? = null

    private fun show(intent: Intent): Activity {
        var activity: Activity? = null
        scenario?.close() // the screen left behind shows no more
        scenario = ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return activity!!.also { print(it) }
    }

    private fun print(screen: Activity) {
        val texts = mutableListOf<String>()
        collect(screen.window.decorView, texts)
        texts += runCatching { // screens without Compose have no semantics to read
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        }.getOrDefault(emptyList())
        println("== Screen: ${screen.javaClass.simpleName}\n   " + texts.filter { it.isNotBlank() }.distinct().joinToString("\n   "))
        System.getProperty("start.pictures")?.let { dir -> picture(screen, File(dir, "${screen.javaClass.simpleName}.png")) }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) texts += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), texts) }
    }

    private fun picture(activity: Activity, file: File) = runCatching {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: $file")
    }.onFailure { println("   no picture (${it.message})") }
}
