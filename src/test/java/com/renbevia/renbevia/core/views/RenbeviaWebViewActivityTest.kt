/*
 * Builds the web view screen from defaultIntent and inspects its WebView, the first child of the
 * content frame, through the Robolectric shadow. The first test checks the loaded URL and the
 * session cookie. It also checks that local-storage values are injected on page start for the
 * requested host and not for another. The second checks that the script evaluated on page finish
 * wires clicks to the androidMessageHandler bridge, whose message finishes the activity.
 */
package com.renbevia.renbevia.core.views

import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RenbeviaWebViewActivityTest {
    @Test
    fun thePageLoadsWithTheSessionCookieAndTheAuthValuesInLocalStorage() {
        val server = startStubServer()
        ServiceLocator.authenticationService.login("traveler@example.com", "traveler2024", null).await()
        // Writes the web session cookie for the logged-in traveller. The assertion below only
        // looks for the cookie's name, not its value.
        ServiceLocator.authenticationService.setLegacyWebAuthCookie().await()
        val url = server.baseUrl + "trips/501/itinerary"
        val intent = RenbeviaWebViewActivity.defaultIntent(ApplicationProvider.getApplicationContext(), url, hashMapOf("idToken" to "id-token-1"))

        val activity = Robolectric.buildActivity(RenbeviaWebViewActivity::class.java, intent).setup().get()
        val webView = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView

        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(url).orEmpty().contains("web_session="))
        // A page the user reaches on another host gets none of them.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://elsewhere.example/page", null)
        // Nothing was evaluated for the other host.
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        // The single map entry passed to defaultIntent becomes exactly this script, trailing space
        // included, so any change to the script's format breaks this comparison.
        assertEquals("window.localStorage.setItem(\"idToken\", \"id-token-1\"); ", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun aClickOnTheFinishedPageClosesTheWebView() {
        val url = startStubServer().baseUrl + "trips/501/itinerary"
        val intent = RenbeviaWebViewActivity.defaultIntent(ApplicationProvider.getApplicationContext(), url, null)
        val activity = Robolectric.buildActivity(RenbeviaWebViewActivity::class.java, intent).setup().get()
        val webView = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView

        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("androidMessageHandler.postMessage(message)"))
        // The page's click listener posts through the bridge the script names.
        (shadowOf(webView).getJavascriptInterface("androidMessageHandler") as RenbeviaWebViewInterface).postMessage("buttonClicked")
        // Idling runs any work the bridge call queued on the main looper before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
