// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk): it resolves, but its
// graph of ~20 libraries (Compose, Coil, its own Twig/Nexus clients) and 7,700 resources do not fit
// this build, and it needs its service. This keeps the identity the app logs in with (user id, email,
// verification hash), which is all the app hands it; push messages never arrive here.
package io.intercom.android.sdk

import io.intercom.android.sdk.identity.Registration

class Intercom private constructor() {
    /** The identified user, and the hash that verifies it; null when logged out. */
    var registration: Registration? = null
        private set
    var userHash: String? = null
        private set

    fun setUserHash(hash: String) {
        userHash = hash
    }

    fun loginIdentifiedUser(registration: Registration) {
        this.registration = registration
    }

    fun logout() {
        registration = null
        userHash = null
    }

    /** Opens the conversation of a push message waiting to be shown; none arrive through this stand-in. */
    fun handlePushMessage() {}

    companion object {
        private val instance = Intercom()

        @JvmStatic
        fun client(): Intercom = instance
    }
}
