package com.renbevia.travefycommon

/**
 * One value per app build; [appFlavor] picks it from the package name.
 */
enum class AppFlavor {
    RENBEVIA_PERSONAL,
    RENBEVIA_TRIP_PLANS,
    RENBEVIA_PRO,
    OWT_TRIP_PLANS,
    COCHA_TRIP_PLANS,
    DARE_TO_EXPLORE_TRIP_PLANS,
    TRAVEL_OREGON_TRIP_PLANS,
    TRAVEL_ALBERTA_TRIP_PLANS,
    WORLDSTRIDES_TRIP_PLANS,
    WORLD_TRAVEL_HOLDINGS_TRIP_PLANS,
    TRAVEL_PORTLAND_TRIP_PLANS,
    METTA_TRIP_PLANS,
    KI_CONCERTS_TRIP_PLANS,
    EXPEDITION_PARTNERS_TRIP_PLANS,
    VENATOR_TRIP_PLANS,
    HIGH_CLASS_TRAVEL_TRIP_PLANS,
    QUEBEC_TOURISM_TRIP_PLANS,
    QUEENSLAND_TRIP_PLANS,
}

/** The agents' app. */
val AppFlavor.isPro: Boolean
    get() = this == AppFlavor.RENBEVIA_PRO

/** The travellers' app, under the company's own name or a partner's. */
val AppFlavor.isTripPlans: Boolean
    get() = this == AppFlavor.RENBEVIA_TRIP_PLANS || isWhiteLabelTripPlans

/** A travellers' app built under a partner's name. */
val AppFlavor.isWhiteLabelTripPlans: Boolean
    get() = this != AppFlavor.RENBEVIA_TRIP_PLANS && name.endsWith("_TRIP_PLANS")

/** Trip chat is offered in the company's own apps, not in partner builds. */
val AppFlavor.hasChat: Boolean
    get() = !isWhiteLabelTripPlans

/** How texts name the person who planned the trip. */
val AppFlavor.customTravelAgentWording: String
    get() = "travel agent"
