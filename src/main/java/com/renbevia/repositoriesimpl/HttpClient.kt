package com.renbevia.repositoriesimpl

import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.globalContext
import io.realm.RealmObject
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import rx.Observable
import java.lang.reflect.Type

/**
 * What every REST client shares: one OkHttp client whose cookies persist across launches, the Gson
 * that reads and writes the Realm models, and the signed-in user's tokens.
 */
abstract class HttpClient {
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(PersistentCookieJar(globalContext))
        .build()

    val realmGson: Gson = GsonBuilder()
        .setDateFormat(DATE_FORMAT)
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes) = f.declaringClass == RealmObject::class.java
            override fun shouldSkipClass(clazz: Class<*>) = false
        })
        .create()

    /** The two credentials a request can carry; either may be null. */
    data class Tokens(val renbeviaAuthToken: String?, val cognitoToken: String?)

    companion object {
        /** How dates travel in JSON, both ways. */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

        @Volatile
        private var token: String? = null

        /** The Renbevia token of the signed-in user; null signs the REST session out. */
        fun setToken(token: String?) {
            this.token = token
        }

        /** The tokens of the signed-in user; fails with Unauthorized when there are none. */
        fun userTokensForRequest(): Observable<Tokens> = optionalUserTokensForRequest().map { tokens ->
            if (tokens.renbeviaAuthToken == null && tokens.cognitoToken == null) {
                throw RenbeviaNetworkException(HttpStatusCode.Unauthorized)
            }
            tokens
        }

        /** The Renbevia token and, while Amplify has a session, its Cognito id token; both may be null. */
        fun optionalUserTokensForRequest(): Observable<Tokens> = Observable.fromCallable {
            Tokens(token, cognitoIdToken())
        }

        private fun cognitoIdToken(): String? {
            var idToken: String? = null
            Amplify.Auth.fetchAuthSession({ session ->
                idToken = (session as? AWSCognitoAuthSession)?.userPoolTokensResult?.value?.idToken
            }, { _: AuthException -> })
            return idToken
        }

        /**
         * Makes a route's Observable fail with [RenbeviaNetworkException] for a non-2xx answer. Added
         * before the RxJava adapter, which it wraps.
         */
        val networkErrors: CallAdapter.Factory = object : CallAdapter.Factory() {
            override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
                if (getRawType(returnType) != Observable::class.java) return null
                @Suppress("UNCHECKED_CAST")
                val next = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
                return object : CallAdapter<Any, Any> {
                    override fun responseType(): Type = next.responseType()
                    override fun adapt(call: retrofit2.Call<Any>): Any =
                        (next.adapt(call) as Observable<*>).onErrorResumeNext { error ->
                            Observable.error(
                                if (error is HttpException) RenbeviaNetworkException(HttpStatusCode(error.code())) else error
                            )
                        }
                }
            }
        }
    }
}
