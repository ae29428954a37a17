/*
 * Turns user-repository login, sign-up and confirmation results into LoginResult streams. Each
 * login-style path takes a UserLoginResult from userRepository and checks it with verifyUser
 * (loginCreep skips this). It then passes the result to finishLogin for analytics identification,
 * optionally joins a trip through tripRepository, and ends in mapToLoginResult, which picks the
 * trip info to report. A verification failure raises UserVerificationException inside the stream,
 * triggers a logout and reaches the subscriber as an error. The password, code-resend and cookie
 * methods hand their calls straight to userRepository.
 */
package com.renbevia.servicesimpl.services.implementations

import android.util.Pair
import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.TripRepository
import com.renbevia.repositoriesimpl.repositories.UserRepository
import com.renbevia.repositoriesimpl.repositories.implementations.ForgotPasswordMode
import com.renbevia.repositoriesimpl.repositories.implementations.UserLoginResult
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.AuthenticationService
import com.renbevia.servicesimpl.services.IntercomService
import com.renbevia.servicesimpl.services.MixpanelService
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.TripInfo
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.extensions.observeOnMainThread
import com.renbevia.travefycommon.extensions.safeSubscribe
import com.renbevia.travefycommon.isPro
import rx.Observable
import okhttp3.Cookie
import okhttp3.HttpUrl
import org.json.JSONObject
import java.util.HashMap

class AuthenticationServiceImpl : BaseServiceImpl(), AuthenticationService {
    /**
     * These four collaborators are fetched from the locators once, when an instance is
     * constructed, so the locators must be able to supply them by then.
     */
    private val intercomService: IntercomService = ServiceLocator.intercomService
    private val mixpanelService: MixpanelService = ServiceLocator.mixpanelService
    private val userRepository: UserRepository = RepositoryLocator.getUserRepository()
    private val tripRepository: TripRepository = RepositoryLocator.getTripRepository()

    private fun finishLogin(result: UserLoginResult) {
        // Only the RENBEVIA_PRO flavor identifies the user with Intercom and Mixpanel. Every other
        // flavor returns here, so none of the steps below run for it.
        if (appFlavor != AppFlavor.RENBEVIA_PRO) return
        intercomService.setUserId(result.userId, result.username, result.intercomIdentityVerificationHash)
        mixpanelService.identifyUser(result.userId)
        // If no logged-in user is found, only the ACTIVE_USER event is skipped; the Intercom and
        // Mixpanel identification above has already happened.
        val loggedInUser = userRepository.appStartupOnlyFindLoggedIn() ?: return
        val eventParams = JSONObject().also {
            // The value is the display name of the subscription status, or "none" when either the
            // profile or its status is missing.
            it.put("subscription_status", loggedInUser.subscriptionProfile?.subscriptionStatusDisplay?.displayName() ?: "none")
            it.put("source", "mobile")
        }
        mixpanelService.track(MixpanelServiceImpl.MixpanelEvent.ACTIVE_USER, eventParams)
    }

    /**
     * Wraps the chosen trip info in Observable.just so the method can serve as the target of the
     * final flatMap in each login chain.
     */
    private fun mapToLoginResult(result: UserLoginResult, tripInfo: TripInfo? = null) : Observable<LoginResult> {
        // Fall back to the login result's trip info when none or an incomplete one was given.
        val finalizedTripInfo = if (tripInfo == null || tripInfo.tripId == 0L || tripInfo.tripUserId == 0L) {
            result.tripInfo
        } else {
            tripInfo
        }

        return Observable.just(LoginResult(result.userId, finalizedTripInfo))
    }

    /**
     * Throwing inside the map operator that calls this turns the failure into an onError for the
     * stream; when appFlavor.isPro is false, every result passes through unchanged.
     */
    private fun verifyUser(result: UserLoginResult): UserLoginResult {
        if (appFlavor.isPro && !result.hasNativeApps) throw UserVerificationException(
            "hasNativeApps was ${result.hasNativeApps}. Must be true."
        )
        return result
    }

    /**
     * verifyUser for the confirmation paths, as login applies it: a rejected user is logged out
     * (fire-and-forget) and never identified, and the error reaches the caller.
     */
    private fun Observable<UserLoginResult>.verified(): Observable<UserLoginResult> = map { verifyUser(it) }
        .observeOnMainThread()
        .doOnError { if (it is UserVerificationException) userRepository.logout().safeSubscribe() }

    /**
     * Each UserLoginResult is paired with the join result, or with null when no trip key is given,
     * so the last flatMap can hand both to mapToLoginResult.
     */
    override fun confirmEmail(confirmationCode: String, joiningTripKey: String?): Observable<LoginResult> {
        // finishLogin runs before the trip join. If joinTrip fails, the user is still identified,
        // but the whole Observable fails.
        return userRepository.confirmEmail(confirmationCode).verified().doOnNext(::finishLogin).flatMap { userLoginResult ->
            if (joiningTripKey != null) {
                tripRepository.joinTrip(joiningTripKey, userLoginResult.userId).map { joinTripResult ->
                    Pair(userLoginResult, joinTripResult)
                }
            } else {
                Observable.just(Pair(userLoginResult, null))
            }
        }.flatMap { pair ->
            mapToLoginResult(pair.first, pair.second)
        }
    }

    /**
     * Same chain as confirmEmail, starting from confirmSignIn instead.
     */
    override fun confirmLogin(confirmationCode: String, joiningTripKey: String?): Observable<LoginResult> {
        return userRepository.confirmSignIn(confirmationCode).verified().doOnNext(::finishLogin).flatMap { userLoginResult ->
            if (joiningTripKey != null) {
                tripRepository.joinTrip(joiningTripKey, userLoginResult.userId).map { joinTripResult ->
                    Pair(userLoginResult, joinTripResult)
                }
            } else {
                Observable.just(Pair(userLoginResult, null))
            }
        }.flatMap { pair ->
            mapToLoginResult(pair.first, pair.second)
        }
    }

    override fun confirmSignUp(confirmationCode: String, signUpInfo: LogInInfo): Observable<LoginResult> {
        // No trip is joined on this path, so the pair always carries null and mapToLoginResult
        // reports the trip info from the login result.
        return userRepository.confirmSignUp(confirmationCode, signUpInfo).verified().doOnNext(::finishLogin)
            .flatMap { Observable.just(Pair(it, null)) }.flatMap { pair ->
            mapToLoginResult(pair.first, pair.second)
        }
    }

    override fun forgotPassword(email: String): Observable<ForgotPasswordMode> {
        return userRepository.forgotPassword(email)
    }

    override fun getAmplifyAuthenticationCookies(clientId: String): Observable<HashMap<String, String>> {
        return userRepository.getAmplifyAuthenticationCookies(clientId)
    }

    /**
     * Returns synchronously, unlike every other public method here, which returns an Observable.
     */
    override fun getCookiesForUrl(url: HttpUrl): List<Cookie> {
        return userRepository.getCookiesForUrl(url)
    }

    override fun login(email: String, password: String, joiningTripKey: String?) : Observable<LoginResult> {
        // This is the same verification sequence that verified() bundles, written out inline.
        // doOnError sits before doOnNext and flatMap, so only failures from the repository or
        // verifyUser reach it, and of those only a UserVerificationException triggers the logout.
        return userRepository.login(email, password).map { verifyUser(it) }
            .observeOnMainThread()
            .doOnError {
                if (it is UserVerificationException) userRepository.logout().safeSubscribe()
            }.doOnNext(::finishLogin).flatMap { userLoginResult ->
                if (joiningTripKey != null) {
                    tripRepository.joinTrip(joiningTripKey,userLoginResult.userId).map { joinTripResult ->
                        Pair(userLoginResult, joinTripResult)
                    }
                } else {
                    Observable.just(Pair(userLoginResult, null))
                }
            }.flatMap { pair ->
                mapToLoginResult(pair.first, pair.second)
            }
    }

    /**
     * No verifyUser step runs on this path, so finishLogin identifies the user whatever
     * hasNativeApps is; with no trip info passed, mapToLoginResult always reports result.tripInfo.
     */
    override fun loginCreep(inviteCode: String, hashKey: String): Observable<LoginResult> {
        return userRepository.loginCreep(inviteCode, hashKey).doOnNext(::finishLogin)
            .flatMap { mapToLoginResult(it) }
    }

    override fun resendEmailVerificationCode(): Observable<Unit> {
        return userRepository.resendEmailVerificationCode()
    }

    override fun resendSignUpCode(email: String): Observable<Unit> {
        return userRepository.resendSignUpCode(email)
    }

    override fun resetPassword(confirmationCode: String, username: String, newPassword: String) : Observable<Unit> {
        return userRepository.resetPassword(confirmationCode, username, newPassword)
    }

    override fun setLegacyWebAuthCookie(): Observable<Unit> {
        return userRepository.setLegacyWebAuthCookie()
    }

    /**
     * Verification, logout and finishLogin all run before any trip join, so a joinTrip failure
     * still ends the stream in error after identification is done.
     */
    override fun signUp(email: String, password: String, fullName: String, joiningTripKey: String?): Observable<LoginResult> {
        return userRepository.signUp(email, password, fullName)
            .map { verifyUser(it) }
            .observeOnMainThread()
            .doOnError {
                if (it is UserVerificationException) userRepository.logout().safeSubscribe()
            }
            .doOnNext(::finishLogin).flatMap { userSignUpResult ->
                if (joiningTripKey != null) {
                    tripRepository.joinTrip(joiningTripKey,userSignUpResult.userId).map { joinTripResult ->
                        Pair(userSignUpResult, joinTripResult)
                    }
                } else {
                    Observable.just(Pair(userSignUpResult, null))
                }
            }.flatMap { pair ->
                mapToLoginResult(pair.first, pair.second)
            }
    }

    /**
     * Like confirmSignUp, this path never joins a trip, so the reported trip info always comes
     * from the sign-up result.
     */
    override fun signUpPro(email: String, password: String, fullName: String): Observable<LoginResult> {
        return userRepository.signUpPro(email, password, fullName)
            .map { verifyUser(it) }
            .observeOnMainThread()
            .doOnError {
                if (it is UserVerificationException) userRepository.logout().safeSubscribe()
            }
            .doOnNext(::finishLogin).flatMap { Observable.just(Pair(it, null)) }.flatMap { pair ->
                mapToLoginResult(pair.first, pair.second)
            }
    }
}
