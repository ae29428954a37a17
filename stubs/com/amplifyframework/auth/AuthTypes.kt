// Stand-in for Amplify Auth's value types (com.amplifyframework.auth); Amplify is not served here, see
// AuthCategory.kt.
package com.amplifyframework.auth

/** Any failure of an Auth call. */
open class AuthException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** What fetchAuthSession answers; the Cognito form is AWSCognitoAuthSession. */
open class AuthSession(val isSignedIn: Boolean)

/** A user attribute key, equal to another by its name ("email", "custom:RenbeviaUserId", ...). */
class AuthUserAttributeKey private constructor(val keyString: String) {
    override fun equals(other: Any?) = other is AuthUserAttributeKey && other.keyString == keyString
    override fun hashCode() = keyString.hashCode()
    override fun toString() = keyString

    companion object {
        @JvmStatic fun email() = AuthUserAttributeKey("email")
        @JvmStatic fun name() = AuthUserAttributeKey("name")
        /** A key by its full name, as the pool stores it. */
        @JvmStatic fun custom(key: String) = AuthUserAttributeKey(key)
    }
}

class AuthUserAttribute(val key: AuthUserAttributeKey, val value: String) {
    override fun toString() = "$key=$value"
}

/** Where a confirmation code was sent. */
data class AuthCodeDeliveryDetails(val destination: String, val deliveryMedium: DeliveryMedium) {
    enum class DeliveryMedium { EMAIL, SMS }
}
