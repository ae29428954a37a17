package com.renbevia.renbevia.core.views

import android.app.Activity
import android.webkit.JavascriptInterface
import com.renbevia.travefycommon.RenbeviaLog

/** The page address RenbeviaWebViewActivity opens. */
const val EXTRA_RENBEVIA_WEBVIEW_URL = "com.renbevia.renbevia.EXTRA_RENBEVIA_WEBVIEW_URL"

/** The auth values (HashMap<String, String>) RenbeviaWebViewActivity writes into the page's localStorage. */
const val EXTRA_RENBEVIA_WEBVIEW_AUTH = "com.renbevia.renbevia.EXTRA_RENBEVIA_WEBVIEW_AUTH"

/**
 * Registered in the page as androidMessageHandler: the page's scripts post messages through it.
 * "buttonClicked" means the page is done, so the activity closes.
 */
class RenbeviaWebViewInterface(private val activity: Activity) {

    @JavascriptInterface
    fun postMessage(message: String) {
        RenbeviaLog.d("Web view message: $message")
        if (message == "buttonClicked") {
            activity.runOnUiThread { activity.finish() }
        }
    }
}
