/*
 * Contract for account flows: sign-up, login, confirmation codes, password reset and cookie
 * retrieval. Most calls return an rx Observable, with LoginResult for flows that end in a login
 * and Unit for those that only trigger an action. getCookiesForUrl is the exception: it is
 * synchronous and returns its list directly.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo
import java.util.HashMap
import okhttp3.Cookie
import okhttp3.HttpUrl
import rx.Observable

interface AuthenticationService {
    /**
     * joiningTripKey is nullable, so sign-up also works without one.
     */
    fun signUp(
        email: String,
        password: String,
        fullName: String,
        joiningTripKey: String?
    ): Observable<LoginResult>

    /**
     * Unlike signUp, this takes no joiningTripKey.
     */
    fun signUpPro(
        email: String,
        password: String,
        fullName: String
    ): Observable<LoginResult>

    fun forgotPassword(email: String): Observable<ForgotPasswordMode>

    /**
     * Takes the code together with the LogInInfo used at sign-up.
     */
    fun confirmSignUp(confirmationCode: String, signUpInfo: LogInInfo): Observable<LoginResult>
    fun resendSignUpCode(email: String): Observable<Unit>
    fun resendEmailVerificationCode(): Observable<Unit>
    fun confirmLogin(confirmationCode: String, joiningTripKey: String?): Observable<LoginResult>
    /**
     * joiningTripKey is nullable here as well.
     */
    fun login(
        email: String,
        password: String,
        joiningTripKey: String?
    ): Observable<LoginResult>

    fun confirmEmail(confirmationCode: String, joiningTripKey: String?): Observable<LoginResult>
    fun loginCreep(inviteCode: String, hashKey: String): Observable<LoginResult>
    /**
     * Emits a String-to-String map for the given client id.
     */
    fun getAmplifyAuthenticationCookies(clientId: String): Observable<HashMap<String, String>>
    fun setLegacyWebAuthCookie(): Observable<Unit>
    fun resetPassword(
        confirmationCode: String,
        username: String,
        newPassword: String
    ): Observable<Unit>
    fun getCookiesForUrl(url: HttpUrl): List<Cookie>
}
