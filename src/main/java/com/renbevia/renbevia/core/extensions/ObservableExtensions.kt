package com.renbevia.renbevia.core.extensions

import com.renbevia.travefycommon.RenbeviaLog
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Subscribes with the callbacks running on the main thread. An error goes to onError and is
 * logged when shouldReportError says so; an error without onError is always logged rather than
 * crashing the app.
 */
fun <T> Observable<T>.subscribeOnMainThread(
    onNext: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    shouldReportError: (Throwable) -> Boolean = { true }
): Subscription = observeOn(AndroidSchedulers.mainThread()).subscribe(
    { onNext?.invoke(it) },
    { error ->
        if (onError == null || shouldReportError(error)) {
            RenbeviaLog.e("Error in subscription: ${error.localizedMessage}", error)
        }
        onError?.invoke(error)
    },
    { onComplete?.invoke() }
)

// The same subscription under the other parameter names callers use.

@JvmName("subscribeOnMainThreadOnSuccess")
fun <T> Observable<T>.subscribeOnMainThread(
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Subscription = subscribeOnMainThread(onSuccess, onError, onComplete, { true })

@JvmName("subscribeOnMainThreadSuccess")
fun <T> Observable<T>.subscribeOnMainThread(
    success: ((T) -> Unit)? = null,
    error: ((Throwable) -> Unit)? = null,
    complete: (() -> Unit)? = null
): Subscription = subscribeOnMainThread(success, error, complete, { true })

@JvmName("subscribeOnMainThreadOf")
fun <T> subscribeOnMainThread(
    observable: Observable<T>,
    onSuccess: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Subscription = observable.subscribeOnMainThread(onSuccess, onError, onComplete, { true })
