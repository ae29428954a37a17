/*
 * Shows the password-reset form, where the user enters a confirmation code and a new password,
 * inside the shared authentication card layout. Every value drawn comes from the view model's
 * state, and every user action is sent back as an Event to viewModel.handle. Callbacks such as
 * onReturnToLogin are passed inside events rather than called here. Two alert dialogs appear or
 * disappear purely from flags in that state.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.authentication.ResetPasswordViewModel.Event
import com.renbevia.renbevia.ui.components.AsyncButton
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.FormPasswordField
import com.renbevia.renbevia.ui.components.ValidatedFormTextField

/**
 * Renders with an empty username and a no-op callback, using the view model returned by
 * viewModel().
 */
@Preview
@Composable
fun ResetPasswordPreview() {
    ResetPasswordScreen(username = "", onReturnToLogin = {})
}

@Composable
internal fun ResetPasswordScreen(
    username: String,
    onReturnToLogin: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ResetPasswordViewModel = viewModel(),
) {
    // Recomposes on each new state, and collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Used by the keyboard Done action to drop focus, which hides the keyboard.
    val focusManager = LocalFocusManager.current

    AuthenticationCardScaffold(
        heading = R.string.reset_password_title,
        mainContent = {
            Form {
                Text(stringResource(R.string.reset_password_description))

                // Each keystroke becomes a ConfirmationCodeInput event, and any error message
                // shown comes from state.
                ValidatedFormTextField(
                    state.confirmationCode,
                    { viewModel.handle(Event.ConfirmationCodeInput(it)) },
                    R.string.reset_password_confirmation_code_placeholder,
                    state.confirmationCodeValidationErrorMessage,
                )

                // The field reports its own validity along with the text (requirements shown), and
                // the view model stores both.
                FormPasswordField(
                    state.newPassword,
                    { password, isValid ->
                        viewModel.handle(Event.NewPasswordInput(password, isValid))
                    },
                    label = R.string.reset_password_new_password_placeholder,
                    showRequirements = true,
                    imeAction = if (state.isValid) {
                        // The keyboard offers Done only when the whole form is valid, so Done can
                        // submit the reset.
                        ImeAction.Done
                    } else {
                        // While the form is invalid the IME action stays Default, and no submit is
                        // offered from the keyboard.
                        ImeAction.Default
                    },
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (state.isValid) {
                                // The validity check is repeated here because onDone fires
                                // whenever Done is pressed; focus is cleared either way.
                                viewModel.handle(Event.TappedResetPassword(username))
                            }

                            focusManager.clearFocus()
                        }
                    ),
                    autofillType = AutofillType.NewPassword,
                )

                // The loading flag and the validity flag are passed positionally, together with a
                // full-width modifier.
                AsyncButton(
                    {
                        // The username parameter goes with the request, because the form itself
                        // only collects the code and the password.
                        viewModel.handle(Event.TappedResetPassword(username))
                    },
                    state.isLoading,
                    state.isValid,
                    Modifier.fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.reset_password_button))
                }
            }
        },
        trailingContent = {
            Button(
                onClick = {
                    viewModel.handle(Event.TappedReturnToLogin(onReturnToLogin))
                },
                enabled = !state.isLoading
            ) {
                // This button is disabled while a request is loading; the navigation callback
                // travels inside the event.
                Text(text = stringResource(R.string.reset_password_return_to_login_button))
            }
        },
        modifier,
    )

    // Both the outside-tap dismissal and Cancel send the same event, and the dialog stays until
    // state clears the flag.
    if (state.isShowingResetPasswordFailureAlert) {
        AlertDialog(
            onDismissRequest = { viewModel.handle(Event.DismissResetPasswordFailureAlert) },
            confirmButton = {
                Button(
                    onClick = { viewModel.handle(Event.DismissResetPasswordFailureAlert) }
                ) {
                    Text(text = stringResource(R.string.cancel))
                }
            },
            title = {
                Text(stringResource(R.string.failed_alert_heading))
            },
            text = {
                Text(stringResource(R.string.reset_password_failure_alert_message))
            }
        )
    }

    // Dismissing hands onReturnToLogin to the view model, so leaving the screen after success goes
    // through handle.
    if (state.isShowingResetPasswordSuccessAlert) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handle(Event.DismissResetPasswordSuccessAlert(onReturnToLogin))
            },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.handle(Event.DismissResetPasswordSuccessAlert(onReturnToLogin))
                    }
                ) {
                    Text(stringResource(R.string.ok))
                }
            },
            title = {
                Text(stringResource(R.string.reset_password_success_alert_heading))
            },
            text = {
                Text(stringResource(R.string.reset_password_success_alert_message))
            }
        )
    }
}
