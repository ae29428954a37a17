/*
 * Renders the log-in form and sends each user action to the view model as an event. The screen
 * collects the view model's state, fills the email and password fields from it, and enables the
 * login button and keyboard Done action only when that state is valid. Login events carry the
 * caller's success and failure callbacks, so the view model decides when to invoke them.
 * Create-account taps also go through the view model, while forgot-password calls the caller
 * directly.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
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

import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.AsyncButton
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.FormEmailField
import com.renbevia.renbevia.ui.components.FormPasswordField
import com.renbevia.travefycommon.LogInInfo

@Composable
internal fun LogInScreen(
    onTapForgotPassword: () -> Unit,
    onTapCreateAccount: () -> Unit,
    onAuthenticationSucceeded: (LoginResult) -> Unit,
    onAuthenticationFailed: (error: Throwable, info: LogInInfo?) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: LogInViewModel = viewModel(),
) {
    // The state is collected with lifecycle awareness, so every field and flag below reads this
    // snapshot and recomposes when it changes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The focus manager is used only to dismiss the keyboard after the Done action.
    val focusManager = LocalFocusManager.current

    AuthenticationCardScaffold(
        heading = R.string.login_header_text,
        {
            Form {
                // The field reports both the text and its own validity result, and both are
                // forwarded so the view model can track them.
                FormEmailField(
                    value = state.emailAddress,
                    onValueChange = { value, isValid ->
                        viewModel.handleEvent(
                            LogInViewModel.Event.EmailAddressInput(
                                value = value,
                                isValid = isValid,
                            ),
                        )
                    },
                )
                // The validity flag reported by the password field is discarded, and only the raw
                // text is sent on.
                FormPasswordField(
                    value = state.password,
                    onValueChange = { value, _ ->
                        viewModel.handleEvent(
                            LogInViewModel.Event.PasswordInput(
                                value = value,
                            ),
                        )
                    },
                    label = R.string.common_password_label,
                    false,
                    imeAction = if (state.isValid) ImeAction.Done else ImeAction.Default,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (state.isValid) {
                                // Done submits only when the state is valid, but focus is cleared
                                // either way, so the keyboard also closes on an incomplete form.
                                viewModel.handleEvent(
                                    LogInViewModel.Event.TappedLogin(
                                        onAuthenticationSucceeded = onAuthenticationSucceeded,
                                        onAuthenticationFailed = onAuthenticationFailed,
                                    ),
                                )
                            }
                            focusManager.clearFocus()
                        },
                    ),
                )

                // This button sends the same login event as the keyboard Done action. It stays
                // disabled until the state is valid and shows progress while a request is loading.
                AsyncButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        viewModel.handleEvent(
                            LogInViewModel.Event.TappedLogin(
                                onAuthenticationSucceeded = onAuthenticationSucceeded,
                                onAuthenticationFailed = onAuthenticationFailed,
                            ),
                        )
                    },
                    isLoading = state.isLoading,
                    enabled = state.isValid,
                ) {
                    Text(
                        text = stringResource(R.string.login_logIn_btn_text),
                    )
                }

                // This button is disabled while loading, so the user cannot navigate away
                // mid-request. It calls the caller's handler directly rather than going through
                // the view model.
                TextButton(
                    content = {
                        Text(
                            text = stringResource(R.string.login_forgotPassword_btn_text),
                        )
                    },
                    onClick = onTapForgotPassword,
                    enabled = !state.isLoading,
                )
            }
        },
        trailingContent = {
            TextButton(
                content = {
                    Text(
                        text = stringResource(R.string.register_needAccount_text),
                    )
                },
                onClick = { viewModel.handleEvent(LogInViewModel.Event.TappedCreateAccount(onTapCreateAccount)) },
                enabled = !state.isLoading,
            )
        },
        modifier = modifier,
    )
}

@Preview
@Composable
fun LogInScreenPreview() {
    // The preview relies on the default viewModel() instance and passes no-op callbacks, so
    // neither navigation nor authentication results have any effect.
    LogInScreen(
        onTapForgotPassword = {},
        onTapCreateAccount = {},
        onAuthenticationSucceeded = {},
        onAuthenticationFailed = { _, _ -> },
    )
}
