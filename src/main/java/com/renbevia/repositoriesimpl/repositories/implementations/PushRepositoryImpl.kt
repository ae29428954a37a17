/*
 * Registers or unregisters this device's push token for the signed-in user. Both calls send the
 * same body of token, platform and app identifier.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.repositories.PushRepository
import com.renbevia.repositoriesimpl.routes.PushTokenBody
import com.renbevia.travefycommon.appIdentifier
import rx.Observable

class PushRepositoryImpl(private val httpClient: RestHttpClient) : PushRepository {
    /**
     * lastOrDefault(Unit) gives exactly one emission on success, whatever the route emits.
     */
    override fun registerToken(pushToken: String): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap {
            httpClient.pushRoutes.registerToken(it.renbeviaAuthToken, it.cognitoToken, PushTokenBody(pushToken, "android", appIdentifier))
        }.lastOrDefault(Unit)

    /**
     * Sends the same body shape as registerToken, so the server matches the token by value.
     */
    override fun unregisterToken(pushToken: String): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap {
            httpClient.pushRoutes.unregisterToken(it.renbeviaAuthToken, it.cognitoToken, PushTokenBody(pushToken, "android", appIdentifier))
        }.lastOrDefault(Unit)
}
