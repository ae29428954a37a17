package com.renbevia.travefycommon

/** The trip a login lands on, and the user's membership in it. */
data class TripInfo(val tripId: Long, val tripUserId: Long)
