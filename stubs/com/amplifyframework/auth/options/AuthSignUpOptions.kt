// Stand-in for Amplify's sign-up options (not served here, see auth/AuthCategory.kt): the attributes a
// new user starts with.
package com.amplifyframework.auth.options

import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey

class AuthSignUpOptions private constructor(val userAttributes: List<AuthUserAttribute>) {
    class Builder internal constructor() {
        private val attributes = mutableListOf<AuthUserAttribute>()

        fun userAttribute(key: AuthUserAttributeKey, value: String): Builder = apply { attributes += AuthUserAttribute(key, value) }

        fun build() = AuthSignUpOptions(attributes.toList())
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
