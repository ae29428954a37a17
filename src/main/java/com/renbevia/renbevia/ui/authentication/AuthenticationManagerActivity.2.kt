package com.renbevia.renbevia.ui.authentication

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.ui.components.FillScrollableParentMinHeight
import com.renbevia.renbevia.ui.components.keyboardAsState
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.isBeta

/**
 * Hosts the sign-in flow and shows the screen chosen by the view model's screenState. Every user
 * action is sent to viewModel as an Event, and onAuthenticationComplete is only reached through
 * the view model.
 */
@Composable
fun AuthenticationManager(
    appFlavor: AppFlavor,
    viewModel: AuthenticationManagerViewModel,
    onAuthenticationComplete: (LoginResult) -> Unit,
) {
    // collectAsState recomposes this tree on every new state the view model emits, so the screen,
    // logo and alert all follow that one state.
    val state by viewModel.state.collectAsState()

    Surface(modifier = Modifier.fillMaxSize()) {
        BoxWithConstraints {
            // BoxWithConstraints supplies constraints.maxHeight, so the card is given the height
            // actually available to the box as its measure.
            FillScrollableParentMinHeight(constraints.maxHeight) { modifier ->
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

                        if (state.screenState.shouldShowLogo) {
                            AppLogo(modifier = Modifier.padding(bottom = 16.dp))
                        }

                        // Binding screenState to a local val lets the ConfirmSignUp and
                        // ResetPassword branches smart-cast and read their username and password.
                        when (val screenState = state.screenState) {
                            AuthenticationManagerViewModel.ScreenState.Onboarding -> {
                                OnboardingScreen(
                                    appFlavor,
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.OnboardingTapped) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            AuthenticationManagerViewModel.ScreenState.LogIn -> {
                                LogInScreen(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.ForgotPasswordTapped) },
                                    {
                                        // The completion callback is wrapped in an event instead
                                        // of being invoked here. The view model decides whether
                                        // and when onAuthenticationComplete runs with the
                                        // LoginResult.
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete.invoke(it)
                                            },
                                        )
                                    },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.CreateAccountTapped) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            // This is the only screen whose result can ask for a further step. The
                            // reason code and credentials go back to the view model, which picks
                            // the next screen state.
                            AuthenticationManagerViewModel.ScreenState.CreateAccount -> {
                                CreateAccountScreen(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.CreateAccountCompleted) },
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete.invoke(it)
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
                            AuthenticationManagerViewModel.ScreenState.SMSVerification -> {
                                MFAScreen(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.LogInTapped) },
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete.invoke(it)
                                            },
                                        )
                                    },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.MFAResend) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                            is AuthenticationManagerViewModel.ScreenState.ConfirmSignUp -> {
                                // The username and password carried by the ConfirmSignUp state are
                                // passed into the verify-email mode so that screen can finish the
                                // sign-up.
                                VerifyEmailScreen(
                                    VerifyEmailMode.ConfirmSignUp(screenState.username, screenState.password),
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete.invoke(it)
                                            },
                                        )
                                    },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.VerifyEmailBack) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.VerifyEmailResend) },
                                )
                            }
                            // This reuses the same screen as ConfirmSignUp in a mode with no
                            // credentials, and sends its own back and resend events.
                            AuthenticationManagerViewModel.ScreenState.EmailVerification -> {
                                VerifyEmailScreen(
                                    VerifyEmailMode.EmailVerification,
                                    {
                                        viewModel.handleEvent(
                                            AuthenticationManagerViewModel.Event.AuthenticationComplete {
                                                onAuthenticationComplete.invoke(it)
                                            },
                                        )
                                    },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.EmailVerificationBack) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.EmailVerificationResend) },
                                )
                            }
                            AuthenticationManagerViewModel.ScreenState.ForgotPassword ->
                                ForgotPassword(
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.ForgotPasswordBack) },
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.ForgotPasswordSubmitted) },
                                    Modifier.fillMaxWidth(),
                                )
                            is AuthenticationManagerViewModel.ScreenState.ResetPassword ->
                                ResetPasswordScreen(
                                    screenState.username,
                                    { viewModel.handleEvent(AuthenticationManagerViewModel.Event.ResetPasswordSubmitted) },
                                    Modifier.fillMaxWidth(),
                                )
                            else -> Unit
                        }
                    }
                }
            }

            // This is drawn after the card inside the same box, so the button sits on top of the
            // content. statusBarsPadding keeps it clear of the status bar.
            if (isBeta) {
                Button(
                    onClick = { viewModel.handleEvent(AuthenticationManagerViewModel.Event.TappedAdminButton) },
                    modifier = Modifier.statusBarsPadding(),
                ) {
                    Text(text = "Beta Options")
                }
            }
        }

        // The dialog stays up for as long as the flag is set. Both dismissing it and tapping OK
        // send the same event, so the view model must clear the flag to close it.
        if (state.showAuthenticationFailedAlert) {
            AlertDialog(
                onDismissRequest = {
                    viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAuthenticationFailedAlert)
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            viewModel.handleEvent(AuthenticationManagerViewModel.Event.DismissAuthenticationFailedAlert)
                        },
                    ) {
                        // android.R.string.ok is the platform's localized OK label, so the app
                        // needs no string resource of its own here.
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
            )
        }
    }
}
