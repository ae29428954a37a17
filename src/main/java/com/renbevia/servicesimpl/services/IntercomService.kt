package com.renbevia.servicesimpl.services

/** The in-app support chat. */
interface IntercomService {
    /** Identifies the signed-in user; [identityHash] is the server's identity verification hash. */
    fun setUserId(userId: Long, username: String, identityHash: String?)
}
