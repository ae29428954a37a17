/*
 * Decides which screen follows app launch. onCreate first looks up the logged-in user; the Pro
 * flavor goes straight to pro navigation or login, and other flavors ask Firebase Dynamic Links
 * for a pending link, then either load the linked trip or fall back to normal startup routing.
 * Each successful path ends in launchActivity, which starts the next screen and finishes this one.
 * Opening a trip from a link stores its key under "LastViewedTripKey", which signed-out Trip Plans
 * startup later reads to reopen that trip.
 */
package com.renbevia.renbevia.core

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.hasTaggedPrivateEvents
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.AggregateService
import com.renbevia.servicesimpl.services.TripService
import com.renbevia.servicesimpl.services.UserService
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.progressDialogTheme
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.login.TaggedTripLoginActivity
import com.renbevia.renbevia.login.TaggedTripPresentationMode
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.renbevia.ui.authentication.AuthenticationManagerActivity
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.customTravelAgentWording
import com.renbevia.travefycommon.hasChat
import com.renbevia.travefycommon.isTripPlans
import com.renbevia.travefycommon.unwrap
import com.renbevia.travefycommon.extensions.observeOnMainThread
import com.renbevia.travefycommon.extensions.safeSubscribe
import rx.Observable

class SplashActivity : BaseActivity(-1) {

    /**
     * Services come from ServiceLocator; the activity keeps no other state, so each startup path
     * works only from the logged-in user id passed along.
     */
    private val userService = ServiceLocator.userService
    private val tripService = ServiceLocator.tripService
    private val aggregateService = ServiceLocator.aggregateService

    /**
     * The trip key is the link's last path segment and must be one or more ASCII letters or
     * digits; for example, a link ending in "/abc123?tu=5" gives key "abc123" and tu value "5",
     * while a segment with "-" fails the match and shows the alert.
     */
    private fun handleDeepLink(link: Uri, loggedInUserRecordId: Long?) {
        // A link without a path segment has no key, so it gets the no-trip alert too.
        link.lastPathSegment.orEmpty().also { tripKey ->
            if ("[A-Za-z0-9]+".toRegex().matches(tripKey)) {
                pullTripInfoAndLaunchTrip(tripKey, link.getQueryParameter("tu"), loggedInUserRecordId)
            } else {
                // The alert's only button leads to handleDeepLinkFailure, so a bad link still
                // lands the user in trip plans navigation.
                AlertDialog.Builder(this, R.style.AppTheme_MaterialDialogTheme)
                        .setTitle("No Associated Trip")
                        .setMessage("The link you clicked doesn't have an associated trip. Please contact your ${appFlavor.customTravelAgentWording} for assistance.")
                        .setPositiveButton("OK") { _, _ -> handleDeepLinkFailure(loggedInUserRecordId) }
                        .show()
            }
        }
    }

    /**
     * Signed-in users keep their user authorization in trip plans navigation; signed-out users get
     * a null authorization.
     */
    private fun handleDeepLinkFailure(loggedInUserRecordId: Long?) {
        val userAuthorization = loggedInUserRecordId?.let {
            UserAuthorization(loggedInUserRecordId)
        }
        launchActivity(TripPlansNavigationActivity.defaultIntent(this, userAuthorization))
    }

    private fun handleProStartup(loggedInUserRecordId: Long?) {
        // Pro startup needs a signed-in user; without one the user goes through login, which also
        // logs out.
        if (loggedInUserRecordId != null && appFlavor == AppFlavor.RENBEVIA_PRO) {
            launchActivity(ProNavigationActivity.defaultIntent(this, UserAuthorization(loggedInUserRecordId)))
        } else {
            redirectToProperLoginScreen()
        }
    }

    private fun handleStartup(loggedInUserRecordId: Long?) {
        if (loggedInUserRecordId != null) {
            // A stored user that did not authenticate with a password is sent to login instead of
            // into a trip.
            if (!userService.isAuthenticatedWithPassword(loggedInUserRecordId)) {
                redirectToProperLoginScreen()
                return
            }

            val bestReport = tripService.appStartupOnlyGetBestTripReport(loggedInUserRecordId).unwrap().unwrapped

            if (bestReport == null) {
                launchActivity(TripPlansNavigationActivity.defaultIntent(this, UserAuthorization(loggedInUserRecordId)))
            } else {
                val authorization = TripUserAuthorization(loggedInUserRecordId, bestReport.second, bestReport.first.id!!)
                launchActivity(TripDaysActivity.defaultIntent(this, authorization, bestReport.first.id!!, null))
            }
        } else {
            // This key is written by startTripDaysActivity each time a trip opens from a link.
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
            val tripKey = sharedPrefs.getString("LastViewedTripKey", null)

            // Signed-out Trip Plans users reopen the last viewed trip
            if (tripKey != null && appFlavor.isTripPlans) {
                val tripKeyAuth = TripKeyAuthorization(tripKey, null)

                val trip = tripService.appStartupOnlyGetBestTripKeyTrip(tripKey)

                if (trip != null) {
                    // A trip with tagged private events must pass the tagged-trip login before its
                    // days are shown.
                    if (trip.hasTaggedPrivateEvents()) {
                        launchActivity(TaggedTripLoginActivity.defaultIntent(this, TaggedTripPresentationMode.TAGGEDTRIP, tripKeyAuth, trip.id, null))
                    } else {
                        launchActivity(TripDaysActivity.defaultIntent(this, tripKeyAuth, trip.id!!, null))
                    }
                } else {
                    redirectToProperLoginScreen()
                }
            } else {
                redirectToProperLoginScreen()
            }
        }
    }

    /**
     * Finishing right after starting keeps this activity off the back stack, so Back never returns
     * to the splash.
     */
    private fun launchActivity(intent: Intent) {
        startActivity(intent)
        finish()
    }

    private fun pullTripInfoAndLaunchTrip(tripKey: String, tuParam: String?, loggedInUserRecordId: Long?) {
        // The dialog is indeterminate and cancelable, and it is dismissed on each outcome of the
        // chain below.
        val progressDialog = ProgressDialog.show(progressDialogTheme(),
                null, "Loading Your Trip…", true, true)

        val tripAuthorization = TripKeyAuthorization(tripKey, loggedInUserRecordId)

        // The startup data value is discarded; the chain only waits for this load before fetching
        // the trip with the same key authorization.
        aggregateService.appStartupData(tripAuthorization, appFlavor.hasChat, true, true, tuParam)
                .observeOnMainThread()
                .flatMap {
                    tripService.getTrip(tripAuthorization).map { trip ->
                        Pair(trip, tripAuthorization)
                    }
                }.flatMap { tripAndAuthorization ->
                    val (trip, authorization) = tripAndAuthorization
                    val userId = authorization.userId
                    if (userId != null) {
                        // The trip-user id may come back null, which the Long? type of the Triple
                        // allows; later checks treat null as not being a member of the trip.
                        val tripUserIdMaybe = tripService.getTripUserIdAsync(trip.id!!, userId)
                        tripUserIdMaybe.map { tripUserId ->
                            Triple<Trip, Long?, Long?>(trip, userId, tripUserId)
                        }
                    } else {
                        Observable.just(Triple<Trip, Long?, Long?>(trip, null, null))
                    }
                }.subscribeOnMainThread({ tripAndUserIds ->

                    val (trip, userId, tripUserId) = tripAndUserIds

                    // A trip with tagged private events needs a login screen unless the user is
                    // already a trip member or the trip is assignable to a member; a signed-in
                    // non-member gets the logout variant, a signed-out visitor the plain one.
                    if (trip.hasTaggedPrivateEvents() && tripUserId == null && !trip.isAssignableToTripMember()) {
                        val tripKeyAuthorization = TripKeyAuthorization(tripKey, userId)

                        progressDialog.dismiss()

                        val intent = if (userId != null) {
                            TaggedTripLoginActivity.defaultIntent(this, TaggedTripPresentationMode.TAGGEDTRIPLOGOUT, tripKeyAuthorization, trip.id, null)
                        } else {
                            TaggedTripLoginActivity.defaultIntent(this, TaggedTripPresentationMode.TAGGEDTRIP, tripKeyAuthorization, trip.id, null)
                        }
                        launchActivity(intent)
                    } else {
                        // Full trip-user authorization is used only when both ids are known;
                        // otherwise access stays by key, still carrying the user id if signed in.
                        val tripAuthorization = if (userId != null && tripUserId != null) {
                            TripUserAuthorization(userId, tripUserId, trip.id!!)
                        } else {
                            TripKeyAuthorization(tripKey, userId)
                        }

                        startTripDaysActivity(tripAuthorization, trip.id!!, tripKey, progressDialog)
                    }

                }, {
                    progressDialog.dismiss()
                    // If the activity is already finishing, no alert is built on it.
                    if (isFinishing) return@subscribeOnMainThread

                    AlertDialog.Builder(this, R.style.AppTheme_MaterialDialogTheme)
                            .setTitle("Error Loading Your Trip")
                            .setMessage("There was a problem loading your trip. Check your connection and try again.")
                            .setPositiveButton("OK") { _, _ -> handleDeepLinkFailure(loggedInUserRecordId) }
                            .show()
                })
    }

    private fun redirectToProperLoginScreen() {
        // Logout is started without waiting for it to complete; navigation continues at once.
        userService.logout().safeSubscribe()

        // Clearing the task makes the authentication screen the root of a fresh task, so no
        // earlier screen can be reached with Back.
        val intent = AuthenticationManagerActivity
                .defaultIntent(context!!)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        launchActivity(intent)
    }

    private fun startTripDaysActivity(tripAuthorization: TripAuthorization, tripId: Long, tripKey: String, progressDialog: ProgressDialog) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The key is saved before the current trip is set, so a later signed-out Trip Plans
        // startup can reopen this trip even if that step fails.
        sharedPrefs.edit {
            putString("LastViewedTripKey", tripKey)
        }

        // Key access carries the signed-in user's id, or null when signed out, so only then is the
        // current trip set with a null user id.
        val userId = (tripAuthorization as? TripUserAuthorization)?.userId ?: (tripAuthorization as? TripKeyAuthorization)?.userId
        // Navigation waits for the current trip id to be stored, and subscribeOnLifecycle ties
        // that wait to this activity's lifecycle.
        tripService.setCurrentTripId(tripId, userId)
                .subscribeOnLifecycle(onCompleted = {
                    if (!isFinishing) {
                        // The dialog is dismissed only while the activity is not finishing.
                        progressDialog.dismiss()
                    }
                    val intent = TripDaysActivity.defaultIntent(context!!, tripAuthorization, tripId, null)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    launchActivity(intent)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userService.appStartupOnlyFindLoggedInAsync().subscribeOnMainThread({ user ->
            val loggedInUserRecordId = user?.id

            // The Pro flavor never checks for dynamic links.
            when (appFlavor) {
                AppFlavor.RENBEVIA_PRO -> {
                    handleProStartup(loggedInUserRecordId)
                }
                else -> {
                    FirebaseDynamicLinks
                            .getInstance()
                            .getDynamicLink(intent)
                            .addOnSuccessListener { pendingDynamicLinkData ->
                                if (pendingDynamicLinkData != null && pendingDynamicLinkData.link != null) {
                                    val link = pendingDynamicLinkData.link!!
                                    handleDeepLink(link, loggedInUserRecordId)
                                } else {
                                    handleStartup(loggedInUserRecordId)
                                }
                            }
                            .addOnFailureListener { e ->
                                AlertDialog.Builder(this, R.style.AppTheme_MaterialDialogTheme)
                                        .setTitle("Error Loading Your Trip")
                                        .setMessage("There was a problem loading your trip. Check your connection and try again.")
                                        .setPositiveButton("OK") { _, _ -> handleDeepLinkFailure(loggedInUserRecordId) }
                                        .show()
                                // The alert is shown before logging; its button leads to trip
                                // plans navigation just like a bad link.
                                RenbeviaLog.e("Failed to open dynamic link: ${e.localizedMessage}")
                            }
                }
            }
        }, { redirectToProperLoginScreen() })
    }
}
