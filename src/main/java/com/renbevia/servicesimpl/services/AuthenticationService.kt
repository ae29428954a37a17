package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo
import java.util.HashMap
import n9.e_2 as Observable
import okhttp3.m_2
import okhttp3.v_2
import s8.G_2

interface AuthenticationService {
    /**
     * inviteToken is nullable, so sign-up also works without one.
     */
    fun signUp(
        email: String,
        password: String,
        name: String,
        inviteToken: String?
    ): Observable<LoginResult>

    fun signUpPro(
        email: String,
        password: String,
        name: String
    ): Observable<LoginResult>

    fun forgotPassword(email: String): Observable<ForgotPasswordMode>

    fun confirmSignUp(email: String, code: LogInInfo): Observable<LoginResult>
    fun resendSignUpCode(email: String): Observable<G_2>
    fun resendEmailVerificationCode(): Observable<G_2>
    fun confirmLogin(email: String, password: String): Observable<LoginResult>
    /**
     * inviteToken is nullable here as well.
     */
    fun login(
        email: String,
        password: String,
        inviteToken: String?
    ): Observable<LoginResult>

    fun confirmEmail(email: String, code: String): Observable<LoginResult>
    fun loginCreep(email: String, password: String): Observable<LoginResult>
    /**
     * Both the map and its values may be null, so callers must check each.
     */
    fun getAmplifyAuthenticationCookies(jwt: String): Observable<HashMap<String, String?>?>
    fun setLegacyWebAuthCookie(): Observable<G_2>
    fun resetPassword(
        email: String,
        code: String,
        password: String
    ): Observable<G_2>
    /**
     * Returns synchronously, unlike the other members, which return Observables.
     */
    fun getCookiesForUrl(url: v_2): List<m_2>
}
