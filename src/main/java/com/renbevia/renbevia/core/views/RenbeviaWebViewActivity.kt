package com.renbevia.renbevia.core.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renbevia.servicesimpl.ServiceLocator
import okhttp3.HttpUrl
import org.json.JSONObject
import java.net.URL

/**
 * Full-screen WebView for the URL in the intent. Auth cookies for that URL's scheme and host are
 * set before loading, and the auth map is written to localStorage on every page start of that
 * scheme and host.
 */
class RenbeviaWebViewActivity: Activity() {

    private lateinit var webView: WebView
    private var initialUrl: String? = null
    private var awsAuthInfo: HashMap<String, String>? = null
    private val authenticationService = ServiceLocator.authenticationService


    /**
     * Builds one script of setItem calls, one per map entry. Nothing runs when no auth map was
     * passed.
     */
    private fun addCognitoTokenScript(webView: WebView) {
        awsAuthInfo?.let {
            var js = ""
            for((key, value) in it) {
                // Quote as JS string literals so keys and values cannot break out of the script
                js += "window.localStorage.setItem(${JSONObject.quote(key)}, ${JSONObject.quote(value)}); "
            }

            webView.evaluateJavascript(js) { }
        }
    }

    /**
     * The script calls the object registered as androidMessageHandler in onCreate, so both names
     * must stay the same.
     */
    private fun loadPostMessageScript(webView: WebView) {
        // JS to post a message to Android when element is clicked
        val js = """javascript:(function f() {
                        var element = document.querySelector("html body");
                        var message = 'buttonClicked';
                        element.addEventListener('click', function() {
                            androidMessageHandler.postMessage(message);
                        });
                      })()
                    """

        webView.evaluateJavascript(js) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialUrl = intent.getStringExtra(EXTRA_RENBEVIA_WEBVIEW_URL)
        awsAuthInfo =  intent.getSerializableExtra(EXTRA_RENBEVIA_WEBVIEW_AUTH) as HashMap<String, String>?

        val webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadPostMessageScript(view!!)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs on every navigation, so each new page on the opened URL's scheme and host gets
                // the localStorage entries again; a page elsewhere never gets them.
                val page = Uri.parse(url.orEmpty())
                val opened = Uri.parse(initialUrl.orEmpty())
                if (page.scheme == opened.scheme && page.host == opened.host) addCognitoTokenScript(view!!)
            }
        }

        webView = WebView(this).apply {
            this.webViewClient = webViewClient
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // This name is the global that injected scripts call; renaming it here breaks
            // loadPostMessageScript.
            addJavascriptInterface(RenbeviaWebViewInterface(this@RenbeviaWebViewActivity), "androidMessageHandler")
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        // Needs a valid absolute URL. A missing or malformed extra throws here, before any cookie
        // is set.
        val url = URL(initialUrl)

        // Only scheme and host are kept, so the page's path, port and query never change which
        // cookies are fetched.
        val baseUrlForCookies = HttpUrl.Builder()
            .scheme(url.protocol)
            .host(url.host)
            .build()
        val cookies = authenticationService.getCookiesForUrl(baseUrlForCookies)
        cookies.forEach {
                // Only name and value are copied, and the cookie's domain is used as the URL it is
                // stored for.
                cookie -> CookieManager.getInstance().setCookie(cookie.domain, "${cookie.name}=${cookie.value}")
        }

        setContentView(webView)
        // Cookies were set above so the first request already carries them.
        initialUrl?.let {
            webView.loadUrl(it)
        }
    }

    companion object {
        // Default Intent for launching this activity
        fun defaultIntent(context: Context, initialUrl: String, awsAuthInfo: HashMap<String,String>?): Intent {
            return Intent(context, RenbeviaWebViewActivity::class.java)
                .putExtra(EXTRA_RENBEVIA_WEBVIEW_URL, initialUrl)
                .putExtra(EXTRA_RENBEVIA_WEBVIEW_AUTH, awsAuthInfo)
        }
    }
}
