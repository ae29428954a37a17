/*
 * Signs users in, up and out, checks confirmation codes and resets passwords, hands auth tokens
 * and cookies to web and HTTP callers, and caches users. Sign-in and confirmation calls emit a
 * UserLoginResult. User reads come in three forms: synchronous calls, monitor streams, and
 * Observables of SourcedData whose source says whether a value was read straight from the cache or
 * after a network refresh.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.User
import com.renbevia.repositoriesimpl.repositories.implementations.FetchType
import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode
import com.renbevia.repositoriesimpl.repositories.implementations.SourcedData
import com.renbevia.repositoriesimpl.repositories.implementations.UserLoginResult
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.UserAuthorizable
import okhttp3.Cookie
import okhttp3.HttpUrl
import rx.Observable
import java.util.HashMap

interface UserRepository {
    fun login(email: String, password: String): Observable<UserLoginResult>
    /**
     * loginCreep signs in with an invite code and hash key, not an email and password.
     */
    fun loginCreep(inviteCode: String, hashKey: String): Observable<UserLoginResult>
    fun signUp(email: String, password: String, fullName: String): Observable<UserLoginResult>
    fun signUpPro(email: String, password: String, fullName: String): Observable<UserLoginResult>
    /**
     * Besides the code, this takes the LogInInfo of the sign-up being confirmed.
     */
    fun confirmSignUp(confirmationCode: String, signUpInfo: LogInInfo): Observable<UserLoginResult>
    fun confirmSignIn(confirmationCode: String): Observable<UserLoginResult>
    fun confirmEmail(confirmationCode: String): Observable<UserLoginResult>
    fun resendSignUpCode(email: String): Observable<Unit>
    fun resendEmailVerificationCode(): Observable<Unit>
    /**
     * Emits a ForgotPasswordMode, where the other code and password calls emit only Unit.
     */
    fun forgotPassword(email: String): Observable<ForgotPasswordMode>
    fun resetPassword(confirmationCode: String, username: String, newPassword: String): Observable<Unit>
    fun logout(): Observable<Unit>
    fun deleteUser(userId: Long): Observable<Unit>
    fun getAmplifyJWTToken(): Observable<String?>
    fun getAmplifyAuthenticationCookies(clientId: String): Observable<HashMap<String, String>>
    fun setLegacyWebAuthCookie(): Observable<Unit>
    fun getCookiesForUrl(url: HttpUrl): List<Cookie>
    /**
     * getCurrentUser and getCachedUsers answer synchronously, with no Observable.
     */
    fun getCurrentUser(userId: Long): User?
    fun getCachedUsers(userIds: List<Long>): List<User>
    /**
     * fetchType chooses cache only, cache else network, cache then network, or network; each
     * emission's SourcedData.source tells which it came from.
     */
    fun getUserAsync(userId: Long, userAuthorizable: UserAuthorizable, fetchType: FetchType): Observable<SourcedData<User>>
    fun getUsersAsync(userIds: List<Long>, userAuthorizable: UserAuthorizable, fetchType: FetchType): Observable<SourcedData<List<User>>>
    /**
     * Refreshes carry no user data back, only completion or an error.
     */
    fun refreshUser(userId: Long, userAuthorizable: UserAuthorizable): Observable<Unit>
    fun refreshUsers(userIds: List<Long>, userAuthorizable: UserAuthorizable): Observable<Unit>
    fun monitorUserAsync(userId: Long): Observable<User?>
    fun isAuthenticatedWithPassword(userId: Long): Boolean
    /**
     * One synchronous and one Observable variant find the signed-in user at startup; both yield a
     * nullable User.
     */
    fun appStartupOnlyFindLoggedIn(): User?
    fun appStartupOnlyFindLoggedInAsync(): Observable<User?>
    fun setRecentlyUsedTrip(tripId: Long?, userId: Long): Observable<Unit>
    fun setTimezone(): Observable<Unit>
}
