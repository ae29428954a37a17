/*
 * Renders the confirmation-code step of sign-in inside an authentication card, with all displayed
 * values read from MFAViewModel's state flow. Every user action becomes an Event passed to
 * viewModel.handle. The caller's navigation callbacks are never invoked here; they are packed into
 * TappedSubmitCode and TappedReturnToLogin so the view model decides when to call them. On each
 * recomposition, state.confirmationCode, its validation message, isValid, isLoading and
 * isShowingMFAErrorAlert decide what is shown and what is enabled. An alert dialog is drawn over
 * the card whenever the state flags a submission error.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.authentication.MFAViewModel.Event
import com.renbevia.renbevia.ui.components.AsyncButton
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.ValidatedFormTextField
import com.renbevia.renbevia.ui.modifiers.autofill

/**
 * The default viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so
 * recompositions reuse the same state rather than starting over.
 */
@Composable
fun MFAScreen(
    onReturnToLogin: () -> Unit,
    onAuthenticationSucceeded: (LoginResult) -> Unit,
    onAuthenticationFailed: (Throwable) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: MFAViewModel = viewModel(),
) {
    // Because state is delegated with by, each read inside a lambda such as onDone fetches the
    // current value when the lambda runs, not the value from when it was built.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Composition locals can only be read during composition, so the focus manager is captured
    // here for later use inside the onDone callback.
    val focusManager = LocalFocusManager.current

    // The return-to-login button in trailingContent is disabled while isLoading is true, so the
    // user cannot leave in the middle of a submission.
    AuthenticationCardScaffold(
        heading = R.string.mfa_screen_title,
        modifier = modifier,
        mainContent = {
            Form {
                Text(text = stringResource(R.string.mfa_screen_description))

                // Typed text and SMS autofill both send ConfirmationCodeInput, so the view model
                // receives new code text through a single path.
                ValidatedFormTextField(
                    value = state.confirmationCode,
                    onValueChange = { viewModel.handle(Event.ConfirmationCodeInput(it)) },
                    labelId = R.string.mfa_screen_text_field_label,
                    errorMessageId = state.confirmationCodeValidationErrorMessage,
                    modifier = Modifier.autofill(
                        autofillTypes = listOf(AutofillType.SmsOtpCode),
                        onFill = { viewModel.handle(Event.ConfirmationCodeInput(it)) },
                    ),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            // Submit from the keyboard only when the code is valid and none is in flight
                            if (state.isValid && !state.isLoading) {
                                // The guard gives the keyboard's Done action the same rules the
                                // submit button gets from enabled and isLoading. Focus is cleared
                                // afterwards whether or not a submission was sent.
                                viewModel.handle(
                                    Event.TappedSubmitCode(
                                        onAuthenticationSucceeded = onAuthenticationSucceeded,
                                        onAuthenticationFailed = onAuthenticationFailed,
                                    )
                                )
                            }

                            focusManager.clearFocus()
                        },
                    ),
                )

                // The button is enabled only while state.isValid is true. Its only content is an
                // icon, so that icon's contentDescription serves as the button's accessible label.
                AsyncButton(
                    onClick = {
                        viewModel.handle(
                            Event.TappedSubmitCode(
                                onAuthenticationSucceeded = onAuthenticationSucceeded,
                                onAuthenticationFailed = onAuthenticationFailed,
                            )
                        )
                    },
                    isLoading = state.isLoading,
                    enabled = state.isValid,
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.round_contactless_24),
                            contentDescription = stringResource(R.string.mfa_screen_button),
                            modifier = Modifier.size(ButtonDefaults.IconSize)
                        )
                    }
                )
            }
        },
        trailingContent = {
            Button(
                onClick = { viewModel.handle(Event.TappedReturnToLogin(onReturnToLogin)) },
                enabled = !state.isLoading,
                content = {
                    Text(
                        text = stringResource(R.string.mfa_screen_return_button)
                    )
                },
            )
        },
    )

    // A back press, a tap outside and the close button all send DismissErrorSubmittingCodeAlert,
    // so only the view model's state can hide the dialog.
    if (state.isShowingMFAErrorAlert) {
        AlertDialog(
            onDismissRequest = { viewModel.handle(Event.DismissErrorSubmittingCodeAlert) },
            confirmButton = {
                Button(
                    onClick = { viewModel.handle(Event.DismissErrorSubmittingCodeAlert) },
                    content = {
                        Text(
                            text = stringResource(R.string.mfa_screen_mfa_error_close_button)
                        )
                    }
                )
            },
            title = {
                Text(text = stringResource(R.string.mfa_screen_mfa_error_title))
            },
            text = {
                Text(text = stringResource(R.string.mfa_screen_mfa_error_description))
            },
        )
    }
}

@Preview
@Composable
fun MFAScreenPreview() {
    // The no-op callbacks make taps harmless in the preview. The default viewModel() argument
    // still supplies a real view model.
    MFAScreen(
        onReturnToLogin = { },
        onAuthenticationFailed = { _ -> },
        onAuthenticationSucceeded = { },
    )
}
