// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the served SDK
// resolves a link through Google Play services and a Firebase project, neither of which exists under
// Robolectric or on this machine. This one hands back the link the opening intent carries (its data
// URI), as a completed Play services Task.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The link a dynamic link resolved to; null when the intent carried none. */
class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> =
        Tasks.forResult(intent?.data?.let { PendingDynamicLinkData(it) })

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
