/*
 * Hosts the sign-in flow. The activity sets edge-to-edge status bar styling by app flavor, reads
 * the creepLink and automated-logout extras from its launch intent, and composes
 * AuthenticationManager. AuthenticationManager holds an AuthenticationManagerViewModel, forwards
 * any creepLink to it, paints the flavor background and shows alerts driven by flags in the view
 * model's state. AuthenticationManagerContent picks the screen from state.screenState and turns
 * each screen's callbacks into view model events. A completed login's LoginResult comes back to
 * the activity, which starts either the trip days screen or the trips screen in a fresh task and
 * finishes itself.
 */
package com.renbevia.renbevia.ui.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.core.ProNavigationActivity
import com.renbevia.renbevia.core.TripPlansNavigationActivity
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorization
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.isPro
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.AdminDialog
import com.renbevia.renbevia.ui.components.FillScrollableParentMinHeight
import com.renbevia.renbevia.ui.components.Transparent3ButtonNavigationBar
import com.renbevia.renbevia.ui.components.keyboardAsState
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.renbevia.ui.theme.customColorsScheme
import com.renbevia.travefycommon.isBeta
import com.renbevia.travefycommon.isWhiteLabelTripPlans

/**
 * onCreate reads the extras by the literal keys "creepLink" and "accidentalLogOut", so any launch
 * that skips defaultIntent must use those same keys.
 */
class AuthenticationManagerActivity : AppCompatActivity() {
    companion object {
        /**
         * The clear-task and new-task flags make this activity the root of a new task, so Back
         * can't reach the screens that were open before. The creepLink extra is added only when it
         * is non-null. The logout flag is always put, under the key "accidentalLogOut".
         */
        fun defaultIntent(context: Context, creepLink: String? = null, wasAutomatedLogout: Boolean = false) =
            Intent(context, AuthenticationManagerActivity::class.java).apply {
                creepLink?.let { putExtra("creepLink", it) }
                putExtra("accidentalLogOut", wasAutomatedLogout)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }

    }

    /**
     * Chooses whether onCreate passes an explicit transparent status bar style or falls back to
     * default edge-to-edge. The when has no else branch, so it must cover every AppFlavor. Adding
     * a flavor fails to compile until it is listed here and in shouldUseDarkModeStatusBarStyle.
     */
    private val shouldForceStatusBarTextColor: Boolean
        get() = when (appFlavor) {
            AppFlavor.RENBEVIA_PRO,
            AppFlavor.RENBEVIA_PERSONAL,
            AppFlavor.RENBEVIA_TRIP_PLANS -> false
            AppFlavor.OWT_TRIP_PLANS,
            AppFlavor.COCHA_TRIP_PLANS,
            AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS,
            AppFlavor.TRAVEL_OREGON_TRIP_PLANS,
            AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS,
            AppFlavor.WORLDSTRIDES_TRIP_PLANS,
            AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS,
            AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS,
            AppFlavor.METTA_TRIP_PLANS,
            AppFlavor.VENATOR_TRIP_PLANS,
            AppFlavor.QUEENSLAND_TRIP_PLANS,
            AppFlavor.QUEBEC_TOURISM_TRIP_PLANS,
            AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS,
            AppFlavor.KI_CONCERTS_TRIP_PLANS,
            AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS -> true
        }

    /**
     * true selects SystemBarStyle.dark, which gives light status bar content for a dark
     * background; false selects SystemBarStyle.light. It is read only inside the
     * shouldForceStatusBarTextColor branch of onCreate.
     */
    private val shouldUseDarkModeStatusBarStyle: Boolean
        get() = when (appFlavor) {
            AppFlavor.RENBEVIA_PRO,
            AppFlavor.RENBEVIA_PERSONAL,
            AppFlavor.RENBEVIA_TRIP_PLANS -> false
            AppFlavor.OWT_TRIP_PLANS,
            AppFlavor.COCHA_TRIP_PLANS,
            AppFlavor.DARE_TO_EXPLORE_TRIP_PLANS,
            AppFlavor.TRAVEL_OREGON_TRIP_PLANS,
            AppFlavor.TRAVEL_ALBERTA_TRIP_PLANS,
            AppFlavor.WORLDSTRIDES_TRIP_PLANS,
            AppFlavor.TRAVEL_PORTLAND_TRIP_PLANS,
            AppFlavor.WORLD_TRAVEL_HOLDINGS_TRIP_PLANS,
            AppFlavor.METTA_TRIP_PLANS,
            AppFlavor.VENATOR_TRIP_PLANS,
            AppFlavor.QUEENSLAND_TRIP_PLANS,
            AppFlavor.QUEBEC_TOURISM_TRIP_PLANS,
            AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS,
            AppFlavor.KI_CONCERTS_TRIP_PLANS,
            AppFlavor.HIGH_CLASS_TRAVEL_TRIP_PLANS -> true
        }

    /**
     * Opens one trip's days screen as the root of a new task, then finishes this activity so it
     * doesn't remain in the back stack. TripUserAuthorization takes userId, tripUserId and tripId
     * in that order, unlike this method's parameters. For example, (userId 7, tripId 42,
     * tripUserId 9) becomes TripUserAuthorization(7, 9, 42).
     */
    fun startTripDaysActivity(userId: Long, tripId: Long, tripUserId: Long) {
        val tripAuthorization = TripUserAuthorization(userId, tripUserId, tripId)
        TripDaysActivity.defaultIntent(this, tripAuthorization, tripId, null).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also(::startActivity).also { finish() }
    }

    /**
     * Pro flavors go to ProNavigationActivity and every other flavor goes to
     * TripPlansNavigationActivity, each with a UserAuthorization for the signed-in user. Both
     * start as a new task root before this activity finishes.
     */
    fun startTripsActivity(userId: Long) {
        (if (appFlavor.isPro) ProNavigationActivity.defaultIntent(this, UserAuthorization(userId))
        else TripPlansNavigationActivity.defaultIntent(this, UserAuthorization(userId))).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also(::startActivity).also { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is configured before super.onCreate and setContent, so the window is set up
        // before any content is attached.
        if (shouldForceStatusBarTextColor) {
            // Both styles use a transparent scrim so the login background shows through the status
            // bar. dark() gives light status bar content and light() gives dark content.
            val statusBarStyle = if (shouldUseDarkModeStatusBarStyle) SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
                else SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
            enableEdgeToEdge(statusBarStyle = statusBarStyle)
        } else {
            enableEdgeToEdge()
        }
        super.onCreate(savedInstanceState)
        // These are the same keys that defaultIntent writes. A missing creepLink reads as null,
        // and a missing or null intent yields false for the logout flag.
        val creepLink: String? = intent?.getStringExtra("creepLink")
        val wasAutomatedLogout: Boolean = intent?.getBooleanExtra("accidentalLogOut", false) ?: false
        setContent {
            // Routing after login: a non-pro flavor whose LoginResult carries tripInfo goes
            // straight to that trip's days. A pro flavor, or a result without tripInfo, goes to
            // the trips screen. For example, a non-pro result with tripId 42 and tripUserId 9
            // calls startTripDaysActivity(userId, 42, 9).
            AuthenticationManager(
                appFlavor, wasAutomatedLogout, creepLink,
                onAuthenticationComplete = { loginResult: LoginResult ->
                    val tripInfo = loginResult.tripInfo
                    if (!appFlavor.isPro && tripInfo != null) {
                        startTripDaysActivity(loginResult.userId, tripInfo.tripId, tripInfo.tripUserId)
                    } else {
                        startTripsActivity(loginResult.userId)
                    }
                }
            )
        }
    }
}

/**
 * Renders the card holding the current authentication screen. state.screenState alone decides
 * which screen composes, and each screen reports back only through viewModel.handleEvent. Moving
 * between screens therefore means changing screenState in the view model, not here.
 */
@Composable
fun AuthenticationManagerContent(
    appFlavor: AppFlavor,
    viewModel: AuthenticationManagerViewModel,
    onAuthenticationComplete: (LoginResult) -> Unit,
) {
    val state by viewModel.state.collectAsState()

    Surface(modifier = Modifier.fillMaxSize()) {
        // A vertically scrolling column is measured without a height bound. BoxWithConstraints
        // supplies the available maxHeight in pixels, which is passed on to
        // FillScrollableParentMinHeight.
        BoxWithConstraints {
            Column(Modifier.verticalScroll(rememberScrollState())) {
            FillScrollableParentMinHeight(this@BoxWithConstraints.constraints.maxHeight) { modifier ->
                Card(modifier) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(30.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Shrinks the top gap while the keyboard is open
                        val authManagerTopPadding: Dp by animateDpAsState(
                            if (keyboardAsState().value) 0.dp else 40.dp,
                            label = "authManagerTopPadding",
                        )

                        Spacer(modifier = Modifier.height(authManagerTopPadding))

                        // shouldShowLogo belongs to the screen state, so each screen state decides
                        // whether the logo appears above its content.
                        if (state.screenState.shouldShowLogo) {
                            AppLogo(modifier = Modifier.padding(bottom = 16.dp))
                        }

                        // Completion callbacks are wrapped in an AuthenticationComplete event
                        // rather than called here. The activity's navigation therefore runs only
                        // when the view model invokes the wrapped lambda.
                        when (val screenState = state.screenState) {
                            AuthenticationManagerViewModel.ScreenState.Onboarding -> {
                                OnboardingScreen(
                                    appFlavor,
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            AuthenticationManagerViewModel.ScreenState.LogIn -> {
                                LogInScreen(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.ForgotPasswordTapped) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.CreateAccountTapped) },
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete(it)
                                            },
                                        )
                                    },
                                    { error, info -> viewModel.handleEvent(AuthenticationManagerViewModel.Event.AuthenticationEncounteredError(error, info)) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            AuthenticationManagerViewModel.ScreenState.CreateAccount -> {
                                CreateAccountScreen(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete(it)
                                            },
                                        )
                                    },
                                    { reasonCode, username, password ->
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationRequiresNextStep(
                                                reasonCode,
                                                username,
                                                password,
                                            ),
                                        )
                                    },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            // The SMS verification state is served by MFAScreen. Its error
                            // callback supplies only the error, so null is sent as the extra info.
                            AuthenticationManagerViewModel.ScreenState.SMSVerification -> {
                                MFAScreen(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete(it)
                                            },
                                        )
                                    },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.AuthenticationEncounteredError(it, null)) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            is AuthenticationManagerViewModel.ScreenState.ConfirmSignUp -> {
                                // ConfirmSignUp's username and password pass through into
                                // VerifyEmailMode.ConfirmSignUp. The same screen serves the
                                // EmailVerification state below with no credentials.
                                VerifyEmailScreen(
                                    VerifyEmailMode.ConfirmSignUp(screenState.username, screenState.password),
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete(it)
                                            },
                                        )
                                    },
                                    { error, info -> viewModel.handleEvent(AuthenticationManagerViewModel.Event.AuthenticationEncounteredError(error, info)) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                )
                            }
                            AuthenticationManagerViewModel.ScreenState.EmailVerification -> {
                                VerifyEmailScreen(
                                    VerifyEmailMode.EmailVerification,
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete(it)
                                            },
                                        )
                                    },
                                    { error, info -> viewModel.handleEvent(AuthenticationManagerViewModel.Event.AuthenticationEncounteredError(error, info)) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                )
                            }
                            // ForgotPassword hands its result to a ShowResetPassword event. The
                            // ResetPassword state below then supplies a username to
                            // ResetPasswordScreen.
                            AuthenticationManagerViewModel.ScreenState.ForgotPassword ->
                                ForgotPassword(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.ShowResetPassword(it)) },
                                    Modifier.fillMaxWidth(),
                                )
                            is AuthenticationManagerViewModel.ScreenState.ResetPassword ->
                                ResetPasswordScreen(
                                    screenState.username,
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    Modifier.fillMaxWidth(),
                                )
                            else -> Unit
                        }
                    }
                }
            }
            }

            // This button is drawn after the scrolling column inside BoxWithConstraints. In beta
            // builds it therefore sits on top of the card at the top-start corner, pushed below
            // the status bar by statusBarsPadding.
            if (isBeta) {
                Button(
                    onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.TappedAdminButton) },
                    modifier = Modifier.statusBarsPadding(),
                ) {
                    Text(text = "Beta Options")
                }
            }
        }
    }
}

/**
 * Wraps the authentication UI in RenbeviaTheme and overlays the alerts. The default viewModel()
 * reuses any instance already held by the current ViewModelStoreOwner. The factory, and with it
 * wasAutomatedLogout, only takes effect when that instance is first created.
 */
@Composable
fun AuthenticationManager(
    appFlavor: AppFlavor,
    wasAutomatedLogout: Boolean,
    creepLink: String?,
    onAuthenticationComplete: (LoginResult) -> Unit,
    viewModel: AuthenticationManagerViewModel = viewModel(factory = AuthenticationManagerViewModelFactory(wasAutomatedLogout))
) {
    // Lifecycle-aware collection stops reading state while the lifecycle is below STARTED. The
    // alert flags further down come from this state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Hands a deep link, if any, to the view model once per link
    @Composable
    fun creep(
        viewModel: AuthenticationManagerViewModel,
        onAuthenticationComplete: (LoginResult) -> Unit,
        creepLink: String?
    ) {
        // The effect is keyed only on creepLink, so a recomposition with a new callback or view
        // model does not resend the link. A null link ends the effect without sending any event.
        LaunchedEffect(creepLink) {
            creepLink ?: return@LaunchedEffect
            viewModel.handleEvent(
                AuthenticationManagerViewModel.Event.WeCreepin(
                    creepLink = creepLink,
                    onAuthenticationComplete = onAuthenticationComplete
                )
            )
        }
    }

    // When isWhiteLabelTripPlans is true, the gradient uses loginBackground for both stops, which
    // renders as a flat fill. Other flavors get a vertical gradient from tertiary through primary
    // to secondary. The function reads MaterialTheme, so it is called inside RenbeviaTheme to pick
    // up those colors.
    @Composable
    fun backgroundGradientBrush(): Brush = Brush.verticalGradient(
        colors = if (appFlavor.isWhiteLabelTripPlans) {
            listOf(
                MaterialTheme.customColorsScheme.loginBackground,
                MaterialTheme.customColorsScheme.loginBackground
            )
        } else {
            listOf(
                MaterialTheme.colorScheme.tertiary,
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.secondary
            )
        }
    )

    RenbeviaTheme {
        Transparent3ButtonNavigationBar()
        creep(viewModel = viewModel, onAuthenticationComplete = onAuthenticationComplete, creepLink = creepLink)
        val backgroundBrush = backgroundGradientBrush()
        // The background comes before the inset paddings, so the gradient fills behind the system
        // bars and keyboard while the content is inset. The content scrolls inside, keeping the
        // card reachable when the keyboard shrinks the space.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = backgroundBrush)
                .imePadding()
                .systemBarsPadding()
                .navigationBarsPadding()
        ) {
            // The Scaffold's container is transparent, so the card's surface color shows through
            // behind the content.
            Card {
                Scaffold(containerColor = Color.Transparent) {
                    AuthenticationManagerContent(appFlavor, viewModel, onAuthenticationComplete)

                    // The platform authentication components receive the same state as the
                    // content. Their errors become AuthenticationIncorrect events, and their admin
                    // long-press sends the same TappedAdminButton event as the beta button.
                    val components = getPlatformAuthenticationComponents()
                    components.auth(
                        appFlavor = appFlavor,
                        authState = state,
                        onAdminLongPressed = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.TappedAdminButton) },
                        onAuthenticationComplete = onAuthenticationComplete,
                        onSetLoading = { },
                        onError = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.AuthenticationIncorrect) }
                    )
                }
            }
        }
        // Each dialog below shows while its own state flag is true. The outside tap and the button
        // send the same dismiss event, so clearing the flag is left to the view model. The flags
        // are independent, so several dialogs can be requested at once.
        if (state.isShowingAuthenticationFailedAlert) {
            AlertDialog(
                onDismissRequest = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAuthenticationFailedAlert) },
                title = { Text("Authentication Failed") },
                text = { Text("Renbevia Authentication failed for \n some reason. Please try again later.") },
                confirmButton = { TextButton(onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAuthenticationFailedAlert) }) { Text("Dismiss") } }
            )
        }
        if (state.isShowingAdminDialog) {
            AdminDialog(onDismiss = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissedAdminDialog) })
        }
        if (state.isShowingCreepFailureAlert) {
            AlertDialog(
                onDismissRequest = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailedAlert) },
                title = { Text("Action Failed") },
                text = { Text("Couldn't perform action;\nTry later or try again.") },
                confirmButton = { TextButton(onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailedAlert) }) { Text("Dismiss") } }
            )
        }
        if (state.isShowingAutomatedLogoutAlert) {
            AlertDialog(
                onDismissRequest = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAutomatedLogoutAlert) },
                title = { Text("Automated Logout") },
                text = { Text("We were automatically logged out of Renbevia") },
                confirmButton = { TextButton(onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAutomatedLogoutAlert) }) { Text("Dismiss") } }
            )
        }
    }
}

/**
 * The preview builds its view model through the default factory with no creepLink and no automated
 * logout.
 */
@Composable
@Preview
fun AuthenticationManagerPreview() {
    AuthenticationManager(
        appFlavor = AppFlavor.RENBEVIA_TRIP_PLANS,
        wasAutomatedLogout = false,
        creepLink = null,
        onAuthenticationComplete = { }
    )
}

/**
 * A full-size rounded surface inset 20dp from its parent. The shadow uses the same 26dp shape as
 * the surface, so it follows the rounded corners. Because padding comes before shadow, the shadow
 * is drawn within that 20dp margin rather than at the parent's edges.
 */
@Stable
@Composable
fun Card(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier
            .fillMaxSize()
            .padding(20.dp)
            .shadow(5.dp, RoundedCornerShape(26.dp)),
        shape = RoundedCornerShape(26.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        content()
    }
}

/**
 * The blue border outlines the full-width column, so the logo's 60% width and capped height are
 * visible.
 */
@Composable
@Preview
fun AppLogosPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color.Blue)
    ) {
        AppLogo()
    }
}

/**
 * Shows the logo at 60% of the available width, with the height capped at the animated value.
 * heightIn sets only a maximum, so a shorter image keeps its own height. The null
 * contentDescription marks the image as decorative for accessibility services.
 */
@Composable
fun AppLogo(
    modifier: Modifier = Modifier,
) {
    val isKeyboardOpen by keyboardAsState()
    // Shrinks the logo while the keyboard is shown
    val logoHeight by animateDpAsState(targetValue = if (isKeyboardOpen) 75.dp else 100.dp, label = "logoHeight")

    Box(
        modifier = modifier
            .fillMaxWidth(0.6f)
            .heightIn(max = logoHeight)
            .clip(RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // The 8dp padding sits inside the rounded clip, keeping the image clear of the clipped
        // corners.
        Image(
            modifier = Modifier.padding(8.dp),
            painter = painterResource(R.drawable.hello_logo),
            contentDescription = null,
        )
    }
}
