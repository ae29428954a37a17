package com.renbevia.renbevia.core

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.testsupport.await
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [done] holds (requests run on background threads). */
fun until(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
}

/** Starts the launcher as the system does, with [link] as the link its intent carries. */
fun launchSplash(link: String? = null): SplashActivity = Robolectric.buildActivity(
    SplashActivity::class.java,
    Intent(Intent.ACTION_MAIN).apply { link?.let { data = Uri.parse(it) } },
).setup().get()

/** The next activity [this] started, once it has started one. */
fun Activity.opened(): Intent {
    until { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity
}

fun Intent.className(): String? = component?.className

/** The alert on screen, once one shows. */
fun shownAlert(): AlertDialog {
    until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

val AlertDialog.title: String get() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

fun AlertDialog.ok() {
    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Signs [email] in through the app's service, as a previous run of the app would have. */
fun signedIn(email: String, password: String) =
    ServiceLocator.authenticationService.login(email, password, null).await().single()

fun SemanticsNodeInteractionsProvider.type(label: String, text: String) =
    onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

/** Clicks through the node's semantics, so it works wherever the screen scrolled to. */
fun SemanticsNodeInteraction.press() = performSemanticsAction(SemanticsActions.OnClick)

fun SemanticsNodeInteractionsProvider.tap(text: String) = onNode(hasClickAction() and hasText(text)).press()

/** Waits until [text] shows in the composition. */
fun SemanticsNodeInteractionsProvider.shows(text: String) =
    until { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
