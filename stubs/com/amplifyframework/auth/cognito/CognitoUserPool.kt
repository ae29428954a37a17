// Stand-in only (Amplify and Cognito are not served here; no such class exists in Amplify): the
// in-memory user pool behind Amplify.Auth (auth/AuthCategory.kt), with the device's one session.
// It also holds the pool-side calls a test or the stub server makes: add a user, read the last code
// sent to an address, start a password reset as the server would, find the user of an id token, and a
// hook run when a sign-up is confirmed (as Cognito's post-confirmation trigger), which may add
// attributes such as custom:RenbeviaUserId. Usernames are matched without regard to case. A code is
// good once; a code replaced by a newer one, or already used, fails as expired.
package com.amplifyframework.auth.cognito

import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthCodeDeliveryDetails.DeliveryMedium
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.CodeExpiredException
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import java.security.SecureRandom
import java.util.UUID

object CognitoUserPool {
    class User internal constructor(
        val username: String,
        internal var password: String,
        val attributes: MutableMap<String, String>,
        var confirmed: Boolean,
        var mfa: Boolean
    )

    private val users = HashMap<String, User>()
    private val codes = HashMap<String, String>()
    private val spentCodes = HashMap<String, MutableSet<String>>()
    private val lastCodes = HashMap<String, String>()
    private val idTokens = HashMap<String, String>()
    private val random = SecureRandom()

    internal var signedIn: User? = null
    internal var pendingSignIn: User? = null
    internal var idToken: String? = null

    /** Runs when a sign-up is confirmed, with the username and attributes; the attributes it returns are added. */
    @Volatile
    var postConfirmation: ((username: String, attributes: Map<String, String>) -> Map<String, String>)? = null

    /**
     * Adds a user as an administrator would. "email" defaults to the username, and a confirmed user's
     * email counts as verified unless [attributes] say otherwise. An [mfa] user gets a code at sign-in.
     */
    @Synchronized
    fun addUser(username: String, password: String, attributes: Map<String, String> = emptyMap(),
                confirmed: Boolean = true, mfa: Boolean = false): User {
        val all = HashMap(attributes)
        all.putIfAbsent("email", username)
        if (confirmed) all.putIfAbsent("email_verified", "true")
        return User(username, password, all, confirmed, mfa).also { users[username.lowercase()] = it }
    }

    @Synchronized fun user(username: String): User? = users[username.lowercase()]

    /** The last code sent to an email address or phone number. */
    @Synchronized fun lastCodeSentTo(address: String): String? = lastCodes[address.lowercase()]

    /** The user signed in with [idToken], while that session lasts. */
    @Synchronized fun usernameForIdToken(idToken: String): String? = idTokens[idToken]

    /** Sends [username] a code for confirmResetPassword (Cognito's forgot-password call). */
    @Synchronized fun startPasswordReset(username: String): AuthCodeDeliveryDetails = sendCode(RESET, find(username), "email")

    /** Forgets every user, code and session. */
    @Synchronized fun reset() {
        listOf(users, codes, spentCodes, lastCodes, idTokens).forEach { it.clear() }
        signedIn = null
        pendingSignIn = null
        idToken = null
        postConfirmation = null
    }

    internal const val SIGN_UP = "signUp"
    internal const val MFA = "mfa"
    internal const val RESET = "reset"

    @Synchronized internal fun find(username: String): User =
        users[username.lowercase()] ?: throw AuthException("User does not exist.")

    @Synchronized internal fun register(username: String, password: String, attributes: Map<String, String>): User {
        if (username.lowercase() in users) throw AuthException("User already exists")
        checkPassword(password)
        return addUser(username, password, attributes, confirmed = false)
    }

    internal fun checkPassword(password: String) {
        if (password.length < 8) throw AuthException("Password did not conform with policy: Password not long enough")
    }

    /** Sends a new code for [purpose] to the user's [attribute] (email, or phone_number by SMS); an older one expires. */
    @Synchronized internal fun sendCode(purpose: String, user: User, attribute: String): AuthCodeDeliveryDetails {
        val key = "$purpose:${user.username.lowercase()}"
        codes[key]?.let { spentCodes.getOrPut(key) { HashSet() } += it }
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[key] = code
        val address = user.attributes[attribute] ?: user.username
        lastCodes[address.lowercase()] = code
        return AuthCodeDeliveryDetails(address, if (attribute == "phone_number") DeliveryMedium.SMS else DeliveryMedium.EMAIL)
    }

    /** Uses up the code for [purpose], or fails with CodeExpiredException / CodeMismatchException. */
    @Synchronized internal fun checkCode(purpose: String, user: User, code: String) {
        val key = "$purpose:${user.username.lowercase()}"
        when (code.trim()) {
            codes[key] -> spentCodes.getOrPut(key) { HashSet() } += codes.remove(key)!!
            in spentCodes[key].orEmpty() -> throw CodeExpiredException()
            else -> throw CodeMismatchException()
        }
    }

    @Synchronized internal fun confirmSignUp(user: User) {
        user.confirmed = true
        user.attributes["email_verified"] = "true"
        postConfirmation?.invoke(user.username, HashMap(user.attributes))?.let { user.attributes.putAll(it) }
    }

    @Synchronized internal fun startSession(user: User) {
        endSession()
        signedIn = user
        idToken = "cognito-id-" + UUID.randomUUID()
        idTokens[idToken!!] = user.username
    }

    @Synchronized internal fun endSession() {
        idToken?.let { idTokens.remove(it) }
        signedIn = null
        pendingSignIn = null
        idToken = null
    }
}
