package com.renbevia.renbevia.ui.authentication

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.AdminDialog
import com.renbevia.renbevia.ui.components.Transparent3ButtonNavigationBar
import com.renbevia.renbevia.ui.components.keyboardAsState
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.renbevia.ui.theme.customColorsScheme
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.isWhiteLabelTripPlans

/**
 * The factory only takes effect when the view model is first created for this owner. A later call
 * with a different wasAutomatedLogout reuses the existing instance.
 */
@Composable
fun AuthenticationManager(
    appFlavor: AppFlavor,
    wasAutomatedLogout: Boolean,
    creepLink: String?,
    onAuthenticationComplete: (LoginResult) -> Unit,
    viewModel: AuthenticationManagerViewModel = viewModel(factory = AuthenticationManagerViewModelFactory(wasAutomatedLogout))
) {
    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Hands a deep link, if any, to the view model once per link
    @Composable
    fun creep(
        viewModel: AuthenticationManagerViewModel,
        onAuthenticationComplete: (LoginResult) -> Unit,
        creepLink: String?
    ) {
        // Keyed on the link, so a new value cancels any running effect and starts a fresh one,
        // while recompositions with the same link do nothing.
        LaunchedEffect(creepLink) {
            // A null link sends nothing, but a link that arrives later still restarts the effect.
            creepLink ?: return@LaunchedEffect
            viewModel.handleEvent(
                AuthenticationManagerViewModel.Event.WeCreepin(
                    link = creepLink,
                    onAuthenticationComplete = onAuthenticationComplete
                )
            )
        }
    }

    @Composable
    fun backgroundGradientBrush(): Brush = Brush.verticalGradient(
        colors = if (appFlavor.isWhiteLabelTripPlans) {
            // Both entries are the same color because a vertical gradient needs at least two
            // colors; repeating one gives a flat fill for white-label builds.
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
        // bars and keyboard while the content is inset. Scrolling keeps the card reachable when
        // the keyboard shrinks the space.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(brush = backgroundBrush)
                .imePadding()
                .systemBarsPadding()
                .navigationBarsPadding()
        ) {
            Card {
                // A transparent scaffold lets the card's surface color show through.
                Scaffold(containerColor = Color.Transparent) {
                    AuthenticationManagerContent()

                    val components = getPlatformAuthenticationComponents()
                    components.auth(
                        appFlavor = appFlavor,
                        authState = state,
                        onAdminLongPressed = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.EnteredAdminPanel) },
                        onAuthenticationComplete = onAuthenticationComplete,
                        onSetLoading = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.SetIsLoading) },
                        onError = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.AuthenticationFailed) }
                    )
                }
            }
        }
        // Each dialog shows only while its state flag is set. Tapping outside and pressing the
        // button send the same dismiss event, so both clear the flag the same way.
        if (state.isShowingAuthenticationFailedAlert) {
            AlertDialog(
                onDismissRequest = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAuthenticationFailedAlert) },
                title = { Text("Authentication Failed") },
                text = { Text("Renbevia Authentication failed for \n some reason. Please try again later.") },
                confirmButton = { TextButton(onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAuthenticationFailedAlert) }) { Text("Dismiss") } }
            )
        }
        if (state.isShowingAdminDialog) {
            AdminDialog(dismiss = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAdminDialog) })
        }
        if (state.isShowingCreepFailureAlert) {
            AlertDialog(
                onDismissRequest = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailureAlert) },
                title = { Text("Action Failed") },
                text = { Text("Couldn't perform action;\nTry later or try again.") },
                confirmButton = { TextButton(onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissCreepFailureAlert) }) { Text("Dismiss") } }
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

@Stable
@Composable
fun Card(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Padding is applied before the shadow, so the shadow has room to draw inside the 20dp margin.
    // The shadow uses the same 26dp shape as the surface, so its corners match.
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

@Composable
fun AppLogo(
    modifier: Modifier = Modifier,
) {
    val isKeyboardOpen by keyboardAsState()
    // Shrinks the logo while the keyboard is shown
    val logoHeight by animateDpAsState(targetValue = if (isKeyboardOpen) 75.dp else 100.dp, label = "logoHeight")

    // The height is only capped, never forced, so a short logo stays short. The width is 60% of
    // the parent.
    Box(
        modifier = modifier
            .fillMaxWidth(0.6f)
            .heightIn(max = logoHeight)
            .clip(RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // A null description marks the logo as decorative, so accessibility services skip it.
        Image(
            modifier = Modifier.padding(8.dp),
            painter = painterResource(R.drawable.hello_logo),
            contentDescription = null,
        )
    }
}
