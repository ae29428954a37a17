package com.renbevia.renbevia.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.globalContext

/** Opens the url in the browser; a blank url, or one no app can open, does nothing. */
fun Context.openWebPage(url: String?) {
    if (url.isNullOrBlank()) return
    val withScheme = if (Uri.parse(url).scheme == null) "https://$url" else url
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(withScheme))
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startIfPossible(intent)
}

fun Fragment.openWebPage(url: String?) {
    context?.openWebPage(url)
}

/** Opens this url in the browser. */
fun String.openWebPage() {
    globalContext.openWebPage(this)
}

/** Opens the dialer with the number filled in. */
fun Fragment.callPhone(phone: String?) {
    if (phone.isNullOrBlank()) return
    context?.startIfPossible(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
}

/** Whether the device can place calls: it has telephony and an app that dials. */
fun Fragment.canMakeCalls(): Boolean {
    val packageManager = context?.packageManager ?: return false
    return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(packageManager) != null
}

private fun Context.startIfPossible(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        RenbeviaLog.e("No app can open ${intent.data}", e)
    }
}
