package com.renbevia.repositoriesimpl.repositories

import rx.Observable

interface RenbeviaHubRepository {
    /** The live messages about the trip's changes, while subscribed. */
    fun connect(tripWebId: Long, tripUserWebId: Long?): Observable<String>
    fun disconnect(tripWebId: Long)
}
