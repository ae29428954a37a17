/*
 * Renders the account-creation form and forwards every field edit and tap to
 * CreateAccountViewModel as an Event, then redraws from the state flow that view model exposes.
 * Field values, validation messages, the loading flag and which alert is visible all come from
 * that state. The navigation callbacks are wrapped inside events, so the view model decides
 * whether and when to invoke them. The only state kept in the composable itself is the terms
 * checkbox's focus history, which decides when an unchecked box is shown as an error.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.AsyncButton
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.FormEmailField
import com.renbevia.renbevia.ui.components.FormPasswordField
import com.renbevia.renbevia.ui.components.ValidatedFormTextField
import com.renbevia.renbevia.ui.theme.customColorsScheme

/**
 * Wraps the screen in a Surface with no-op lambdas for all three callbacks, so the view model
 * comes from the default viewModel() lookup.
 */
@Composable
fun CreateAccountPreview() {
    Surface {
        CreateAccountScreen(
            {},
            {},
            { _, _, _ -> },
        )
    }
}

@Composable
fun CreateAccountScreen(
    onTapLogin: () -> Unit,
    onAuthenticationSucceeded: (LoginResult) -> Unit,
    onAuthenticationRequiresNextStep: (
        reason: AuthenticationErrorReason,
        emailAddress: String,
        password: String,
    ) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CreateAccountViewModel = viewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emission
    // recomposes everything that reads `state`.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Read during composition so the create-account click handler can clear focus later, outside
    // composition.
    val focusManager = LocalFocusManager.current

    AuthenticationCardScaffold(
        heading = R.string.create_account_title,
        mainContent = {
            Form {
                // Unlike the email and password fields, this passes no validity flag, so the
                // name's error message is decided entirely by the view model.
                ValidatedFormTextField(
                    value = state.fullName,
                    onValueChange = { fullName ->
                        viewModel.handleEvent(
                            CreateAccountViewModel.Event.FullNameInput(
                                value = fullName,
                            )
                        )
                    },
                    labelId = R.string.enter_full_name_field_title,
                    errorMessageId = state.fullNameValidationErrorMessage,
                )

                // The field reports its own validity with each edit, and the view model stores
                // both values; NewUsername tells autofill services this is a new account's
                // identifier.
                FormEmailField(
                    value = state.emailAddress,
                    onValueChange = { emailAddress, isValid ->
                        viewModel.handleEvent(
                            CreateAccountViewModel.Event.EmailAddressInput(
                                value = emailAddress,
                                isValid = isValid,
                            )
                        )
                    },
                    autofillType = AutofillType.NewUsername,
                )

                // NewPassword marks this as a password being created rather than one being entered
                // for login.
                FormPasswordField(
                    value = state.password,
                    onValueChange = { password, isValid ->
                        viewModel.handleEvent(
                            CreateAccountViewModel.Event.PasswordInput(
                                value = password,
                                isValid = isValid,
                            )
                        )
                    },
                    label = R.string.enter_password_field_title,
                    true,
                    autofillType = AutofillType.NewPassword,
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // These latches survive recomposition but are never set back to false, so once
                    // validation has started it stays on for as long as this Row is composed.
                    var hasGainedFocusOnce by remember { mutableStateOf(false) }
                    var hasResignedFocusOnce by remember { mutableStateOf(false) }

                    // The checkbox is only flagged once it has been focused, left again and is still unchecked.
                    val validate = hasGainedFocusOnce && hasResignedFocusOnce
                    // Example: on a fresh screen both latches are false, so an unchecked box shows
                    // no error. After the box is focused and then left, an unchecked box turns
                    // red. Checking it clears the error, and unchecking it again shows the error
                    // at once, because the latches stay true.
                    val checkBoxError = validate && !state.isTermsAndConditionsChecked

                    val checkboxColors = CheckboxDefaults.colors(
                        uncheckedColor = when (checkBoxError) {
                            true -> MaterialTheme.customColorsScheme.actionCritical

                            // A second default colour set is built only to read its default
                            // unchecked border colour, so only the error case differs from the
                            // defaults.
                            false -> CheckboxDefaults.colors().uncheckedBorderColor

                        },
                    )

                    // Trace: an unfocused callback before any focus changes nothing. The first
                    // focus gain sets the first latch, and the next loss sets the second. After
                    // that the early return makes every further focus change a no-op.
                    val accessibilityModifier = Modifier
                        .onFocusChanged { state ->
                            if (hasResignedFocusOnce) return@onFocusChanged

                            if (state.hasFocus) {
                                hasGainedFocusOnce = true
                                return@onFocusChanged
                            }

                            if (hasGainedFocusOnce) {
                                hasResignedFocusOnce = true
                            }
                        }

                    // The new Boolean from onCheckedChange is ignored. The box shows
                    // state.isTermsAndConditionsChecked, so it changes only if the view model
                    // flips that value in response to the tap event.
                    Checkbox(
                        checked = state.isTermsAndConditionsChecked,
                        onCheckedChange = {
                            viewModel.handleEvent(
                                CreateAccountViewModel.Event.TappedTermsAndConditionsCheckbox
                            )
                        },
                        colors = checkboxColors,
                        modifier = accessibilityModifier,
                    )

                    // Only the middle span carries the "terms" annotation, so taps on the leading
                    // sentence or the final period do nothing.
                    val text = buildAnnotatedString {
                        append("I have read and accept the ")
                        val linkStyles = SpanStyle(color = MaterialTheme.colorScheme.primary)

                        // Only the tag is matched when a tap is resolved below; the annotation
                        // value is never read.
                        pushStringAnnotation(
                            tag = "terms",
                            annotation = ""
                        )
                        withStyle(linkStyles) {
                            append("Terms of Use and Privacy Policy")
                        }
                        // Closes the annotation range so the trailing "." is not part of the link.
                        pop()

                        append(".")
                    }

                    // Tapping this text never toggles the checkbox; it only reports a tap on the
                    // link span.
                    ClickableText(
                        text = text,
                        onClick = { offset ->
                            val termsStart = text
                                .getStringAnnotations(
                                    tag = "terms",
                                    start = offset,
                                    end = offset
                                )
                                .firstOrNull()

                            if (termsStart != null) {
                                // Reached only when the tapped character offset lies inside the
                                // annotated range, because the lookup uses start = end = offset.
                                viewModel.handleEvent(
                                    CreateAccountViewModel.Event.TappedTermsAndConditionsLink
                                )
                            }
                        },
                        style = TextStyle(
                            color = when (checkBoxError) {
                                // The label changes colour together with the checkbox, driven by
                                // the same checkBoxError value.
                                true -> MaterialTheme.customColorsScheme.actionCritical
                                false -> MaterialTheme.colorScheme.onSurface
                            }
                        )
                    )
                }

                // Focus is cleared before the event is sent, which can fire the checkbox's focus
                // listener and set its latch if the box was focused. The button stays disabled
                // until state.isFormValid() returns true.
                AsyncButton(
                    isLoading = state.isLoading,
                    onClick = {
                        focusManager.clearFocus()

                        viewModel.handleEvent(
                            CreateAccountViewModel.Event.TappedCreateAccount(
                                onAuthenticationSucceeded = onAuthenticationSucceeded,
                                onAuthenticationRequiresNextStep =
                                onAuthenticationRequiresNextStep,
                            )
                        )
                    },
                    enabled = state.isFormValid(),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(text = stringResource(id = R.string.create_account_button_title))
                }
            }
        },
        trailingContent = {
            Button(
                onClick = {
                    viewModel.handleEvent(
                        CreateAccountViewModel.Event.TappedAlreadyHaveAnAccount(onTapLogin)
                    )
                },
                enabled = !state.isLoading,
            ) {
                // The enclosing button is disabled while state.isLoading is true, so the user
                // cannot leave for login while a request is in progress.
                Text(text = stringResource(id = R.string.already_have_account_button_title))
            }
        },
        modifier = modifier,
    )

    // Dismissing by tapping outside or pressing back sends the same event as the Okay button, so
    // the dialog disappears only when the view model clears this flag. The title fills the
    // generic_error_message format with the failed_login_title string.
    if (state.isShowingGenericAccountCreationError) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handleEvent(CreateAccountViewModel.Event.DismissFailedAccountCreationAlert)
            },
            title = {
                Text(
                    text = stringResource(
                        id = R.string.generic_error_message,
                        stringResource(id = R.string.failed_login_title)
                    )
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.failed_account_creation_message)
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.handleEvent(CreateAccountViewModel.Event.DismissFailedAccountCreationAlert)
                    },
                    content = {
                        Text(text = "Okay")
                    },
                )
            },
        )
    }

    // Checked independently of the generic error, so both dialogs are composed if both flags are
    // true at once, and both are closed by the same dismiss pattern.
    if (state.isShowingWeakPasswordError) {
        AlertDialog(
            onDismissRequest = {
                viewModel.handleEvent(CreateAccountViewModel.Event.DismissPasswordTooWeakAlert)
            },
            title = {
                Text(
                    text = stringResource(id = R.string.password_too_weak_title)
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.password_too_weak_message)
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.handleEvent(CreateAccountViewModel.Event.DismissPasswordTooWeakAlert)
                    },
                    content = {
                        Text(text = "Okay")
                    },
                )
            },
        )
    }
}
