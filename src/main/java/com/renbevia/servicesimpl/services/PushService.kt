/*
 * Push registration contract: both register calls are synchronous, while unregister returns an
 * Observable.
 */
package com.renbevia.servicesimpl.services

import android.content.Context
import rx.Observable

interface PushService {
    fun registerTokenIfNecessary(token: String, context: Context)
    fun registerIfNecessary(context: Context)
    fun unregister(): Observable<Unit>
}
