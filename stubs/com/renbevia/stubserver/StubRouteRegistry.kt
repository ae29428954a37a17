// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): the list of data
// domains it serves. A domain adds its StubRoutes object here, one line each.
package com.renbevia.stubserver

object StubRouteRegistry {
    val all: List<StubRoutes> = listOf(
        UserStubRoutes,
        UsageEventStubRoutes,
        TripStubRoutes,
        HubStubRoutes, ItineraryStubRoutes, TaskStubRoutes, CommentStubRoutes,
    )
}
