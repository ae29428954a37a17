package com.renbevia.repositoriesimpl.models

import io.realm.Realm
import io.realm.RealmObject

/** A user as the server sends it and as it is cached. [recentlyUsedTripId] is local only. */
open class User : PrimaryKeyModel() {
    var id: Long? = null
    var username: String? = null
    var email: String? = null
    var fullName: String? = null
    var imageUrl: String? = null
    var isSysAdmin: Boolean? = null
    var teamId: Long? = null
    var subscriptionProfile: SubscriptionProfile? = null
    var recentlyViewedTripId: Long? = null
    var recentlyUsedTripId: Long? = null
    var intercomIdentityVerificationHash: String? = null
}

open class SubscriptionProfile : RealmObject() {
    var hasNativeApps: Boolean? = null
    var subscriptionStatusDisplay: SubscriptionStatusDisplay? = null
}

open class SubscriptionStatusDisplay : RealmObject() {
    var name: String? = null

    fun displayName(): String = name ?: "none"
}

/** Copies what the server sent onto this cached user; the local primary key and recentlyUsedTripId stay. */
fun User.mergeWithNetwork(network: User, realm: Realm) {
    id = network.id
    username = network.username
    email = network.email
    fullName = network.fullName
    imageUrl = network.imageUrl
    isSysAdmin = network.isSysAdmin
    teamId = network.teamId
    subscriptionProfile = network.subscriptionProfile?.let { realm.copyToRealmOrUpdate(it) }
    recentlyViewedTripId = network.recentlyViewedTripId
    intercomIdentityVerificationHash = network.intercomIdentityVerificationHash
}
