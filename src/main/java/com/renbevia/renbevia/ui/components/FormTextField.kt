package com.renbevia.renbevia.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Form text field with a label and a validation state.
 *
 * @param labelId String resource of the label.
 * @param errorMessageId String resource of the error text; non-null marks the field as in error.
 * @param error Whether the field shows as in error.
 * @param errorText Shown below the field while [error] is true (by default the [errorMessageId] text).
 * @param supportingText Shown below the field while [error] is false.
 */
@Composable
fun ValidatedFormTextField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes labelId: Int,
    @StringRes errorMessageId: Int? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    error: Boolean = errorMessageId != null,
    errorText: @Composable () -> Unit = { errorMessageId?.let { Text(stringResource(it)) } },
    supportingText: @Composable () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        label = { Text(stringResource(labelId)) },
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        supportingText = { if (error) errorText() else supportingText() },
        isError = error,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
    )
}
