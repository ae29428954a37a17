/*
 * Collects small process-wide helpers: a connectivity flag kept current by a ReactiveNetwork
 * subscription, checks on which thread the caller is running, and extension functions for null and
 * predicate tests. The subscription callback writes hasInternet and hasInternet() only reads it,
 * so the flag reflects the latest connectivity event.
 */
package com.renbevia.travefycommon

import android.net.NetworkInfo
import android.os.Looper
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork
import com.renbevia.travefycommon.extensions.safeSubscribe

// Subscribed on first use of hasInternet() and keeps the connectivity flag up to date
private val reactiveNetworkSub = lazy {
    ReactiveNetwork.observeNetworkConnectivity(globalContext).safeSubscribe({
        hasInternet = it.state == NetworkInfo.State.CONNECTED
        RenbeviaLog.v("HasInternet=" + hasInternet)
    })
}
/**
 * Starts as true, so hasInternet() reports a connection until the first connectivity event
 * arrives.
 */
private var hasInternet = true

/**
 * Returns true if any element is null or blank; an empty list returns false.
 */
fun List<String?>.areAnyNullOrBlank(): Boolean {
    var noNulls = true
    forEach {
        if (it.isNullOrBlank()) { noNulls = false }
    }
    return !noNulls
}

fun discard(value: Any?) {}

fun failOnBackgroundThread(msg: String) {
    if (Looper.getMainLooper().thread != Thread.currentThread()) {
        throw IllegalStateException(msg)
    }
}

fun failOnMainThread(msg: String) {
    if (Looper.getMainLooper().thread == Thread.currentThread()) {
        throw IllegalStateException(msg)
    }
}

fun hasInternet() : Boolean {
    reactiveNetworkSub.value
    return hasInternet
}

fun <T, R> T.ifNotNull(whenNotNull: (T) -> R): NotNullChainer<T, R> = NotNullChainer(this, whenNotNull)
fun <T, R> T.letIf(predicate: (T) -> Boolean, block: (T) -> R) { if (predicate(this)) block(this) }
fun <T : Any> T?.unwrap(): ChainLink<T> = ChainLink(this)
/**
 * A single null among the arguments yields Chainer(null); otherwise the arguments are passed on in
 * order as a list of non-null values.
 */
fun <T: Any> unwraps(vararg optionals: T?) : Chainer<T> {
    if (optionals.any { it == null }) {
        return Chainer(null)
    }
    return Chainer(optionals.map { it!! })
}
