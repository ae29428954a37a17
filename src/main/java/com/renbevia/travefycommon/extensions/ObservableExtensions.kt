package com.renbevia.travefycommon.extensions

import com.renbevia.travefycommon.RenbeviaLog
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Subscribes with optional callbacks. An error without an onError callback is logged instead of
 * crashing the app.
 */
fun <T> Observable<T>.safeSubscribe(
    onNext: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    onCompleted: (() -> Unit)? = null,
): Subscription = subscribe(
    { onNext?.invoke(it) },
    { error -> onError?.invoke(error) ?: RenbeviaLog.e("Unhandled error in subscription: ${error.localizedMessage}", error) },
    { onCompleted?.invoke() },
)

/** Drops null items. */
fun <T> Observable<T>.filterOutNulls(): Observable<T & Any> = filter { it != null }.map { it!! }

/** Maps each non-null item and keeps only the non-null results. */
fun <T, R : Any> Observable<T>.takeIfNotNull(map: (T & Any) -> R?): Observable<R> =
    filterOutNulls().map { map(it) }.filterOutNulls()

/**
 * The cached items, with [refresh] fetching them from the server alongside; a failed refresh is
 * logged and leaves what the cache shows.
 */
fun <T, R> Observable<T>.refreshedAlongside(refresh: Observable<R>, what: String): Observable<T> = mergeWith(
    refresh.doOnError { RenbeviaLog.e("Failed to refresh $what: ${it.localizedMessage}") }
        .onErrorResumeNext(Observable.empty())
        .flatMap { Observable.empty<T>() }
)
