/*
 * Hosts a login wall in one container whose fragment is swapped by assigning currentState. The
 * currentState setter commits a fragment replacement with a slide animation and then refreshes the
 * header texts. onCreate reads the wall type, trip authorization and trip id from the intent, sets
 * up the toolbar, and opens on the create-account step. The hosted fragments move between steps
 * through the LoginActivityCallbacks methods, and most of these just assign a new state. A
 * finished login either publishes the new trip-user authorization and then closes or opens chat,
 * or, through onGoToTripsList, restarts the task on the trips screen.
 */
package com.renbevia.renbevia.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.core.extensions.toGone
import com.renbevia.renbevia.core.extensions.toVisible
import com.renbevia.renbevia.core.uibases.AuthorizationChanged
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.databinding.LoginAuthenticationWallActivityBinding
import com.renbevia.renbevia.trip.discussion.DiscussionActivity
import com.renbevia.travefycommon.LogInInfo
import com.renbevia.travefycommon.RxBus
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import java.lang.ref.WeakReference

/**
 * Login wall shown when the user attempts an action that requires authentication.
 * Displays a Toolbar with a close button and always starts with the create account page.
 */
class AuthenticationWallLoginActivity : BaseActivity(R.layout.login_authentication_wall_activity), LoginActivityCallbacks {

    /**
     * Inflated at the start of onCreate, and every currentState assignment reads it in toggleCTAs,
     * so no state may be assigned before that.
     */
    private lateinit var binding: LoginAuthenticationWallActivityBinding

    /**
     * Chooses the toolbar title and what finishLogin does; it stays SAVETRIP unless the intent
     * carries another value.
     */
    private var abilityWallType: AbilityWallType = AbilityWallType.SAVETRIP

    override val translucentStatusBar: Boolean = false

    override var tripAuthorization: TripAuthorization? = null

    override var tripId: Long? = null

    /**
     * Set only when the login step is shown, and held weakly so it does not keep a replaced
     * SignInFragment reachable.
     */
    private var signInInteractor: WeakReference<SignInInteractor>? = null

    /*
      Whenever our ScreenState is modified, change out the current route for the appropriate fragment
       */
    private var currentState: ScreenState = ScreenState.StateLogin

        set(value) {
            // The initializer stores StateLogin in the backing field without running this setter,
            // so no fragment appears until onCreate assigns a state. Every assignment builds a
            // fresh fragment, even for the current value: assigning StateLogin twice replaces one
            // SignInFragment with a new one.
            field = value

                supportFragmentManager.let {
                    val transaction = it.beginTransaction()
                    when (value) {
                        // Steps away from sign-in slide left to right, while StateLogin and
                        // StateLogout slide right to left.
                        ScreenState.StateForgotPassword -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_left_to_right,
                                R.anim.slide_exit_left_to_right
                            )
                            transaction.replace(R.id.login_auth_wall_title_container, ForgotPasswordFragment.newInstance())
                        }
                        ScreenState.StateLogin -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_right_to_left,
                                R.anim.slide_exit_right_to_left
                            )
                            val signInHandler = SignInFragment.newInstance()
                            signInInteractor = WeakReference(signInHandler)
                            transaction.replace(
                                R.id.login_auth_wall_title_container,
                                signInHandler
                            )
                        }
                        ScreenState.StateCreateAccount -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_left_to_right,
                                R.anim.slide_exit_left_to_right
                            )
                            transaction.replace(
                                R.id.login_auth_wall_title_container,
                                CreateAccountFragment.newInstance()
                            )
                        }
                        ScreenState.StateLogout -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_right_to_left,
                                R.anim.slide_exit_right_to_left
                            )
                            transaction.replace(
                                R.id.login_auth_wall_title_container,
                                LogOutTaggedTripFragment.newInstance()
                            )
                        }
                        ScreenState.StateMFA -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_left_to_right,
                                R.anim.slide_exit_left_to_right
                            )
                            transaction.replace(
                                R.id.login_auth_wall_title_container,
                                MFAFragment.newInstance()
                            )
                        }
                        is ScreenState.StateResetPassword -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_left_to_right,
                                R.anim.slide_exit_left_to_right
                            )
                            // StateResetPassword is the only state carrying data, and its username
                            // is handed to the new fragment.
                            transaction.replace(
                                R.id.login_auth_wall_title_container,
                                ResetPasswordFragment.newInstance(value.username)
                            )
                        }
                        ScreenState.StateEmailVerification -> {
                            transaction.setCustomAnimations(
                                R.anim.slide_enter_left_to_right,
                                R.anim.slide_exit_left_to_right
                            )
                            transaction.replace(
                                R.id.login_auth_wall_title_container,
                                EmailVerificationFragment.newInstance()
                            )
                        }
                    }
                    // commit() schedules the replacement rather than running it at once, so the
                    // new fragment is not yet attached when toggleCTAs runs below.
                    transaction.commit()
                }
            toggleCTAs()
        }

    private fun toggleCTAs() {
        // The header and subheader show only on create account, login and logout, and every other
        // state hides both. Logout sets no header text, so it keeps whatever text the earlier
        // create-account or login state left.
        if (currentState == ScreenState.StateCreateAccount || currentState == ScreenState.StateLogin || currentState == ScreenState.StateLogout) {
            if (currentState == ScreenState.StateCreateAccount) {
                binding.loginAuthWallActivityCtaHeader.text = resources.getString(R.string.login_cta_header_signup)
            } else if (currentState == ScreenState.StateLogin) {
                binding.loginAuthWallActivityCtaHeader.text = resources.getString(R.string.login_cta_header_default)
            }
            binding.loginAuthWallActivityCtaHeader.toVisible()
            binding.loginAuthWallActivityCtaSubheader.toVisible()
        } else {
            binding.loginAuthWallActivityCtaHeader.toGone()
            binding.loginAuthWallActivityCtaSubheader.toGone()
        }
    }

    /**
     * Always shows the toolbar as the action bar with an up arrow. The title follows
     * abilityWallType, which onCreate reads from the intent just before calling this.
     */
    private fun toggleThingsForPresentationMode() {
        binding.loginAuthWallToolbar.toVisible()
        setSupportActionBar(binding.loginAuthWallToolbar)
        var actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        when (abilityWallType) {
            AbilityWallType.CHAT -> actionbar?.title = resources.getString(R.string.message_ability_wall_title)
            AbilityWallType.SAVETRIP -> actionbar?.title = resources.getString(R.string.save_ability_wall_title)
            else -> {

            }
        }
    }

    private fun startTripsActivity(userId: Long) {
        val intent =
            TripPlansNavigationActivity.defaultIntent(this, UserAuthorization(userId))
        // CLEAR_TASK with NEW_TASK drops the existing task so the trips screen becomes its root,
        // and finish() then ends this wall as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun finishLogin(loginResult: LoginResult) {
        // Only a result with trip info is acted on. Without it nothing happens and the wall stays
        // open.
        loginResult.tripInfo?.let { tripInfo ->
            val userId = loginResult.userId
            val tripId = tripInfo.tripId
            val tripUserId = tripInfo.tripUserId
            // Combines the signed-in user's id with the trip user and trip ids from the result.
            val tripUserAuthorization = TripUserAuthorization(userId, tripUserId, tripId)

            // Published before the wall closes or opens chat, so the new authorization goes out on
            // both paths.
            RxBus.publish(AuthorizationChanged(tripUserAuthorization))

            when (abilityWallType) {
                AbilityWallType.CHAT -> {
                        val intent =
                            DiscussionActivity.defaultIntent(this, tripUserAuthorization, null, true)
                        // NO_HISTORY keeps the discussion screen out of the back stack once the
                        // user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        startActivity(intent)
                        finish()
                }
                AbilityWallType.SAVETRIP -> {
                    // For a trip save, the event published above is the only hand-off, and the
                    // wall just closes.
                    finish()
                }
                else -> {}
            }
        }
    }

    /**
     * The trips list belongs to the signed-in user, so the id passed here is that user's id; null
     * leaves the wall open.
     */
    override fun onGoToTripsList(userId: Long?) {
        userId?.let {
            startTripsActivity(it)
        }
    }

    override fun onSignUpClicked() {
        currentState = ScreenState.StateCreateAccount
    }

    override fun onForgotPasswordClicked() {
        currentState = ScreenState.StateForgotPassword
    }

    /**
     * Always true, so the sign-up option is offered on this wall.
     */
    override fun shouldShowSignUp(): Boolean {
        return true
    }

    override fun onBackToSignInClicked() {
        currentState = ScreenState.StateLogin
    }

    /**
     * Left empty, so the logout-and-switch action does nothing here.
     */
    override fun onLogoutAndSwitchAccountsClicked() {}

    // A sign-up waiting for its code confirms it on the email verification step.
    override fun onShowConfirmSignUpScreen(signUpInfo: LogInInfo) {
        // Unlike the other callbacks, this bypasses the currentState setter. The state, header
        // texts and animation stay as they were, and the fragment receives the sign-up info.
        supportFragmentManager.beginTransaction().replace(R.id.login_auth_wall_title_container, EmailVerificationFragment.newInstance(signUpInfo)).commit()
    }

    override fun onShowMFAScreen() {
        currentState = ScreenState.StateMFA
    }

    override fun onShowEmailVerificationScreen() {
        currentState = ScreenState.StateEmailVerification
    }

    override fun onShowResetPasswordScreen(username: String) {
        currentState = ScreenState.StateResetPassword(username)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginAuthenticationWallActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /*
        See if we have an ability wall type, tripId or authorization passed in
         */
        (intent.getSerializableExtra("abilityWallType") as? AbilityWallType)?.let {
            // A missing or mistyped extra keeps SAVETRIP.
            abilityWallType = it
        }
        (intent.getParcelableExtra<Parcelable>("tripAuthorization") as? TripAuthorization)?.let {
            // The safe cast leaves tripAuthorization null when the extra is absent or of another
            // type.
            tripAuthorization = it
        }

        // -1 marks an absent tripId, so tripId then stays null. A caller that passes -1 is treated
        // the same way.
        intent.getLongExtra("tripId", -1).let { value ->
            if (value != -1L) {
                tripId = value
            }
        }

        // Runs before the first state assignment, because the toolbar title depends on the
        // abilityWallType read above.
        toggleThingsForPresentationMode()
        // The wall always opens on create account, whatever value the field was initialized with.
        currentState = ScreenState.StateCreateAccount
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inflated menu supplies the close item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.save_ability_wall, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Closing ends the wall with no login result and no published event.
            R.id.save_ability_wall_toolbar_close -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun defaultIntent(
            context: Context,
            tripAuthorization: TripAuthorization,
            tripId: Long,
            abilityWallType: AbilityWallType
        ): Intent {
            // The extra keys must match the strings onCreate reads. tripId is always put here, so
            // it reads as absent only when its value is -1.
            return Intent(context, AuthenticationWallLoginActivity::class.java)
                .putExtra("tripAuthorization", tripAuthorization)
                .putExtra("tripId", tripId)
                .putExtra("abilityWallType", abilityWallType)
        }
    }
}
