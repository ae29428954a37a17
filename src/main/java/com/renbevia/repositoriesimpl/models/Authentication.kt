package com.renbevia.repositoriesimpl.models

import io.realm.RealmObject

/** The stored session: the REST token of the signed-in user (at most one row). */
open class Authentication : RealmObject() {
    var token: String? = null
    var authenticatedWithInviteCodeOnly: Boolean = false
    var userId: Long? = null
}
