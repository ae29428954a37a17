/*
 * Renders an email-verification form and sends every user action to VerifyEmailViewModel as an
 * Event, drawing the screen entirely from the view model's state flow. The success, failure and
 * return-to-login callbacks are not called here; they travel inside events, so the view model
 * decides when to invoke them. The mode is forwarded with both the verify and resend events. Two
 * error dialogs sit on top of the card whenever their state flags are set, and each closes only
 * through its dismiss event.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.AsyncButton
import com.renbevia.renbevia.ui.components.AsyncSecondaryButton
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.ValidatedFormTextField
import com.renbevia.travefycommon.LogInInfo

@Composable
fun VerifyEmailPreview() {
    Surface {
    }
}

/**
 * The default viewModel() ties the instance to the nearest ViewModelStoreOwner, so its state
 * survives recomposition; callers can pass their own instance instead.
 */
@Composable
fun VerifyEmailScreen(
    mode: VerifyEmailMode,
    onAuthenticationSucceeded: (LoginResult) -> Unit,
    onAuthenticationFailed: (cause: Throwable, logInInfo: LogInInfo) -> Unit,
    onReturnToLogin: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: VerifyEmailViewModel = viewModel(),
) {
    // Each emission of the state flow recomposes every read of state below, and collection pauses
    // while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Used only to drop focus after the keyboard's Done action.
    val focusManager = LocalFocusManager.current

    AuthenticationCardScaffold(heading = R.string.verify_email, modifier = modifier, mainContent = {
        Form {
            Text(stringResource(R.string.check_your_email_and_enter_the_code_below))

            // The field shows state.verificationCode and each keystroke sends
            // VerificationCodeInput, so the text changes only after the view model updates its
            // state.
            ValidatedFormTextField(
                state.verificationCode,
                { viewModel.handle(VerifyEmailViewModel.Event.VerificationCodeInput(it)) },
                R.string.verification_code,
                errorMessageId = state.verificationCodeValidationErrorMessage,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = {
                    if (state.isValid && !state.isVerifying) {
                        // Done submits only when the code is valid and no verification is in
                        // flight, but focus is cleared either way, so the keyboard closes even
                        // when nothing is sent.
                        viewModel.handle(
                            VerifyEmailViewModel.Event.TappedVerifyEmail(
                                mode,
                                onAuthenticationSucceeded, onAuthenticationFailed
                            )
                        )
                    }
                    focusManager.clearFocus()
                })
            )

            // Sends the same TappedVerifyEmail event as the keyboard's Done action, so both paths
            // share one verification flow, and receives state.isVerifying and state.isValid as its
            // flags.
            AsyncButton(
                {
                    viewModel.handle(
                        VerifyEmailViewModel.Event.TappedVerifyEmail(
                            mode,
                            onAuthenticationSucceeded,
                            onAuthenticationFailed
                        )
                    )
                },
                state.isVerifying,
                state.isValid,
                Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.verify_email))
            }

            // Enabled only while neither a resend nor a verification is running, so this button
            // cannot start a resend during a verify; its success display follows
            // state.isShowingResendSuccess, and ResendButtonStateReset lets the view model clear
            // it.
            AsyncSecondaryButton(
                { viewModel.handle(VerifyEmailViewModel.Event.TappedResendCode(mode)) },
                state.isResending,
                !state.isResending && !state.isVerifying,
                Modifier.fillMaxWidth(),
                state.isShowingResendSuccess,
                { viewModel.handle(VerifyEmailViewModel.Event.ResendButtonStateReset) },
            ) {
                Text(stringResource(R.string.send_me_a_new_code))
            }
        }
    }, trailingContent = {
        TextButton(
            onClick = { viewModel.handle(VerifyEmailViewModel.Event.TappedReturnToLogin(onReturnToLogin)) },
            enabled = !state.isVerifying && !state.isResending,
        ) {
            // The enclosing button is disabled while verifying or resending, and onReturnToLogin
            // is handed to TappedReturnToLogin rather than called here.
            Text(stringResource(id = R.string.return_to_log_in))
        }
    })

    // Both a dismiss request and the OK button send the same event, so the dialog stays until the
    // view model clears isShowingErrorVerifyingEmailAlert.
    if (state.isShowingErrorVerifyingEmailAlert) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handle(VerifyEmailViewModel.Event.DismissErrorVerifyingEmailAlert)
            },
            confirmButton = {
                TextButton(
                    { viewModel.handle(VerifyEmailViewModel.Event.DismissErrorVerifyingEmailAlert) },
                ) {
                    Text(stringResource(R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.verification_error_title)) },
            text = { Text(stringResource(R.string.verification_error_body)) },
        )
    }

    // Same pattern for resend failures; the two flags are independent, so both dialogs can show at
    // once if both are set.
    if (state.isShowingErrorResendingCodeAlert) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handle(VerifyEmailViewModel.Event.DismissErrorResendingCodeAlert)
            },
            confirmButton = {
                TextButton(
                    { viewModel.handle(VerifyEmailViewModel.Event.DismissErrorResendingCodeAlert) },
                ) {
                    Text(stringResource(R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.error_sending_verification_code_title)) },
            text = { Text(stringResource(R.string.error_sending_verification_code_body)) },
        )
    }
}
