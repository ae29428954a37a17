package com.renbevia.servicesimpl.services.implementations

import com.renbevia.travefycommon.TripInfo

/** A finished sign-in: who is signed in, and the trip it opens, if any. */
data class LoginResult(val userId: Long, val tripInfo: TripInfo?)
