/*
 * Declares the Retrofit routes for users on the server and the bodies and responses they exchange.
 * The sign-in, invite, sign-up and forgot-password routes post form-encoded fields and send no
 * credentials. The routes on a known user send both credential headers, and either of them may be
 * null; Retrofit leaves out a header whose value is null. Every route returns an RxJava 1
 * Observable except getUsersSync, which returns a Call that the caller executes itself.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/** Header names of the two credentials every protected route takes. */
const val TokenHeader = "X-Auth-Token"
const val CognitoTokenHeader = "X-Cognito-Token"

interface UserRoutes {
    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("email") email: String, @Field("password") password: String): Observable<LoginUser>

    @FormUrlEncoded
    @POST("api/login/invite")
    fun loginCreep(@Field("inviteCode") inviteCode: String, @Field("hashKey") hashKey: String): Observable<LoginUser>

    @FormUrlEncoded
    @POST("api/users")
    fun signUp(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("fullName") fullName: String
    ): Observable<LoginUser>

    @FormUrlEncoded
    @POST("api/password/forgot")
    fun forgotPassword(@Field("email") email: String): Observable<ForgotPasswordResponse>

    @GET("api/users/{userId}")
    fun getUser(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("userId") userId: Long
    ): Observable<User>

    @GET("api/users")
    fun getUsersSync(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Query("ids") ids: List<Long>
    ): Call<UsersResponse>

    @DELETE("api/users/{userId}")
    fun deleteUser(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("userId") userId: Long
    ): Observable<Unit>

    @PUT("api/users/timezone")
    fun setTimezone(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Body body: SetTimezoneBody
    ): Observable<Unit>

    @POST("api/web-session")
    fun setLegacyWebAuthCookie(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?
    ): Observable<Unit>
}

/** The answer of the REST sign-in routes; tripId and tripUserId are set when the login opens a trip. */
data class LoginUser(val userId: Long?, val token: String?, val tripId: Long?, val tripUserId: Long?)

data class SetTimezoneBody(val timezone: String)

data class UsersResponse(val users: List<User>?)

/** mode is "Cognito" or "RenbeviaAuth". */
data class ForgotPasswordResponse(val mode: String?)
