package com.renbevia.renbevia.trip.itinerary.idea

import android.content.Context
import android.content.Intent
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.travefycommon.TripAuthorization
import org.jetbrains.anko.intentFor

/** What TripIdeaFragment needs from its host: the idea it shows. */
interface TripIdeaActivityCallbacks {
    val tripIdeaId: Long
}

/** Hosts TripIdeaFragment (statically, in activity_trip_idea) for the idea in its intent. */
class TripIdeaActivity : BaseActivity(R.layout.activity_trip_idea), TripIdeaActivityCallbacks {

    override val tripIdeaId: Long by lazy { intent.getLongExtra("tripIdeaId", -1L) }

    companion object {
        fun defaultIntent(context: Context, tripAuthorization: TripAuthorization, tripIdeaId: Long): Intent =
            context.intentFor<TripIdeaActivity>("tripAuthorization" to tripAuthorization, "tripIdeaId" to tripIdeaId)
    }
}
