/*
 * Holds the user data that a login returns, including an optional TripInfo built from a pair of
 * ids.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.models.User
import com.renbevia.travefycommon.TripInfo

data class UserLoginResult(
    val userId: Long,
    val username: String,
    val hasNativeApps: Boolean,
    val recentlyViewTripId: Long?,
    val tripInfo: TripInfo?,
    val intercomIdentityVerificationHash: String?
) {
    /**
     * Requires a non-null user.id, or the !! throws NullPointerException; a null username becomes
     * an empty string, and a missing subscription profile gives hasNativeApps false.
     */
    constructor(user: User, tripInfo: Pair<Long, Long>?) : this(
        userId = user.id!!,
        username = user.username ?: "",
        hasNativeApps = user.subscriptionProfile?.hasNativeApps ?: false,
        recentlyViewTripId = user.recentlyViewedTripId,
        tripInfo = tripInfo?.let { TripInfo(it.first, it.second) },
        intercomIdentityVerificationHash = user.intercomIdentityVerificationHash
    )
}
