/*
 * Holds build-wide configuration: constant URLs and preference keys, plus values derived lazily
 * from the running package. The package name selects an AppFlavor, and that flavor together with
 * the isDebug, isTesting and isBeta flags picks the server base URL and the terms page.
 * globalContext and the three flags must be assigned before any lazy value that reads them is
 * first used, because each lazy value is computed once and then kept for the life of the process.
 * Only hostOverride reads stored preferences on every access.
 */
package com.renbevia.travefycommon

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager

const val CochaUrl = "https://partner-one.example/"
const val DareToExploreUrl = "https://partner-two.example/"
const val ExpeditionPartnersUrl = "https://partner-three.example"
const val HighClassTravelUrl = "https://partner-four.example"
/**
 * Preference key under which hostOverride keeps its string in the default shared preferences.
 */
const val HostOverrideKey = "HostOverride"
const val KiConcertsUrl = "https://partner-five.example"
const val LastAutoRefreshTimeKey = "LastAutoRefreshTime"
const val LastProTabNavigationSelectionKey = "LastProTabNavigationSelection"
const val LastPushNotificationRequestTime = "LastPushNotificationRequestTime"
const val LastViewedTripKeyKey = "LastViewedTripKey"
const val LocalUrl = "http://10.0.2.2:51035/"
const val MettaUrl = "https://partner-six.example"
const val OwtUrl = "https://partner-seven.example/"
const val ProdUrl = "https://app.example/"
const val QuebecTourismUrl = "https://partner-eight.example"
const val QueenslandUrl = "https://partner-nine.example"
const val TravelAlbertaUrl = "https://partner-ten.example"
const val TravelOregonUrl = "https://partner-eleven.example/"
const val TravelPortlandUrl = "https://partner-twelve.example"
const val TripPlansUrl = "https://companion.example"
const val VenatorUrl = "https://partner-thirteen.example"
const val WorldTravelHoldingsUrl = "https://partner-fourteen.example"
const val WorldstridesUrl = "https://partner-fifteen.example"
private const val partnerTermsOfServiceUrl = "https://app.example/partner-terms-of-use-privacy-policy"

/**
 * An unknown package throws IllegalStateException, and because lazy keeps only a successful
 * result, every later read runs the mapping again and throws again. Adding a package here needs a
 * new AppFlavor entry, which the exhaustive when blocks in baseUrl and termsOfServiceUrl then
 * force to be handled.
 */
val appFlavor : AppFlavor by lazy {
    return@lazy when (appIdentifier) {
        "com.renbevia.go" -> AppFlavor.RENBEVIA_PERSONAL
        "com.renbevia.tripplans" -> AppFlavor.RENBEVIA_TRIP_PLANS
        "com.renbevia.pro" -> AppFlavor.RENBEVIA_PRO
        "com.renbevia.owt.tripplans" -> AppFlavor.OWT_TRIP_PLANS
        "com.renbevia.cocha.tripplans" -> AppFlavor.COCHA_TRIP_PLANS
        "com.renbevia.daretoexplore.tripplans" -> AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS
        "com.renbevia.traveloregon.tripplans" -> AppFlavor.TRAVEL_OREGON_TRIP_PLANS
        "com.renbevia.travelalberta.tripplans" -> AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS
        "com.renbevia.worldstrides.tripplans" -> AppFlavor.WORLDSTRIDES_TRIP_PLANS
        "com.renbevia.travelplannersapp.tripplans" -> AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS
        "com.renbevia.travelportland.tripplans" -> AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS
        "com.renbevia.metta.tripplans" -> AppFlavor.METTA_TRIP_PLANS
        "com.renbevia.kiconcerts.tripplans" -> AppFlavor.KI_CONCERTS_TRIP_PLANS
        "com.renbevia.expeditionpartners.tripplans" -> AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS
        "com.renbevia.venator.tripplans" -> AppFlavor.VENATOR_TRIP_PLANS
        "com.renbevia.highclasstravel.tripplans" -> AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS
        "com.renbevia.quebectourism.tripplans" -> AppFlavor.QUEBEC_TOURISM_TRIP_PLANS
        "com.renbevia.queensland.tripplans" -> AppFlavor.QUEENSLAND_TRIP_PLANS
        else -> throw IllegalStateException("Couldn't find AppFlavor for package id ${globalContext.packageName}")
    }
}

val appIdentifier by lazy { globalContext.packageName }
/**
 * Passing flags 0 to getPackageInfo fetches only the basic package info, which is all that
 * versionCode needs.
 */
val appVersionCode by lazy { globalContext.packageManager.getPackageInfo(appIdentifier, 0).versionCode}
/**
 * The branches are checked in order: debug and testing builds both go to Stages.Stage.url, and
 * hostOverride is consulted only when isBeta is true, so an override stored while isBeta is false
 * is ignored. The value is computed once, so setting hostOverride after the first read leaves
 * baseUrl unchanged until the process restarts.
 */
val baseUrl by lazy {
    when {
        isDebug -> Stages.Stage.url
        isTesting -> Stages.Stage.url
        isBeta && hostOverride != null -> hostOverride!!
        else -> {
            // This when has no else branch, so the compiler requires one arm for each AppFlavor
            // entry; the three RENBEVIA_ flavors share ProdUrl.
            when(appFlavor) {
                AppFlavor.RENBEVIA_PERSONAL,
                AppFlavor.RENBEVIA_TRIP_PLANS,
                AppFlavor.RENBEVIA_PRO -> ProdUrl
                AppFlavor.OWT_TRIP_PLANS -> OwtUrl
                AppFlavor.COCHA_TRIP_PLANS -> CochaUrl
                AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS -> DareToExploreUrl
                AppFlavor.TRAVEL_OREGON_TRIP_PLANS -> TravelOregonUrl
                AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS -> TravelAlbertaUrl
                AppFlavor.WORLDSTRIDES_TRIP_PLANS -> WorldstridesUrl
                AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS -> TravelPortlandUrl
                AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS -> WorldTravelHoldingsUrl
                AppFlavor.METTA_TRIP_PLANS -> MettaUrl
                AppFlavor.VENATOR_TRIP_PLANS -> VenatorUrl
                AppFlavor.QUEENSLAND_TRIP_PLANS -> QueenslandUrl
                AppFlavor.QUEBEC_TOURISM_TRIP_PLANS -> QuebecTourismUrl
                AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS -> ExpeditionPartnersUrl
                AppFlavor.KI_CONCERTS_TRIP_PLANS -> KiConcertsUrl
                AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS -> HighClassTravelUrl
            }
        }
    }
}
/**
 * Must be assigned before appIdentifier, appFlavor, baseUrl, hostOverride or hasInternet() is
 * used, since each of them reads it.
 */
var globalContext: Context by SetOnceDelegate()
val osVersion by lazy {  Build.VERSION.RELEASE }
/**
 * Flavors without their own terms page fall back to partnerTermsOfServiceUrl. As in baseUrl, this
 * when is exhaustive over AppFlavor, so any new flavor must be placed in one of its arms.
 */
val termsOfServiceUrl by lazy { when(appFlavor) {
    AppFlavor.RENBEVIA_PERSONAL,
    AppFlavor.RENBEVIA_TRIP_PLANS,
    AppFlavor.RENBEVIA_PRO -> "https://app.example/terms-of-use-privacy-policy"
    AppFlavor.TRAVEL_OREGON_TRIP_PLANS -> "http://partner-eleven-home.example/legal/"
    AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS -> "https://www.partner-ten-home.example/privacy-policy"
    AppFlavor.WORLDSTRIDES_TRIP_PLANS -> "https://partner-fifteen-home.example/privacy-policy/"
    AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS -> "https://www.partner-twelve-home.example/about-us/privacy/"
    AppFlavor.VENATOR_TRIP_PLANS -> "https://www.partner-thirteen-home.example/terms-and-conditions"
    AppFlavor.KI_CONCERTS_TRIP_PLANS -> "https://www.partner-five-home.example/terms-conditions/"
    AppFlavor.OWT_TRIP_PLANS,
    AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS,
    AppFlavor.METTA_TRIP_PLANS,
    AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS,
    AppFlavor.QUEENSLAND_TRIP_PLANS,
    AppFlavor.QUEBEC_TOURISM_TRIP_PLANS,
    AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS,
    AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS,
    AppFlavor.COCHA_TRIP_PLANS -> partnerTermsOfServiceUrl
}}
/**
 * These three flags feed baseUrl, which checks isDebug first, isTesting second and isBeta last.
 */
var isTesting: Boolean by SetOnceDelegate()
var isDebug: Boolean by SetOnceDelegate()
var isBeta: Boolean by SetOnceDelegate()
/**
 * Not cached: each get reads the default shared preferences. Each set writes with commit(), which
 * blocks the calling thread until the write finishes. Passing null removes the key rather than
 * storing a null value.
 */
var hostOverride : String?
    get() { return PreferenceManager.getDefaultSharedPreferences(globalContext).getString(HostOverrideKey, null) }
    set(value : String?) {
        if(value != null) {
            PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putString(HostOverrideKey, value).commit()
        } else {
            PreferenceManager.getDefaultSharedPreferences(globalContext).edit().remove(HostOverrideKey).commit()
        }
    }
