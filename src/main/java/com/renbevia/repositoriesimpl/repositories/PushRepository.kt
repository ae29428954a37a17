/*
 * Registers or unregisters a device push token; neither call returns data.
 */
package com.renbevia.repositoriesimpl.repositories

import rx.Observable

interface PushRepository {
    fun registerToken(pushToken: String): Observable<Unit>
    fun unregisterToken(pushToken: String): Observable<Unit>
}
