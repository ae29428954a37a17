/*
 * Hosts the invite screen in the activity_invite layout. defaultIntent builds an Intent for it
 * that carries the trip user authorization as an extra under the key "tripUserAuthorization".
 */
package com.renbevia.renbevia.trip.invite

import android.content.Context
import android.content.Intent

import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.uibases.TripUserAuthenticatedActivity
import com.renbevia.travefycommon.TripUserAuthorization

import org.jetbrains.anko.intentFor

class InviteActivity : TripUserAuthenticatedActivity(R.layout.activity_invite) {

    companion object {
        /**
         * The string key here is the only link to whoever reads the extra back, so changing it
         * breaks that lookup.
         */
        fun defaultIntent(context: Context, tripUserAuthorization: TripUserAuthorization): Intent =
                context.intentFor<InviteActivity>("tripUserAuthorization" to tripUserAuthorization)
    }

}
