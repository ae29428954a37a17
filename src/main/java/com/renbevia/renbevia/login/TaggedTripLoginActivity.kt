package com.renbevia.renbevia.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.uibases.AuthorizationChanged
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.RxBus
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripKeyAuthorization
import com.renbevia.travefycommon.TripUserAuthorization

/**
 * Sign-in for a trip whose private events are tagged to travellers: the traveller signs in (in
 * TAGGEDTRIPLOGOUT mode, after signing the current account out) and the trip's days open with
 * the signed-in authorization.
 */
class TaggedTripLoginActivity : BaseActivity(R.layout.login_tagged_trip_activity), LoginActivityCallbacks {
    /** Left null: a traveller signing in here is already on the trip, so no step joins it. */
    override var tripAuthorization: TripAuthorization? = null

    private val tripKeyAuthorization: TripKeyAuthorization by lazy {
        IntentCompat.getParcelableExtra(intent, "tripAuthorization", TripKeyAuthorization::class.java)
            ?: throw IllegalStateException("TaggedTripLoginActivity needs a tripAuthorization")
    }

    override var tripId: Long? = null

    private var currentState: ScreenState = ScreenState.StateLogin
        set(value) {
            field = value
            show(
                when (value) {
                    ScreenState.StateLogin -> SignInFragment.newInstance()
                    ScreenState.StateLogout -> LogOutTaggedTripFragment.newInstance()
                    ScreenState.StateForgotPassword -> ForgotPasswordFragment.newInstance()
                    ScreenState.StateCreateAccount -> CreateAccountFragment.newInstance()
                    ScreenState.StateMFA -> MFAFragment.newInstance()
                    ScreenState.StateEmailVerification -> EmailVerificationFragment.newInstance()
                    is ScreenState.StateResetPassword -> ResetPasswordFragment.newInstance(value.username)
                }
            )
        }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_enter_left_to_right, R.anim.slide_exit_left_to_right)
            .replace(R.id.tagged_trip_login_container, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tripId = intent.getLongExtra("tripId", -1).takeIf { it != -1L }
        if (savedInstanceState == null) {
            val mode = intent.getSerializableExtra("presentationMode") as? TaggedTripPresentationMode
            currentState = if (mode == TaggedTripPresentationMode.TAGGEDTRIPLOGOUT) ScreenState.StateLogout else ScreenState.StateLogin
        }
    }

    /**
     * Opens the trip's days as the signed-in traveller, or through the trip's key (carrying the
     * user) when that account is not on the trip.
     */
    override fun finishLogin(loginResult: LoginResult) {
        val tripId = tripId ?: return
        val userId = loginResult.userId
        ServiceLocator.tripService.getTripUserIdAsync(tripId, userId)
            .onErrorReturn { null }
            .subscribeOnLifecycle(onNext = { tripUserId ->
                val authorization = if (tripUserId != null) {
                    TripUserAuthorization(userId, tripUserId, tripId).also { RxBus.publish(AuthorizationChanged(it)) }
                } else {
                    tripKeyAuthorization.copy(userId = userId)
                }
                startActivity(
                    TripDaysActivity.defaultIntent(this, authorization, tripId, intent.getLongExtra("dayId", -1).takeIf { it != -1L })
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                finish()
            })
    }

    /** No step of this screen offers the trips list. */
    override fun onGoToTripsList(userId: Long?) {}

    override fun onSignUpClicked() {
        currentState = ScreenState.StateCreateAccount
    }

    override fun onForgotPasswordClicked() {
        currentState = ScreenState.StateForgotPassword
    }

    /** The trip's tagged travellers already have accounts. */
    override fun shouldShowSignUp(): Boolean = false

    override fun onBackToSignInClicked() {
        currentState = ScreenState.StateLogin
    }

    /** The other account has been signed out (LogOutTaggedTripFragment); now the traveller signs in. */
    override fun onLogoutAndSwitchAccountsClicked() {
        currentState = ScreenState.StateLogin
    }

    override fun onShowConfirmSignUpScreen(signUpInfo: LogInInfo) = show(EmailVerificationFragment.newInstance(signUpInfo))

    override fun onShowMFAScreen() {
        currentState = ScreenState.StateMFA
    }

    override fun onShowEmailVerificationScreen() {
        currentState = ScreenState.StateEmailVerification
    }

    override fun onShowResetPasswordScreen(username: String) {
        currentState = ScreenState.StateResetPassword(username)
    }

    companion object {
        /** dayId: the day the trip opens on, null for its first. */
        fun defaultIntent(
            context: Context,
            presentationMode: TaggedTripPresentationMode,
            tripAuthorization: TripKeyAuthorization,
            tripId: Long?,
            dayId: Long?
        ): Intent = Intent(context, TaggedTripLoginActivity::class.java)
            .putExtra("presentationMode", presentationMode)
            .putExtra("tripAuthorization", tripAuthorization)
            .putExtra("tripId", tripId ?: -1L)
            .putExtra("dayId", dayId ?: -1L)
    }
}
