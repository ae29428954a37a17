/*
 * Handles account creation for the sign-up screen by checking the entered fields and then running
 * either a client sign-up or a Pro sign-up through the authentication service, depending on the
 * app flavor. A client sign-up can also join a trip, and that path may first check the email
 * against the trip's rules. Every async call is subscribed through subscribeOnLifecycle, and each
 * result is passed back to the interactor together with the dialog. The view calls
 * checkIfShouldShowEmailRequirements to decide whether to show the email hint, and onSignUpClicked
 * to submit the form.
 */
package com.renbevia.renbevia.login

import androidx.appcompat.app.AlertDialog
import com.renbevia.repositoriesimpl.RenbeviaNetworkException
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationError
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.AuthenticationService
import com.renbevia.servicesimpl.services.TripService
import com.renbevia.renbevia.core.uibases.BasePresenter
import com.renbevia.travefycommon.HttpStatusCode
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.extensions.filterOutNulls
import com.renbevia.travefycommon.isPro
import com.renbevia.travefycommon.isTripPlans

class CreateAccountPresenter(
    interactor: CreateAccountInteractor
) : BasePresenter<CreateAccountInteractor>(interactor) {

    /**
     * Both services are read from ServiceLocator once, when the presenter is constructed.
     */
    private val authService: AuthenticationService = ServiceLocator.authenticationService

    private val tripService: TripService = ServiceLocator.tripService

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
    }

    /**
     * Each login value that the sign-up stream emits is passed to finishLogin, and signupSucceeded
     * is called once the stream completes; an error instead goes to the handler below, which picks
     * a message for the interactor.
     */
    private fun signUpClient(
        emailAddress: String,
        password: String,
        fullName: String,
        joiningTripKey: String?,
        dialog: AlertDialog
    ) =
        subscribeOnLifecycle(
            authService.signUp(emailAddress, password, fullName, joiningTripKey),
            onNext = {
                interactor?.finishLogin(it)
            },
            onError = {
                when (it) {
                    is RenbeviaNetworkException -> {
                        // A MethodNotAllowed status is reported as a general creation failure.
                        // Every other network status falls through to the weak-password path.
                        if (it.statusCode == HttpStatusCode.MethodNotAllowed) {
                            interactor?.accountCreationFailed(dialog)
                        } else {
                            interactor?.passwordTooWeak(dialog)
                        }
                    }
                    else -> {
                        // Errors that are not RenbeviaNetworkException are reported as a weak
                        // password, the same as network errors with other statuses.
                        interactor?.passwordTooWeak(dialog)
                    }
                }
            },
            onCompleted = {
                interactor?.signupSucceeded(dialog)
            }
        )

    /**
     * This sign-up sends no trip key, and its error handling checks more cases than signUpClient
     * does. Branches are tested in order, so a network MethodNotAllowed wins before any
     * AuthenticationError check.
     */
    private fun signUpPro(
        emailAddress: String,
        password: String,
        fullName: String,
        dialog: AlertDialog
    ) =
        subscribeOnLifecycle(
            authService.signUpPro(emailAddress, password, fullName),
            onNext = {
                interactor?.finishLogin(it)
            },
            onError = {
                when {
                    (it as? RenbeviaNetworkException)?.statusCode == HttpStatusCode.MethodNotAllowed -> {
                        interactor?.accountCreationFailed(dialog)
                    }
                    // Here as? binds tighter than !=, so this branch acts as a type check, and the
                    // hard cast on the next line cannot fail.
                    it as? AuthenticationError != null -> {
                        when ((it as AuthenticationError).reasonCode) {
                            AuthenticationErrorReason.EmailNotVerified -> {
                                interactor?.showEmailVerificationScreen(dialog)
                            }
                            AuthenticationErrorReason.LoginRequiresConfirmSignUp -> {
                                // The entered email and password are wrapped in LogInInfo and
                                // passed on to the confirm-sign-up screen.
                                interactor?.showConfirmSignUpScreen(LogInInfo(emailAddress, password), dialog)
                            }
                            else -> {
                                interactor?.passwordTooWeak(dialog)
                            }
                        }
                    }
                    else -> {
                        interactor?.passwordTooWeak(dialog)
                    }
                }
            },
            onCompleted = {
                interactor?.signupSucceeded(dialog)
            }
        )


    /**
     * Only the first trip emission is read because of take(1), so later changes to the trip do not
     * toggle the hint again. A null tripId, or the Pro flavor, leaves the view unchanged.
     */
    fun checkIfShouldShowEmailRequirements(tripId: Long?) {
        if (appFlavor.isPro) {
            // do nothing for Pro
            return
        }
        tripId?.let { nonNullTripId ->
            val emailRequirements =
                tripService
                    .monitorTripAsync(nonNullTripId)
                    .take(1)
                    .map { it.accountShouldShowEmailRequirements }
            subscribeOnLifecycle(observable = emailRequirements) {
                if (it) {
                    interactor?.showEmailRequirements()
                } else {
                    interactor?.hideEmailRequirements()
                }
            }
        }
    }

    fun onSignUpClicked(
        emailAddress: String,
        password: String,
        fullName: String,
        joiningTripKey: String?,
        tripId: Long?,
        dialog: AlertDialog
    ) {
        // The name is required only for Pro. For example, a client sign-up with an empty name but
        // with an email and password passes this check.
        if ((appFlavor.isPro && fullName.isEmpty()) || emailAddress.isEmpty() || password.isEmpty()) {
            interactor?.accountCreationFailed(dialog)
            return
        }
        // A trip key needs both a non-empty value and a tripId. This guard is what keeps the
        // tripId!! below from throwing.
        if (joiningTripKey != null && (tripId == null || joiningTripKey.isEmpty())) {
            interactor?.accountCreationFailed(dialog)
            return
        }
        // If the flavor is neither Trip Plans nor Pro, no branch runs and no sign-up is started.
        if (appFlavor.isTripPlans) {
            // Renbevia (Trip Plans) version of SignUp
            if (joiningTripKey != null) {
                // The check skips null trip emissions and reads only the first real trip. It
                // requires both flags to be true, so if either one is off, sign-up starts without
                // the server check.
                val requiresEmailCheck =
                    tripService.monitorTripAsync(tripId!!)
                        .filterOutNulls()
                        .take(1)
                        .map { it.accountRequiresEmailVerification && it.isEmailValidationEnabled }
                subscribeOnLifecycle(
                    observable = requiresEmailCheck,
                    onNext = {
                        if (it) {
                            // we have email requirements to consider
                            val canJoinTripObservable =
                                tripService.canJoinTrip(joiningTripKey, emailAddress)

                            // This second subscription is nested inside the first one's onNext, so
                            // the server is asked whether the email may join only after the trip
                            // flags have been read.
                            subscribeOnLifecycle(
                                observable = canJoinTripObservable,
                                onNext = { canJoin ->
                                    when {
                                        canJoin -> {
                                            // go ahead with sign-up flow
                                            signUpClient(
                                                emailAddress,
                                                password,
                                                fullName,
                                                joiningTripKey,
                                                dialog
                                            )
                                        }
                                        else -> {
                                            // When canJoin is false, no sign-up request is sent at
                                            // all.
                                            interactor?.emailNotAllowedOnTrip(dialog)
                                        }
                                    }
                                }
                            )

                        } else {
                            // go ahead with sign-up flow
                            signUpClient(emailAddress, password, fullName, joiningTripKey, dialog)
                        }
                    }
                )

            } else {
                // go ahead with sign-up flow
                signUpClient(emailAddress, password, fullName, null, dialog)
            }
        } else if (appFlavor.isPro) {
            // Renbevia Pro version of SignUp
            signUpPro(emailAddress, password, fullName, dialog)
        }
    }
}
