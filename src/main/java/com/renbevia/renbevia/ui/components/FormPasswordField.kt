package com.renbevia.renbevia.ui.components

import androidx.compose.ui.autofill.AutofillType

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.modifiers.autofill
import com.renbevia.renbevia.ui.theme.customColorsScheme
import com.renbevia.travefycommon.extensions.isValidPassword

/**
 * Password field of the form with show/hide password button
 * @param value Password text
 * @param onValueChange Callback when the password text changes, with whether the new password is valid
 * @param label Label of the password field
 * @param showRequirements Whether the password requirements are shown
 * @param modifier Form field modifier
 * @param enabled Whether the password field is enabled
 * @param readOnly Whether the password field is read-only
 * @param placeholder Placeholder of the password field
 * @param imeAction ImeAction of the password field
 * @param keyboardActions Keyboard actions of the password field
 * @param autofillType Autofill type of the password field
 */
@Composable
fun FormPasswordField(
    value: String,
    onValueChange: (String, Boolean) -> Unit,
    label: Int,
    showRequirements: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    placeholder: @Composable (() -> Unit)? = null,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    autofillType: AutofillType = AutofillType.Password
) {
    // Remembered across recompositions so the show/hide choice survives typing; it starts hidden
    // and only the trailing button toggles it.
    var isShowingPassword by remember { mutableStateOf(false) }
    // Recomputed from value on every recomposition, so it always matches the displayed text; the
    // reassignment in handleInput only sets the flag reported for the new text.
    var isValid = value.isValidPassword()
    // The field is marked as an error only while the requirements are shown, so a hidden
    // requirement never flags the field.
    val error = showRequirements && !isValid

    // Re-validates the new text before reporting it
    fun handleInput(newValue: String) {
        isValid = newValue.isValidPassword()
        onValueChange(newValue, isValid)
    }

    // Autofilled text goes through the same validation as typed text, so onValueChange always gets
    // a validity flag that matches the text it receives.
    val autofillModifier = modifier.autofill(listOf(autofillType)) { newValue ->
        handleInput(newValue)
    }
    ValidatedFormTextField(
        value = value,
        onValueChange = { handleInput(it) },
        labelId = label,
        error = error,
        errorText = {
            if (showRequirements) {
                PasswordRequirements(
                    isValid = isValid,
                    showError = true
                )
            }
        },
        supportingText = {
            if (showRequirements) {
                PasswordRequirements(
                    isValid = isValid,
                    showError = false
                )
            }
        },
        modifier = autofillModifier,
        enabled = enabled,
        readOnly = readOnly,
        placeholder = placeholder,
        trailingIcon = {
            val password = if (isShowingPassword) R.drawable.ic_hide_password else R.drawable.ic_show_password
            val passwordDescription = if (isShowingPassword) "Hide password" else "Show password"
            IconButton(onClick = { isShowingPassword = !isShowingPassword }){
                // The icon names the action the button will take, so the hide icon appears while
                // the password is visible.
                Icon(
                    painter = painterResource(password),
                    contentDescription = passwordDescription
                )
            }
        },
        visualTransformation = if (isShowingPassword) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password,
            imeAction = imeAction
        ),
        keyboardActions = keyboardActions
    )
}

/**
 * Single requirement row. The icon tint uses the success colour when valid, the critical colour
 * only when the password is invalid and showError is set, and otherwise the default tint.
 */
@Composable
private fun PasswordRequirements(
    isValid: Boolean,
    showError: Boolean
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(
                if (isValid) {
                    R.drawable.ic_approve
                } else {
                    R.drawable.ic_empty_radio
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (isValid) {
                MaterialTheme.customColorsScheme.actionSuccess
            } else if (showError) {
                MaterialTheme.customColorsScheme.actionCritical
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        )
        Text(
            text = "Must be at least 10 characters"
        )
    }
}
