/*
 * Registers and unregisters a device's push token, both on api/push-tokens with the same
 * PushTokenBody.
 */
package com.renbevia.repositoriesimpl.routes

import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import rx.Observable

interface PushRoutes {
    @POST("api/push-tokens")
    fun registerToken(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Body body: PushTokenBody
    ): Observable<Unit>

    @HTTP(method = "DELETE", path = "api/push-tokens", hasBody = true)
    fun unregisterToken(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Body body: PushTokenBody
    ): Observable<Unit>
}

/** [platform] is "android"; [appIdentifier] tells the server which app (flavor) the token reaches. */
data class PushTokenBody(val pushToken: String, val platform: String, val appIdentifier: String)
