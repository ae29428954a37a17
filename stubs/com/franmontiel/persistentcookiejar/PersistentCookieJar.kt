// Stand-in for PersistentCookieJar (com.github.franmontiel, served only from JitPack, not here): an
// OkHttp CookieJar whose cookies are kept in SharedPreferences, so they outlive the process. Expired
// cookies are dropped when read; clear() forgets every cookie.
package com.franmontiel.persistentcookiejar

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class PersistentCookieJar(context: Context) : CookieJar {
    private val preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    /** One entry per cookie, keyed by the cookie's identity (name, domain, path), valued by its Set-Cookie text and url. */
    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = preferences.edit()
        cookies.forEach { cookie ->
            val key = "${if (cookie.secure) "https" else "http"}://${cookie.domain}${cookie.path}|${cookie.name}"
            if (cookie.expiresAt < System.currentTimeMillis()) editor.remove(key)
            else editor.putString(key, "$url\n$cookie")
        }
        editor.apply()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = mutableListOf<String>()
        val cookies = preferences.all.mapNotNull { (key, value) ->
            val (origin, text) = (value as? String)?.split('\n', limit = 2) ?: return@mapNotNull null
            val cookie = Cookie.parse(origin.toHttpUrl(), text) ?: return@mapNotNull null
            if (cookie.expiresAt < now) {
                expired += key
                null
            } else cookie.takeIf { it.matches(url) }
        }
        if (expired.isNotEmpty()) preferences.edit().apply { expired.forEach { remove(it) } }.apply()
        return cookies
    }

    @Synchronized
    fun clear() {
        preferences.edit().clear().apply()
    }
}
