/*
 * Hub connection contract: establishing a connection emits Strings for a trip, and stopping it is
 * synchronous.
 */
package com.renbevia.servicesimpl.services

import rx.Observable

interface RenbeviaHubService {
    fun establishConnection(tripWebId: Long, tripUserWebId: Long?): Observable<String>
    fun stopConnection(tripWebId: Long)
}
