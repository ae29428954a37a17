// Stand-in for Amplify Android's core (com.amplifyframework.core); Amplify is not served here. Only the
// Auth category exists, answered by the in-memory user pool in auth/AuthCategory.kt and
// auth/cognito/CognitoUserPool.kt.
package com.amplifyframework.core

import com.amplifyframework.auth.AuthCategory

object Amplify {
    @JvmField
    val Auth = AuthCategory()
}

/** A callback with a value. */
fun interface Consumer<T> {
    fun accept(value: T)
}

/** A callback without a value. */
fun interface Action {
    fun call()
}
