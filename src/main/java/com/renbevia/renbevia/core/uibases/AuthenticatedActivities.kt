package com.renbevia.renbevia.core.uibases

import androidx.core.content.IntentCompat
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.UserService
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorizable

/** An activity for a signed-in user; the intent carries "userAuthorization". */
abstract class UserAuthenticatedActivity(layoutId: Int) : BaseActivity(layoutId), UserAccessible {
    val userService: UserService = ServiceLocator.userService

    override val userAuthorization: UserAuthorizable by lazy {
        IntentCompat.getParcelableExtra(intent, "userAuthorization", UserAuthorizable::class.java)
            ?: throw IllegalStateException("${this::class.java.simpleName} needs a userAuthorization")
    }

    val userId: Long
        get() = userAuthorization.userId
}

/** An activity that works signed in or not; the intent may carry "userAuthorization". */
abstract class OptionalUserAuthenticatedActivity(layoutId: Int) : BaseActivity(layoutId), UserOptionallyAccessible {
    val userService: UserService = ServiceLocator.userService

    override val userAuthorization: UserAuthorizable? by lazy {
        IntentCompat.getParcelableExtra(intent, "userAuthorization", UserAuthorizable::class.java)
    }

    val userId: Long?
        get() = userAuthorization?.userId
}

/** An activity for a signed-in member of a trip; the intent carries "tripUserAuthorization". */
abstract class TripUserAuthenticatedActivity(layoutId: Int) : BaseActivity(layoutId), UserAccessible {
    val tripUserAuthorization: TripUserAuthorization by lazy {
        IntentCompat.getParcelableExtra(intent, "tripUserAuthorization", TripUserAuthorization::class.java)
            ?: throw IllegalStateException("${this::class.java.simpleName} needs a tripUserAuthorization")
    }

    override val userAuthorization: UserAuthorizable
        get() = tripUserAuthorization
}
