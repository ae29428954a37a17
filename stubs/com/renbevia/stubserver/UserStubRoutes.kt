// Part of the stub REST server (stand-in for the app's backend, see StubServer.kt): users, sign-in and
// sign-up. Passwords are kept as salted hashes and checked; a login issues a token that protected
// routes check. Users whose authMode is "Cognito" are also put in the Amplify stand-in's user pool
// (their Cognito sign-in), and a sign-up confirmed there becomes a user here (the pool's
// post-confirmation hook), whose id the pool keeps as custom:RenbeviaUserId.
package com.renbevia.stubserver

import com.amplifyframework.auth.cognito.CognitoUserPool
import com.google.gson.reflect.TypeToken
import java.security.MessageDigest
import java.util.TimeZone
import java.util.UUID

/** A user as the seed data and the store hold it. */
data class StubUser(
    val id: Long = 0,
    var email: String = "",
    var password: String = "",
    var fullName: String? = null,
    var teamId: Long? = null,
    var isSysAdmin: Boolean = false,
    var hasNativeApps: Boolean = false,
    var subscriptionStatus: String? = null,
    var authMode: String = "RenbeviaAuth",
    var mfa: Boolean = false,
    var emailVerified: Boolean = true,
    var tripId: Long? = null,
    var tripUserId: Long? = null,
    var timezone: String? = null,
    var recentlyViewedTripId: Long? = null
)

/** An invite link's code and key, which sign in [userId] straight into a trip. */
data class StubInvite(val inviteCode: String, val hashKey: String, val userId: Long, val tripId: Long, val tripUserId: Long)

class UserStore(users: List<StubUser>, val invites: List<StubInvite>) {
    val users = LinkedHashMap<Long, StubUser>()
    /** Reset instructions mailed by the server (RenbeviaAuth mode): address to reset token. */
    val resetMails = LinkedHashMap<String, String>()

    init {
        users.forEach { add(it) }
    }

    fun add(user: StubUser): StubUser {
        user.password = hash(user.email, user.password)
        users[user.id] = user
        return user
    }

    fun byEmail(email: String): StubUser? = users.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun passwordMatches(user: StubUser, password: String) = user.password == hash(user.email, password)

    fun nextId(): Long = (users.keys.maxOrNull() ?: 0L) + 1

    private fun hash(email: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("${email.lowercase()}:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }

    companion object {
        /** The server's rule: at least 10 characters with a letter and a digit. */
        fun isStrong(password: String) = password.length >= 10 && password.any { it.isLetter() } && password.any { it.isDigit() }
    }
}

object UserStubRoutes : StubRoutes {
    override fun register(server: StubServer) {
        val seedUsers = server.seed<List<StubUser>>("users", object : TypeToken<List<StubUser>>() {}.type).orEmpty()
        // The pool gets the plain passwords; the store keeps only hashes.
        val poolUsers = seedUsers.filter { it.authMode == "Cognito" }.map { it to it.password }
        val store = server.putStore(UserStore(
            seedUsers,
            server.seed<List<StubInvite>>("invites", object : TypeToken<List<StubInvite>>() {}.type).orEmpty()
        ))
        seedUserPool(store, poolUsers)
        server.cognitoUserId = { idToken ->
            CognitoUserPool.usernameForIdToken(idToken)?.let { store.byEmail(it)?.id }
        }

        server.route("POST", "api/login") { call ->
            val user = store.byEmail(call.field("email"))
            // Cognito users sign in through the pool only, so a password reset there leaves no old password here.
            if (user == null || user.authMode == "Cognito" || !store.passwordMatches(user, call.field("password"))) throw HttpError(401, "Wrong email or password")
            StubServer.json(loginUser(server, user, user.tripId, user.tripUserId))
        }
        server.route("POST", "api/login/invite") { call ->
            val invite = store.invites.firstOrNull { it.inviteCode == call.field("inviteCode") && it.hashKey == call.field("hashKey") }
                ?: throw HttpError(401, "Unknown invite")
            val user = store.users[invite.userId] ?: throw HttpError(404, "The invited user no longer exists")
            StubServer.json(loginUser(server, user, invite.tripId, invite.tripUserId))
        }
        server.route("POST", "api/users") { call ->
            val email = call.field("email")
            val password = call.field("password")
            if (store.byEmail(email) != null) throw HttpError(409, "An account with this email exists")
            if (!UserStore.isStrong(password)) throw HttpError(400, "Password too weak")
            val user = store.add(StubUser(id = store.nextId(), email = email, password = password, fullName = call.field("fullName")))
            StubServer.json(loginUser(server, user, null, null))
        }
        server.route("POST", "api/password/forgot") { call ->
            val user = store.byEmail(call.field("email")) ?: throw HttpError(404, "No such user")
            if (user.authMode == "Cognito") CognitoUserPool.startPasswordReset(user.email)
            else store.resetMails[user.email.lowercase()] = UUID.randomUUID().toString()
            StubServer.json(mapOf("mode" to user.authMode))
        }
        server.route("GET", "api/users") { call ->
            call.requireUserId()
            val ids = call.queries("ids").mapNotNull { it.toLongOrNull() }
            StubServer.json(mapOf("users" to ids.mapNotNull { store.users[it] }.map { toJson(it) }))
        }
        server.route("GET", "api/users/{userId}") { call ->
            call.requireUserId()
            StubServer.json(toJson(store.users[call.pathLong("userId")] ?: throw HttpError(404, "No such user")))
        }
        server.route("DELETE", "api/users/{userId}") { call ->
            val userId = call.pathLong("userId")
            if (call.requireUserId() != userId) throw HttpError(403, "Only the user can delete the account")
            store.users.remove(userId)
            server.revokeTokens(userId)
            StubServer.noContent()
        }
        server.route("PUT", "api/users/timezone") { call ->
            val user = store.users[call.requireUserId()] ?: throw HttpError(404, "No such user")
            val timezone = call.json(Map::class.java)["timezone"] as? String
            if (timezone == null || timezone !in TimeZone.getAvailableIDs()) throw HttpError(400, "Unknown time zone $timezone")
            user.timezone = timezone
            StubServer.noContent()
        }
        server.route("POST", "api/web-session") { call ->
            val userId = call.requireUserId()
            StubResponse(200, null, mapOf("Set-Cookie" to "web_session=${server.issueToken(userId)}; Path=/; HttpOnly"))
        }
    }

    /** Puts the Cognito users in the pool, and makes a sign-up confirmed there a user here. */
    private fun seedUserPool(store: UserStore, poolUsers: List<Pair<StubUser, String>>) {
        CognitoUserPool.reset()
        poolUsers.forEach { (user, password) ->
            CognitoUserPool.addUser(user.email, password, buildMap {
                put("custom:RenbeviaUserId", user.id.toString())
                if (!user.emailVerified) put("email_verified", "false")
            }, mfa = user.mfa)
        }
        CognitoUserPool.postConfirmation = { username, attributes ->
            synchronized(store) {
                val user = store.byEmail(username) ?: store.add(StubUser(
                    id = store.nextId(), email = username, password = UUID.randomUUID().toString(),
                    fullName = attributes["name"], authMode = "Cognito"
                ))
                mapOf("custom:RenbeviaUserId" to user.id.toString())
            }
        }
    }

    private fun loginUser(server: StubServer, user: StubUser, tripId: Long?, tripUserId: Long?) = mapOf(
        "userId" to user.id, "token" to server.issueToken(user.id), "tripId" to tripId, "tripUserId" to tripUserId
    )

    private fun toJson(user: StubUser) = mapOf(
        "id" to user.id,
        "username" to user.email,
        "email" to user.email,
        "fullName" to user.fullName,
        "isSysAdmin" to user.isSysAdmin,
        "teamId" to user.teamId,
        "recentlyViewedTripId" to user.recentlyViewedTripId,
        "intercomIdentityVerificationHash" to MessageDigest.getInstance("SHA-256")
            .digest("intercom:${user.id}".toByteArray()).joinToString("") { "%02x".format(it) },
        "subscriptionProfile" to mapOf(
            "hasNativeApps" to user.hasNativeApps,
            "subscriptionStatusDisplay" to user.subscriptionStatus?.let { mapOf("name" to it) }
        )
    )
}
