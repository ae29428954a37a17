package com.renbevia.repositoriesimpl

import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization

/** How a route names the trip an authorization opens: its id, or its shared key. */
fun TripAuthorization.getTripIdentifier(): String = when (this) {
    is TripUserAuthorization -> tripId.toString()
    is TripKeyAuthorization -> tripKey
    else -> throw IllegalArgumentException("Unknown trip authorization $this")
}
