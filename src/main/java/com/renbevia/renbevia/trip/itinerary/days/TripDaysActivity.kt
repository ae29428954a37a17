package com.renbevia.renbevia.trip.itinerary.days

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.core.uibases.Navigatable
import com.renbevia.renbevia.databinding.TripdaysActivityBinding
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import org.jetbrains.anko.intentFor

/**
 * A trip's days, in a drawer. The intent carries "tripAuthorization", "tripId" and, optionally,
 * "dayId", a day the list scrolls to.
 */
class TripDaysActivity : BaseActivity(R.layout.tripdays_activity), Navigatable {

    companion object {
        fun defaultIntent(context: Context, tripAuthorization: TripAuthorization, tripId: Long, dayId: Long?): Intent =
            context.intentFor<TripDaysActivity>("tripAuthorization" to tripAuthorization, "tripId" to tripId, "dayId" to dayId)
    }

    private lateinit var binding: TripdaysActivityBinding

    override var drawerToggle: ActionBarDrawerToggle? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TripdaysActivityBinding.bind(findViewById(R.id.tripdays_activity_drawer))
        binding.tripdaysActivityNavigationview.setNavigationItemSelectedListener { item ->
            binding.tripdaysActivityDrawer.closeDrawer(GravityCompat.START)
            if (item.itemId == R.id.tripdays_drawer_trips) {
                // The trips list is the screen that opened this one; a start that opened the days
                // directly has none beneath, so the Trip Plans shell opens in its place.
                if (isTaskRoot) startActivity(TripPlansNavigationActivity.defaultIntent(this, signedInUser()))
                finish()
            }
            true
        }
        // BaseActivity made the fragment's toolbar the action bar; the drawer toggle goes on it.
        toolbar?.let { attachDrawerToggle(it) }
    }

    /** The user the trip was opened for; null for a trip opened by its key while signed out. */
    private fun signedInUser(): UserAuthorization? =
        when (val authorization = intent.getParcelableExtra<TripAuthorization>("tripAuthorization")) {
            is TripUserAuthorization -> authorization.userId
            is TripKeyAuthorization -> authorization.userId
            else -> null
        }?.let { UserAuthorization(it) }

    private fun attachDrawerToggle(toolbar: Toolbar) {
        drawerToggle = ActionBarDrawerToggle(
            this, binding.tripdaysActivityDrawer, toolbar, R.string.tripdays_drawer_open, R.string.tripdays_drawer_close
        ).also {
            binding.tripdaysActivityDrawer.addDrawerListener(it)
            it.syncState()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.tripdaysActivityDrawer.isDrawerOpen(GravityCompat.START)) {
            binding.tripdaysActivityDrawer.closeDrawer(GravityCompat.START)
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
