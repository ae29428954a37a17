package com.renbevia.renbevia.core.uibases

import androidx.appcompat.app.ActionBarDrawerToggle
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.UserAuthorizable

/** A host that always has a signed-in user. */
interface UserAccessible {
    val userAuthorization: UserAuthorizable
}

/** A host that may have a signed-in user. */
interface UserOptionallyAccessible {
    val userAuthorization: UserAuthorizable?
}

/** An activity with a navigation drawer whose toggle follows configuration changes. */
interface Navigatable {
    val drawerToggle: ActionBarDrawerToggle?
}

/** Published on RxBus when the user's access to a trip changes, e.g. after signing in. */
data class AuthorizationChanged(val authorization: TripAuthorization)
