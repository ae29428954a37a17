/*
 * Handles user sign-in, sign-up and account actions, and keeps users cached in Realm. Login tries
 * Amplify (Cognito) first and falls back to the Renbevia REST login. Every successful path ends in
 * finishLogin, which sets the shared HttpClient token and log user id, may clear cookies, fetches
 * the user, rewrites the single Authentication row, stores the user and sends the device timezone.
 * appStartupOnlyFindLoggedIn and isAuthenticatedWithPassword later read that Authentication row,
 * and logout deletes it. Reads and refreshes of other users go through Realm, either with a
 * caller-supplied realm inside a transaction or through MainRealm.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.exceptions.service.CodeExpiredException
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.RenbeviaNetworkException
import com.renbevia.repositoriesimpl.extensions.createObjectWithPrimaryKey
import com.renbevia.repositoriesimpl.extensions.findById
import com.renbevia.repositoriesimpl.extensions.findByIds
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.models.Authentication
import com.renbevia.repositoriesimpl.models.User
import com.renbevia.repositoriesimpl.models.mergeWithNetwork
import com.renbevia.repositoriesimpl.repositories.UserRepository
import com.renbevia.repositoriesimpl.routes.LoginUser
import com.renbevia.repositoriesimpl.routes.SetTimezoneBody
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.UserAuthorizable
import com.renbevia.travefycommon.extensions.observeOnMainThread
import com.renbevia.travefycommon.discard
import com.renbevia.travefycommon.failOnBackgroundThread
import com.renbevia.travefycommon.failOnMainThread
import com.renbevia.travefycommon.unwrap
import io.realm.Realm
import okhttp3.Cookie
import okhttp3.HttpUrl
import rx.Observable
import rx.Observer
import rx.schedulers.Schedulers
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * Each instance shares the companion state below and the static HttpClient token with every other
 * instance.
 */
class UserRepositoryImpl(httpClient: RestHttpClient) :
    BaseRepositoryImpl<User>(User::class, httpClient), UserRepository {
    companion object {
        /**
         * Keys are the subscribers of the deduplicating observable in refreshUser, and values are
         * the user ids they asked for. It is checked only through containsValue, which scans every
         * entry. Because it lives in the companion, all repository instances share it.
         */
        private val requestingUsers = ConcurrentHashMap<Observer<in Unit>, Long>()

        /**
         * Upserts one network user into the given realm and returns the managed row. It writes, so
         * it must run inside a Realm transaction: mapWithRealmTransaction in finishLogin and
         * refreshUser, or executeTransaction in refreshUsers.
         */
        internal fun parseUser(networkUser: User, realm: Realm): User {
            // A network user without an id throws NullPointerException here, which fails the
            // enclosing transaction.
            var user = realm.findById(User::class, networkUser.id!!)
            if(user != null) user.mergeWithNetwork(networkUser, realm)
            else {
                // A new row is created only when no row with this id exists. Otherwise the
                // existing row is merged in place.
                user = realm.createObjectWithPrimaryKey(User::class)
                user.mergeWithNetwork(networkUser, realm)
            }
            return user
        }

        /**
         * The list produced by map is discarded. Duplicate ids in one call merge into the same
         * row, because the second lookup sees the row created earlier in the same transaction.
         */
        internal fun parseUsers(networkUsers: List<User>, realm: Realm) {
            networkUsers.map { networkUser ->
                parseUser(networkUser, realm)
            }
        }
    }

    /**
     * Attempts login with email/password. Returns an Observable with a UserLoginResult or
     * emits onError if login fails. The reason for the error is provided
     * by the AuthenticationError's AuthenticationErrorReason.
     */
    override fun login(email: String, password: String): Observable<UserLoginResult> {
        // Only an AuthenticationError from the Amplify attempt reaches the caller, so reasons such
        // as EmailNotVerified or LoginRequiresMFA are kept. Any other failure falls back to the
        // Renbevia REST login. The fallback passes clearCookies = false, so cookies set before this
        // call survive.
        return attemptAmplifyLogin(email, password).onErrorResumeNext { throwable: Throwable ->
            if (throwable is AuthenticationError) throw throwable
            else httpClient.userRoutes.login(email, password)
                .flatMap { loginUser: LoginUser ->
                    finishLogin(
                        userId = loginUser.userId,
                        renbeviaAuthToken = loginUser.token,
                        tripId = loginUser.tripId,
                        tripUserId = loginUser.tripUserId,
                        usedInviteCode = false,
                        clearCookies = false
                    )
                }
        }
    }

    /**
     * Attempts Amplify login with email/password. If it succeeds, the login is finished
     * for the Renbevia user id stored in the Amplify user attributes.
     */
    private fun attemptAmplifyLogin(email: String, password: String): Observable<UserLoginResult> {
        // Any error that is not an AuthenticationError makes login fall back to REST. Such errors
        // include an AuthException from signInWithAmplify, a missing or non-numeric RenbeviaUserId
        // (IllegalArgumentException from finishLogin), and a getUser failure. This path keeps
        // finishLogin's default clearCookies = true.
        return signInWithAmplify(email, password)
            .flatMap { completeAmplifySignIn()
            }.flatMap { userId: Long? ->
                finishLogin(
                    userId = userId,
                    renbeviaAuthToken = null,
                    tripId = null,
                    tripUserId = null
                ) }
    }

    /**
     * Assumes Amplify sign in was successful. If the Amplify user's email isn't verified, a new
     * verification code is sent and an error is emitted.
     * Otherwise, fetches user attributes from Amplify, and returns the RenbeviaUserId
     * attribute. This will be the userId to use for Renbevia server calls.
     */
    private fun completeAmplifySignIn(): Observable<Long?> {
        // Attributes can only be fetched for a signed-in Amplify user, so this is called only
        // after signIn, confirmSignIn or confirmUserAttribute succeeds.
        return fetchAmplifyUserAttributes()
            .map { attrs ->
                if(!userEmailIsVerified(attrs)) {
                    // The resend runs without waiting, and its success callback does nothing. The
                    // EmailNotVerified error below is raised whether or not the resend works.
                    resendEmailVerificationCode({}, { e ->
                        RenbeviaLog.e("Error resending Amplify email verification code: ${e.localizedMessage}", e)
                    })
                    // Throwing inside map turns into onError. login passes this
                    // AuthenticationError through instead of trying the REST login.
                    throw AuthenticationError(AuthenticationErrorReason.EmailNotVerified)
                }
                // Returns null when neither RenbeviaUserId attribute exists or its value is not a
                // number. finishLogin then fails with IllegalArgumentException.
                getUserIdFromAttributes(attrs)
            }
    }

    /**
     * Finishes configuring the session for a logged in user: sets the auth token,
     * optionally clears cookies, and fetches the user from Renbevia.
     */
    private fun finishLogin(userId: Long?, renbeviaAuthToken: String?, tripId: Long?, tripUserId: Long?,
                            usedInviteCode: Boolean = false, clearCookies: Boolean = true): Observable<UserLoginResult> {
        // A null userId fails here, before the shared token, log user id or cookies are touched.
        // Amplify paths reach this when the RenbeviaUserId attribute is missing or not numeric.
        if(userId == null) return Observable.error(IllegalArgumentException("UserId on LoginUser was null"))

        // This token is global to HttpClient. Amplify paths pass null here. It is set before the
        // getUser chain is built, and doOnError below resets it to null if anything after this
        // point fails.
        HttpClient.setToken(renbeviaAuthToken)
        // The log user id is not reset on failure, so a failed login still leaves it set to this
        // id.
        RenbeviaLog.setUserId(userId)

        // The REST login and loginCreep pass false. loginCreep clears cookies itself before its
        // request. The Amplify paths and REST signUp use the default true, so they clear cookies
        // here.
        if (clearCookies) httpClient.clearCookies()

        // The last map adds the trip pair only when both ids are present. For example, tripId = 5
        // and tripUserId = 9 give Pair(5, 9), while tripId = 5 with a null tripUserId gives null.
        return HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            httpClient.userRoutes.getUser(tokens.renbeviaAuthToken, tokens.cognitoToken, userId)
                .mapWithRealmTransaction { networkUser, realm ->
                        // Deleting before creating keeps at most one Authentication row.
                        // isAuthenticatedWithPassword and appStartupOnlyFindLoggedIn read only the
                        // first row. Amplify logins store theirs with a null token.
                        realm.delete(Authentication::class.java)
                        // The row holds the REST token (null for Amplify), whether only an invite
                        // code was used, and the user id that appStartupOnlyFindLoggedIn reads
                        // back on startup.
                        realm.createObject(Authentication::class.java).apply {
                            token = renbeviaAuthToken
                            authenticatedWithInviteCodeOnly = usedInviteCode
                            this.userId = userId
                        }
                    // This runs in the same transaction as the Authentication write, so the
                    // Authentication row and the user row are committed together.
                    parseUser(networkUser, realm)
                }
                .observeOnMainThread()
                .flatMap { savedUser ->
                    setTimezone().map { savedUser }
                }.doOnError {
                    // This covers failures from getUser, the transaction and setTimezone. A
                    // setTimezone failure arrives after the transaction has committed, so the
                    // stored Authentication row and user remain while the token is cleared.
                    HttpClient.setToken(null)
                }.map { savedUser ->
                    UserLoginResult(savedUser, tripId?.let { id -> tripUserId?.let { Pair(id, it) } })
                }
        }
    }

    /**
     * Asynchronously signs in to Amplify.
     */
    private fun signInWithAmplify(username: String, password: String): Observable<AuthSignInResult> {
        // The body runs on each subscription, so every subscriber starts its own Amplify sign-in.
        // The Amplify callbacks decide which thread receives the emissions.
        return Observable.create<AuthSignInResult> { emitter ->
            Amplify.Auth.signIn(
                username,
                password,
                { result: AuthSignInResult ->
                    if (result.isSignedIn) {
                        // Exactly one item is emitted, and only when Amplify reports the user as
                        // fully signed in.
                        emitter.onNext(result)
                        emitter.onCompleted()
                    } else {
                        // A sign-in that needs another step, such as an MFA code, is reported as
                        // the matching AuthenticationError. login then surfaces it instead of
                        // falling back to REST.
                        val signInStep = result.nextStep.signInStep
                        // The error passed here is always an AuthenticationError, so login
                        // rethrows it unchanged.
                        emitter.onError(getErrorForNextStep(signInStep))
                    }
                }, { error: AuthException ->
                    RenbeviaLog.e("Error signing in with Amplify: ${error.localizedMessage}", error)
                    // A raw AuthException is not an AuthenticationError, so login treats it as a
                    // reason to try the REST login.
                    emitter.onError(error)
                }
            )
        }
    }

    /**
     * Maps the next Amplify sign in step to the error to report, or `null` when sign in is done.
     */
    private fun getErrorForNextStep(step: AuthSignInStep): AuthenticationError? {
        // This when is an expression over the enum, so it must cover every AuthSignInStep the
        // library defines, or it won't compile.
        return when (step) {
            // SMS and TOTP codes both map to one reason. The caller then finishes with
            // confirmSignIn.
            AuthSignInStep.CONFIRM_SIGN_IN_WITH_SMS_MFA_CODE ->
                AuthenticationError(AuthenticationErrorReason.LoginRequiresMFA)
            AuthSignInStep.CONFIRM_SIGN_IN_WITH_TOTP_CODE ->
                AuthenticationError(AuthenticationErrorReason.LoginRequiresMFA)
            // This is also the error used by the sign-up flows when Amplify says confirmation is
            // still needed. It is finished with confirmSignUp.
            AuthSignInStep.CONFIRM_SIGN_UP ->
                AuthenticationError(AuthenticationErrorReason.LoginRequiresConfirmSignUp)
            // DONE is the only step that maps to no error.
            AuthSignInStep.DONE -> null
            AuthSignInStep.CONFIRM_SIGN_IN_WITH_NEW_PASSWORD,
            AuthSignInStep.CONFIRM_SIGN_IN_WITH_CUSTOM_CHALLENGE,
            AuthSignInStep.RESET_PASSWORD,
            AuthSignInStep.CONTINUE_SIGN_IN_WITH_TOTP_SETUP,
            AuthSignInStep.CONTINUE_SIGN_IN_WITH_MFA_SELECTION -> {
                // Every step this client cannot continue is logged by name and reported with one
                // generic reason.
                RenbeviaLog.e("Unhandled Amplify state: ${step.name}")
                AuthenticationError(AuthenticationErrorReason.LoginUnhandledNextStep)
            }
        }
    }

    /**
     * Emits a JWT token for the current Amplify-authenticated user.
     */
    override fun getAmplifyJWTToken(): Observable<String?> {
        // A failed session fetch or a session that is not an AWSCognitoAuthSession completes the
        // stream with no item. A session without user-pool tokens emits null.
        return getAmplifyAuthSession()
            .map { session -> (session as AWSCognitoAuthSession).userPoolTokensResult.value?.idToken }
            .onErrorResumeNext { Observable.empty() }
    }

    /**
     * Emits cookies for the current Amplify-authenticated user.
     */
    override fun getAmplifyAuthenticationCookies(clientId: String): Observable<HashMap<String, String>> {
        // Errors complete the stream with no item, and a session without an id token emits an
        // empty map. For example, clientId "abc" gives the single key
        // "CognitoIdentityServiceProvider.abc.idToken".
        return getAmplifyAuthSession().map { session ->
            val cookies = hashMapOf<String, String>()
            (session as AWSCognitoAuthSession).userPoolTokensResult.value?.idToken?.let { idToken ->
                cookies["CognitoIdentityServiceProvider.$clientId.idToken"] = idToken
            }
            cookies
        }.onErrorResumeNext { Observable.empty() }
    }

    /**
     * Asynchronously fetches a user's Amplify auth session to extract the AWS tokens.
     * Emits an item or error.
     */
    private fun getAmplifyAuthSession(): Observable<AuthSession> {
        // Each subscription makes a new fetchAuthSession call, and exactly one session or one
        // error is emitted.
        return Observable.create<AuthSession> { emitter ->
            Amplify.Auth.fetchAuthSession(
                { session ->
                    emitter.onNext(session)
                    emitter.onCompleted()
            }, { error: AuthException ->
                RenbeviaLog.e("Error fetching Amplify session: ${error.localizedMessage}", error)
                emitter.onError(error)
            })
        }
    }

    /**
     * Registers a new user in Amplify. If the sign up is complete, the user is then logged in.
     */
    private fun signUpWithAmplify(email: String, password: String, fullName: String): Observable<UserLoginResult> {
        // Email and full name are sent as standard Cognito user attributes, and the email is also
        // used as the username.
        val options = AuthSignUpOptions.builder()
            .userAttribute(AuthUserAttributeKey.email(), email)
            .userAttribute(AuthUserAttributeKey.name(), fullName)
            .build()

        // Nothing is sent to Amplify until the returned observable is subscribed.
        val amplifySignUp = Observable.create<AuthSignUpResult> { emitter ->
            Amplify.Auth.signUp(
                email, password, options,
                { result: AuthSignUpResult ->
                    if (result.isSignUpComplete) {
                        emitter.onNext(result)
                        emitter.onCompleted()
                    } else {
                        // A sign-up that still needs confirmation is logged with the next step and
                        // then reported as LoginRequiresConfirmSignUp.
                        RenbeviaLog.i("Amplify sign up user: $email , next step: ${result.nextStep}")
                        // The caller is expected to continue with confirmSignUp, which logs in
                        // once the code is accepted.
                        emitter.onError(getErrorForNextStep(AuthSignInStep.CONFIRM_SIGN_UP))
                    }
                },
                { error: AuthException ->
                    RenbeviaLog.e("Error with Amplify sign up: ${error.localizedMessage}", error)
                    emitter.onError(error)
                }
            )
        }

        // login may still fall back to REST here if Amplify sign-in fails with a plain
        // AuthException.
        return amplifySignUp.flatMap { login(email, password) }
    }

    /**
     * Asynchronously resets a user's Amplify password.
     */
    override fun resetPassword(confirmationCode: String, username: String, newPassword: String): Observable<Unit> {
        // The Amplify call takes username, new password and code, which is a different order from
        // this method's parameters.
        return Observable.create<Unit> { emitter ->
            Amplify.Auth.confirmResetPassword(username, newPassword, confirmationCode,
                {
                    emitter.onNext(Unit)
                    emitter.onCompleted()
                },
                { error: AuthException ->
                    RenbeviaLog.e("Error resetting Amplify password: ${error.localizedMessage}", error)
                    emitter.onError(error)
                }
            )
        }
    }

    /**
     * Makes Amplify call to resend user a verification code.
     */
    private fun resendEmailVerificationCode(onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>) {
        // The code is sent for the email attribute of the currently signed-in Amplify user.
        Amplify.Auth.resendUserAttributeConfirmationCode(AuthUserAttributeKey.email(), onSuccess, onError)
    }

    /**
     * Emits a resend email verification call to Amplify.
     */
    override fun resendEmailVerificationCode(): Observable<Unit> {
        // Only onCompleted is called on success. Subscribers waiting for an onNext, or chaining
        // with flatMap or map, get no item.
        return Observable.create<Unit> { emitter ->
            resendEmailVerificationCode({
                emitter.onCompleted()
            }, { error ->
                RenbeviaLog.e("Error resending Amplify email verification code: ${error.localizedMessage}", error)
                emitter.onError(error)
            })
        }
    }

    /**
     * Asynchronously resends sign up/verification code.
     */
    override fun resendSignUpCode(email: String): Observable<Unit> {
        // Like the public email resend, success completes without emitting an item.
        return Observable.create<Unit> { emitter ->
            Amplify.Auth.resendSignUpCode(
                email,
                {
                    emitter.onCompleted()
                },
                { error: AuthException ->
                    RenbeviaLog.e("Error resending Amplify email verification code: ${error.localizedMessage}", error)
                    emitter.onError(error)
                }
            )
        }
    }

    /**
     * Asynchronously sets a user's email verification status using a verification code.
     */
    override fun confirmEmail(confirmationCode: String): Observable<UserLoginResult> {
        // Expired and mismatched codes become AuthenticationErrors that callers can tell apart.
        // Other failures pass through as the AuthException.
        return Observable.create<Unit> { emitter ->
            Amplify.Auth.confirmUserAttribute(
                AuthUserAttributeKey.email(), confirmationCode,
                {
                    emitter.onNext(Unit)
                    emitter.onCompleted()
                },
                { error: AuthException ->
                    if (error is CodeExpiredException) {
                        emitter.onError(AuthenticationError(AuthenticationErrorReason.CodeExpired))
                    } else if (error is CodeMismatchException) {
                        emitter.onError(AuthenticationError(AuthenticationErrorReason.CodeMismatch))
                    } else {
                        RenbeviaLog.e("Error confirming Amplify user email: ${error.localizedMessage}", error)
                        emitter.onError(error)
                    }
                }
            )
        }
        .flatMap { completeAmplifySignIn() }
        .flatMap { userId: Long? -> finishLogin(
            userId = userId,
            renbeviaAuthToken = null,
            tripId = null,
            tripUserId = null
        )
        }
    }

    /**
     * Asynchronously confirms an Amplify sign in using a confirmation code.
     */
    override fun confirmSignIn(confirmationCode: String): Observable<UserLoginResult> {
        // Used after login reports LoginRequiresMFA. A further unfinished step is reported through
        // getErrorForNextStep, just as in signInWithAmplify.
        return Observable.create<AuthSignInResult> { emitter ->
            Amplify.Auth.confirmSignIn(
                confirmationCode,
                { result: AuthSignInResult ->
                    if (result.isSignedIn) {
                        emitter.onNext(result)
                        emitter.onCompleted()
                    } else {
                        val signInStep = result.nextStep.signInStep
                        emitter.onError(getErrorForNextStep(signInStep))
                    }
                },
                { error: AuthException ->
                    if (error is CodeExpiredException) {
                        emitter.onError(AuthenticationError(AuthenticationErrorReason.CodeExpired))
                    } else if (error is CodeMismatchException) {
                        emitter.onError(AuthenticationError(AuthenticationErrorReason.CodeMismatch))
                    } else {
                        RenbeviaLog.e("Error confirming Amplify sign in: ${error.localizedMessage}", error)
                        emitter.onError(error)
                    }
                }
            )
        }
        .flatMap { completeAmplifySignIn() }
        .flatMap { userId: Long? -> finishLogin(
            userId = userId,
            renbeviaAuthToken = null,
            tripId = null,
            tripUserId = null
        )
        }
    }

    /**
     * Asynchronously confirms an Amplify sign up using a confirmation code, then logs the user in.
     */
    override fun confirmSignUp(confirmationCode: String, signUpInfo: LogInInfo): Observable<UserLoginResult> {
        // Username and password are captured now so the login after confirmation can use them.
        val username = signUpInfo.username
        val password = signUpInfo.password
        // Once sign-up is confirmed, login runs with the stored credentials, including its REST
        // fallback. Code errors are mapped as in confirmEmail.
        return Observable.create<AuthSignUpResult> { emitter ->
            Amplify.Auth.confirmSignUp(
                username, confirmationCode,
                { result: AuthSignUpResult ->
                    if (result.isSignUpComplete) {
                        emitter.onNext(result)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(getErrorForNextStep(AuthSignInStep.CONFIRM_SIGN_UP))
                    }
                },
                { error: AuthException ->
                    if (error is CodeExpiredException) {
                        emitter.onError(AuthenticationError(AuthenticationErrorReason.CodeExpired))
                    } else if (error is CodeMismatchException) {
                        emitter.onError(AuthenticationError(AuthenticationErrorReason.CodeMismatch))
                    } else {
                        RenbeviaLog.e("Error confirming Amplify sign up: ${error.localizedMessage}", error)
                        emitter.onError(error)
                    }
                }
            )
        }.flatMap { login(username, password) }
    }

    /**
     * Emits a fetch user attributes call to Amplify.
     */
    private fun fetchAmplifyUserAttributes(): Observable<MutableList<AuthUserAttribute>> {
        // Emits the full attribute list once. completeAmplifySignIn reads the RenbeviaUserId
        // attributes and email_verified from it.
        return Observable.create<MutableList<AuthUserAttribute>> { emitter ->
            Amplify.Auth.fetchUserAttributes(
                { result ->
                    emitter.onNext(result)
                    emitter.onCompleted()
                },
                { error: AuthException ->
                    RenbeviaLog.e("Error fetching Amplify user attributes: ${error.localizedMessage}", error)
                    emitter.onError(error)
                })
        }
    }

    /**
     * Reads only the local Realm cache and never calls the network.
     */
    override fun getCurrentUser(userId: Long): User? {
        return MainRealm.withMainRealm { realm -> realm.findById(userId, true) }
    }

    /**
     * Cache-only lookup with no network call, unlike getUsersAsync.
     */
    override fun getCachedUsers(userIds: List<Long>): List<User> {
        return MainRealm.withMainRealm { realm -> realm.findByIds(userIds) }
    }

    override fun getUserAsync(
        userId: Long,
        userAuthorizable: UserAuthorizable,
        fetchType: FetchType
    ): Observable<SourcedData<User>> {
        // refreshUser is given to loadDbOrNetwork as the network refresh for this id.
        return loadDbOrNetwork(
            userId,
            { refreshUser(userId, userAuthorizable) },
            fetchType
        )
    }

    override fun refreshUser(userId: Long, userAuthorizable: UserAuthorizable): Observable<Unit> {
        // If the id already has an entry in requestingUsers, a deduplicating observable is
        // returned instead of a new request.
        if(requestingUsers.containsValue(userId)) {
            // This observable only records its subscriber against the user id. This method never
            // emits to it or completes it.
            return Observable.create<Unit> { emitter ->
                requestingUsers[emitter] = userId
            }.subscribeOn(Schedulers.io())
        }
        // The fetched user is upserted in a Realm transaction, and discard turns the result into
        // Unit.
        return HttpClient.userTokensForRequest().flatMap { tokens ->
            httpClient.userRoutes.getUser(
                tokens.renbeviaAuthToken,
                tokens.cognitoToken,
                userId
            ).mapWithRealmTransaction { networkUser, realm -> discard(parseUser(networkUser, realm)) }
        }
    }

    override fun getUsersAsync(
        userIds: List<Long>,
        userAuthorizable: UserAuthorizable,
        fetchType: FetchType
    ): Observable<SourcedData<List<User>>> {
        // Ids are loaded in batches of up to 20, so 45 ids give batches of 20, 20 and 5, each with
        // its own refreshUsers call. Empty emissions are dropped. Every remaining emission is
        // appended to one result, which is emitted once after all batches complete. Its source
        // always stays DATABASE. Batches are merged by flatMap, so the final order can differ from
        // userIds. An empty userIds list yields one empty result.
        return Observable.from(userIds).buffer(20).flatMap { batch ->
            loadDbOrNetwork(
                batch,
                { refreshUsers(batch, userAuthorizable) },
                fetchType
            ).filter { sourcedItems -> sourcedItems.data.isNotEmpty() }
        }.collect({ SourcedData(Source.DATABASE, emptyList<User>()) }) { res, newData ->
            res.data = res.data + newData.data
        }
    }

    /**
     * Reads only the first Authentication row. It returns false when no row exists or the session
     * came from an invite code only.
     */
    override fun isAuthenticatedWithPassword(userId: Long): Boolean {
        return MainRealm.withMainRealm { realm ->
            val authentication = realm.where(Authentication::class.java).findFirst()
            authentication != null && !authentication.authenticatedWithInviteCodeOnly
        }
    }

    override fun refreshUsers(userIds: List<Long>, userAuthorizable: UserAuthorizable): Observable<Unit> {
        // The synchronous execute and the Realm write run on the io scheduler set below, which
        // also satisfies the failOnMainThread guard.
        return HttpClient.userTokensForRequest().flatMap { tokens ->
            Observable.create<Unit> { emitter ->
                val response = httpClient.userRoutes.getUsersSync(
                    tokens.renbeviaAuthToken,
                    tokens.cognitoToken,
                    userIds
                ).execute()
                // Any non-2xx response becomes a RenbeviaNetworkException carrying its HTTP
                // status, and nothing is written.
                if(response.isSuccessful) {
                    // A missing body throws NullPointerException and a missing users list throws
                    // IllegalStateException. Either one fails the observable before anything is
                    // written.
                    val networkUsers = response.body()!!.users.unwrap().unwrapped
                        ?: throw IllegalStateException("Couldn't find networkUsers in users json")
                    // Realm writes here are synchronous, so they must not run on the main thread.
                    failOnMainThread("All writes must be done on a background thread")
                    // use closes this instance after the transaction, even if parseUsers throws.
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction {
                            // All users in the batch commit in one transaction, so one failing row
                            // rolls back the whole batch.
                            parseUsers(networkUsers, realm)
                        }
                    }
                    // Completion is emitted only after the transaction has committed.
                    emitter.onNext(Unit)
                    emitter.onCompleted()
                } else {
                    // Any non-2xx response becomes a RenbeviaNetworkException carrying its HTTP
                    // status, and nothing is written.
                    emitter.onError(RenbeviaNetworkException(HttpStatusCode(response.code())))
                }
            }.subscribeOn(Schedulers.io())
        }
    }

    /**
     * Delegates to the client's cookie store without changing it.
     */
    override fun getCookiesForUrl(url: HttpUrl): List<Cookie> {
        return httpClient.getCookiesForUrl(url)
    }

    /**
     * This REST sign-up keeps finishLogin's default clearCookies = true, so existing cookies are
     * cleared before the user is fetched.
     */
    override fun signUp(email: String, password: String, fullName: String): Observable<UserLoginResult> {
        return httpClient.userRoutes.signUp(email, password, fullName).flatMap { user ->
            finishLogin(
                userId = user.userId,
                renbeviaAuthToken = user.token,
                tripId = user.tripId,
                tripUserId = user.tripUserId
            )
        }
    }

    /**
     * This sign-up goes through Amplify, unlike the REST signUp above.
     */
    override fun signUpPro(email: String, password: String, fullName: String): Observable<UserLoginResult> {
        return signUpWithAmplify(email, password, fullName)
    }

    /**
     * A numeric string such as "123" becomes 123L, and something like "12a" becomes null.
     */
    private fun getUserIdFromAttributes(attributes: MutableList<AuthUserAttribute>): Long? {
        return findRenbeviaUserIdAttribute(attributes)?.value?.toLongOrNull()
    }

    /**
     * Gets the user attribute with Amplify key "custom:RenbeviaUserId" or "custom:MutableRenbeviaUserId".
     * If no attribute is found, it returns `null`.
     */
    private fun findRenbeviaUserIdAttribute(attributes: MutableList<AuthUserAttribute>): AuthUserAttribute? {
        // find returns the first match in list order. If both keys are present, whichever comes
        // first in the list wins.
        return attributes.find {
            it.key == AuthUserAttributeKey.custom("custom:RenbeviaUserId") ||
                    it.key == AuthUserAttributeKey.custom("custom:MutableRenbeviaUserId")
        }
    }

    private fun userEmailIsVerified(attributes: List<AuthUserAttribute>): Boolean {
        // Only the exact string "true" counts as verified. A missing attribute counts as not
        // verified.
        return attributes.find { it.key == AuthUserAttributeKey.custom("email_verified") }?.value == "true"
    }

    /**
     * Makes call to Renbevia to start the forgot password process.
     */
    private fun renbeviaAuthForgotPassword(email: String): Observable<ForgotPasswordMode> {
        // The mode comes from ForgotPasswordMode.fromResponse, applied to the REST response.
        return httpClient.userRoutes.forgotPassword(email).map { ForgotPasswordMode.fromResponse(it) }
    }

    override fun forgotPassword(email: String): Observable<ForgotPasswordMode> {
        // The forgot-password flow goes only to the Renbevia REST endpoint, not to Amplify.
        return renbeviaAuthForgotPassword(email)
    }

    /**
     * Logs in using a Renbevia invite code and hash key rather than email and password.
     */
    override fun loginCreep(inviteCode: String, hashKey: String): Observable<UserLoginResult> {
        // Cookies are cleared as soon as this method is called, before anyone subscribes.
        // finishLogin is then told not to clear them again after the request.
        httpClient.clearCookies()
        return httpClient.userRoutes.loginCreep(inviteCode, hashKey).flatMap { loginUser: LoginUser ->
            finishLogin(
                userId = loginUser.userId,
                renbeviaAuthToken = loginUser.token,
                tripId = loginUser.tripId,
                tripUserId = loginUser.tripUserId,
                usedInviteCode = true,
                clearCookies = false
            )
        }
    }

    /**
     * The token, cookies and Amplify sign-out are handled as soon as this is called. Only the
     * Authentication deletion waits for subscription. Cached User rows are kept.
     */
    override fun logout(): Observable<Unit> {
        HttpClient.setToken(null)
        httpClient.clearCookies()
        // The sign-out result is ignored, so local logout continues even if Amplify sign-out
        // fails.
        Amplify.Auth.signOut { }
        // Realm's executeTransactionAsync needs the calling thread to be a Looper thread, which
        // the main thread is.
        failOnBackgroundThread("Async writes must be called from the main thread")
        return Observable.create<Unit> { emitter ->
            val realm = Realm.getDefaultInstance()
            // Every Authentication row is deleted, so appStartupOnlyFindLoggedIn returns null
            // afterwards.
            realm.executeTransactionAsync({ transactionRealm ->
                transactionRealm.delete(Authentication::class.java)
            }, {
                emitter.onNext(Unit)
                emitter.onCompleted()
                // The realm is closed in both callbacks, after the emitter has been notified.
                realm.close()
            }, { error ->
                emitter.onError(error)
                realm.close()
            })
        }
    }

    override fun monitorUserAsync(userId: Long): Observable<User?> {
        // The query is built on the main realm, and the stream follows that single user row
        // through monitorSingleAsync.
        return MainRealm.withMainRealm { realm -> realm.where(User::class.java).equalTo("id", userId).monitorSingleAsync() }
    }

    /**
     * Restores the session saved by finishLogin, setting the HttpClient token from the first
     * Authentication row. Amplify sessions restore a null token.
     */
    override fun appStartupOnlyFindLoggedIn(): User? {
        val authentication = MainRealm.withMainRealm { realm ->
            realm.where(Authentication::class.java).findFirst().unwrap().unwrapped
        } ?: return null
        // With a row that has no user id, null is returned and the token is left unchanged.
        val userId = authentication.userId ?: return null
        // The token is set even when this user is not cached, so a non-null session can still
        // return a null user.
        val user = MainRealm.withMainRealm { realm -> realm.findById<User>(userId, true) }
        HttpClient.setToken(authentication.token)
        return user
    }

    override fun appStartupOnlyFindLoggedInAsync(): Observable<User?> {
        // Observable.just takes a value, so the lookup and the token update happen on the calling
        // thread when this method is called, not on subscribe.
        return Observable.just(appStartupOnlyFindLoggedIn())
    }

    /**
     * Asks Renbevia to set the legacy web auth cookie for the current user.
     */
    override fun setLegacyWebAuthCookie(): Observable<Unit> {
        // Optional tokens are used, as in finishLogin and deleteUser.
        return HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            httpClient.userRoutes.setLegacyWebAuthCookie(
                tokens.renbeviaAuthToken,
                tokens.cognitoToken
            )
        }
    }

    /**
     * If no cached user has this id, nothing changes and the call still emits Unit.
     */
    override fun setRecentlyUsedTrip(tripId: Long?, userId: Long): Observable<Unit> {
        // executeTransactionAsync must be started from the main Looper thread. The check runs when
        // this method is called.
        failOnBackgroundThread("Async writes must be called from the main thread")
        return Observable.create<Unit> { emitter ->
            val realm = Realm.getDefaultInstance()
            // The write runs on Realm's background executor, and the callbacks return to this
            // thread.
            realm.executeTransactionAsync({ transactionRealm ->
                transactionRealm.findById<User>(userId, true)?.recentlyUsedTripId = tripId
            }, {
                // The realm opened on subscribe is closed only after the emitter has been
                // notified.
                emitter.onNext(Unit)
                emitter.onCompleted()
                realm.close()
            }, { error ->
                emitter.onError(error)
                realm.close()
            })
        }
    }

    /**
     * Only the server is asked to delete the user. No local Realm rows or Authentication data are
     * changed here.
     */
    override fun deleteUser(userId: Long): Observable<Unit> {
        return HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            httpClient.userRoutes.deleteUser(
                tokens.renbeviaAuthToken,
                tokens.cognitoToken,
                userId
            )
        }
    }

    /**
     * Sends the device's current zone id, such as "Europe/Paris". finishLogin waits for this
     * before emitting the login result.
     */
    override fun setTimezone(): Observable<Unit> {
        // The id is read once, when the method is called, not when the observable is subscribed.
        val timezoneString = TimeZone.getDefault().id
        // The empty transaction writes nothing and only turns the response into Unit.
        return HttpClient.userTokensForRequest().flatMap { tokens ->
            httpClient.userRoutes.setTimezone(
                tokens.renbeviaAuthToken,
                tokens.cognitoToken,
                SetTimezoneBody(timezoneString)
            ).mapWithRealmTransaction { _, _ -> }
        }
    }
}
