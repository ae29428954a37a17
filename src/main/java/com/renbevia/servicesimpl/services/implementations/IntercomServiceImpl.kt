package com.renbevia.servicesimpl.services.implementations

import com.renbevia.servicesimpl.services.IntercomService
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration

class IntercomServiceImpl : BaseServiceImpl(), IntercomService {
    /** The hash is set first, so Intercom can verify the identity the login carries. */
    override fun setUserId(userId: Long, username: String, identityHash: String?) {
        identityHash?.let { Intercom.client().setUserHash(it) }
        Intercom.client().loginIdentifiedUser(Registration.create().withUserId(userId.toString()).withEmail(username))
    }
}
