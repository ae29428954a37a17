/*
 * Renders the forgot-password card: an email field, a send-instructions button, a return-to-login
 * link and two alert dialogs. All input flows one way, as events passed to
 * ForgotPasswordViewModel.handle, and the UI redraws from the view model's state. Navigation
 * callbacks are never called here directly; they travel inside events, so the view model decides
 * whether and when to invoke them. Which dialog appears depends only on flags in that state.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.authentication.ForgotPasswordViewModel.Event
import com.renbevia.renbevia.ui.components.AsyncButton
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.FormEmailField

/**
 * The default viewModel() is scoped to the nearest ViewModelStoreOwner, so the field contents and
 * loading state outlive recomposition. Tests or previews can pass their own instance.
 */
@Composable fun ForgotPassword(
    onReturnToLogin: () -> Unit,
    onContinueToPasswordReset: (emailAddress: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ForgotPasswordViewModel = viewModel()
) {
    // Because state is a delegated property, each read inside a lambda such as onDone fetches the
    // current value. A key press after typing therefore sees the latest isFormValid, not the value
    // from when the lambda was built.
    val state: ForgotPasswordViewModel.State by viewModel.state.collectAsStateWithLifecycle()
    // Used only to drop focus after the Done action, which hides the keyboard.
    val focusManager = LocalFocusManager.current

    AuthenticationCardScaffold(
        heading = R.string.forgot_password_card_title,
        mainContent = {
            Form {
                Text(stringResource(id = R.string.forgot_password_card_description))

                // Validity is passed together with the text, so the view model can keep
                // isFormValid without checking the address itself.
                FormEmailField(
                    value = state.emailAddress,
                    onValueChange = { emailAddress, isValid ->
                        viewModel.handle(Event.EmailAddressInput(emailAddress, isValid))
                    },
                    imeAction = ImeAction.Done,
                    keyboardActions = KeyboardActions(onDone = {
                        if (state.isFormValid && !state.isLoading) {
                            // The Done key checks validity and loading itself, as the keyboard
                            // action ignores the button's enabled state. Focus is cleared even
                            // when the form is invalid, so the keyboard always closes.
                            viewModel.handle(
                                Event.TappedSendResetInstructions {
                                    // The view model hands back the address it submitted; the
                                    // Cognito branch clears the field before calling back.
                                    onContinueToPasswordReset(it)
                                }
                            )
                        }
                        focusManager.clearFocus()
                    })
                )

                // The click handler does no validity check of its own. It relies on enabled
                // reflecting isFormValid, while isLoading is only handed to AsyncButton.
                AsyncButton(
                    onClick = {
                        viewModel.handle(Event.TappedSendResetInstructions {
                            // This is the same continuation as the Done path, so both submit
                            // routes lead to the same next screen.
                            onContinueToPasswordReset(it)
                        })
                    },
                    isLoading = state.isLoading,
                    enabled = state.isFormValid,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(id = R.string.forgot_password_send_reset_instructions_button))
                }
            }
        },
        trailingContent = {
            TextButton(
                onClick = { viewModel.handle(Event.TappedReturnToLogin(onReturnToLogin)) },
                enabled = !state.isLoading
            ) {
                // This button is disabled while a request is loading, so the user cannot leave
                // mid-submission through it.
                Text(stringResource(id = R.string.forgot_password_return_to_login_button))
            }
        },
        modifier = modifier
    )

    // The failure dialog stays up until a dismiss event clears the flag. Tapping outside it and
    // tapping its button send the same event.
    if (state.isShowingSendResetInstructionsFailureError) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handle(Event.DismissSendResetInstructionsFailedError)
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.handle(Event.DismissSendResetInstructionsFailedError)
                    }
                ) {
                    Text(stringResource(id = R.string.forgot_password_dismiss_reset_failed_alert_button))
                }
            },
            title = {
                Text(stringResource(id = R.string.forgot_password_password_reset_failed_alert_title))
            },
            text = {
                Text(stringResource(id = R.string.forgot_password_password_reset_failed_alert_message))
            }
        )
    }

    // Dismissing this alert by either route passes onReturnToLogin along. Acknowledging that the
    // instructions were sent can therefore lead back to login, as the view model decides.
    if (state.isShowingResetInstructionsSentAlert) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handle(Event.DismissResetInstructionsSentAlert(onReturnToLogin))
            },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.handle(Event.DismissResetInstructionsSentAlert(onReturnToLogin)) },
                ) {
                    Text(stringResource(id = R.string.forgot_password_reset_instructions_sent_alert_button))
                }
            },
            title = {
                Text(stringResource(id = R.string.forgot_password_reset_instructions_sent_alert_title))
            },
            text = {
                Text(stringResource(id = R.string.forgot_password_reset_instructions_sent_alert_text))
            }
        )
    }
}

/**
 * No-op callbacks mean that taps in the preview change only view-model state and never navigate.
 */
@Preview @Composable fun ForgotPasswordPreview() {
    ForgotPassword(onReturnToLogin = {}, onContinueToPasswordReset = {})
}
