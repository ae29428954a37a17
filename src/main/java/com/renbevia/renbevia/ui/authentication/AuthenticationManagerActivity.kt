package com.renbevia.renbevia.ui.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.core.ProNavigationActivity
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.isPro

class AuthenticationManagerActivity : AppCompatActivity() {
    companion object {
        /**
         * The extra keys must match the ones read in onCreate. creepLink is added only when
         * non-null, so a missing extra reads back as null.
         */
        fun defaultIntent(context: Context, creepLink: String? = null, wasAutomatedLogout: Boolean = false) =
            Intent(context, AuthenticationManagerActivity::class.java).apply {
                creepLink?.let { putExtra("creepLink", it) }
                putExtra("accidentalLogOut", wasAutomatedLogout)
                // Together these flags start a fresh task and clear the old back stack, so this
                // screen becomes its root.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }

    }

    /**
     * This when has no else branch, so adding an AppFlavor fails to compile until the new flavor
     * is classified here and below.
     */
    private val shouldForceStatusBarTextColor: Boolean
        get() = when (appFlavor) {
            AppFlavor.RENBEVIA_PRO,
            AppFlavor.RENBEVIA_PERSONAL,
            AppFlavor.RENBEVIA_TRIP_PLANS -> false
            AppFlavor.OWT_TRIP_PLANS,
            AppFlavor.COCHA_TRIP_PLANS,
            AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS,
            AppFlavor.TRAVEL_OREGON_TRIP_PLANS,
            AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS,
            AppFlavor.WORLDSTRIDES_TRIP_PLANS,
            AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS,
            AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS,
            AppFlavor.METTA_TRIP_PLANS,
            AppFlavor.VENATOR_TRIP_PLANS,
            AppFlavor.QUEENSLAND_TRIP_PLANS,
            AppFlavor.QUEBEC_TOURISM_TRIP_PLANS,
            AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS,
            AppFlavor.KI_CONCERTS_TRIP_PLANS,
            AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS -> true
        }

    private val shouldUseDarkModeStatusBarStyle: Boolean
        get() = when (appFlavor) {
            AppFlavor.RENBEVIA_PRO,
            AppFlavor.RENBEVIA_PERSONAL,
            AppFlavor.RENBEVIA_TRIP_PLANS -> false
            AppFlavor.OWT_TRIP_PLANS,
            AppFlavor.COCHA_TRIP_PLANS,
            AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS,
            AppFlavor.TRAVEL_OREGON_TRIP_PLANS,
            AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS,
            AppFlavor.WORLDSTRIDES_TRIP_PLANS,
            AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS,
            AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS,
            AppFlavor.METTA_TRIP_PLANS,
            AppFlavor.VENATOR_TRIP_PLANS,
            AppFlavor.QUEENSLAND_TRIP_PLANS,
            AppFlavor.QUEBEC_TOURISM_TRIP_PLANS,
            AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS,
            AppFlavor.KI_CONCERTS_TRIP_PLANS,
            AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS -> true
        }

    fun startTripDaysActivity(userId: Long, tripId: Long, tripUserId: Long) {
        // The constructor takes tripUserId before tripId, unlike this method's parameter order.
        val tripAuthorization = TripUserAuthorization(userId, tripUserId, tripId)
        TripDaysActivity.defaultIntent(this, tripAuthorization, tripId, null).apply {
            // Clearing the task keeps Back from returning to the login screen; finish() also ends
            // this activity.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also(::startActivity).also { finish() }
    }

    fun startTripsActivity(userId: Long) {
        (if (appFlavor.isPro) ProNavigationActivity.defaultIntent(this, UserAuthorization(userId))
        else TripPlansNavigationActivity.defaultIntent(this, UserAuthorization(userId))).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also(::startActivity).also { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate. Both SystemBarStyle choices use transparent scrims, so
        // content draws behind the status bar.
        if (shouldForceStatusBarTextColor) {
            val statusBarStyle = if (shouldUseDarkModeStatusBarStyle) SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
                else SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
            enableEdgeToEdge(statusBarStyle = statusBarStyle)
        } else {
            enableEdgeToEdge()
        }
        super.onCreate(savedInstanceState)
        val creepLink: String? = intent?.getStringExtra("creepLink")
        // A missing extra or a null intent both fall back to false.
        val wasAutomatedLogout: Boolean = intent?.getBooleanExtra("accidentalLogOut", false) ?: false
        setContent {
            AuthenticationManager(
                appFlavor, wasAutomatedLogout, creepLink,
                onLoginSuccess = { loginResult: LoginResult ->
                    val tripInfo = loginResult.tripInfo
                    if (!appFlavor.isPro && tripInfo != null) {
                        startTripDaysActivity(loginResult.userId, tripInfo.tripId, tripInfo.tripUserId)
                    } else {
                        startTripsActivity(loginResult.userId)
                    }
                }
            )
        }
    }
}
