package com.renbevia.renbevia.ui.components

import android.util.Patterns

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.modifiers.autofill
import androidx.compose.ui.autofill.AutofillType

/**
 * Composable to display a validated email input field.
 *
 * @param modifier Modifier of the [ValidatedFormTextField]
 * @param value The displayed text in the textfield.
 * @param onValueChange The lambda to be triggered as the value changes. Takes in the updated text
 * of type [String] and a [Boolean] representing whether the email is valid or not.
 * @param validate Boolean value indicating whether to validate the email or not.
 * @param enabled The widget will be displayed as a disabled component when false. Basic interaction
 * will not be allowed with the component.
 * @param readOnly The widget will only be accessible as a read-only component for data to be
 * displayed, basic interaction will not be allowed with the component.
 * @param autofillType passed to autofill.
 * @param keyboardActions callbacks triggered by the IME's action (when requested).
 * @param imeAction IME action to be shown when the widget is focused.
 */
@Composable
fun FormEmailField(
  value: String,
  onValueChange: (String, Boolean) -> Unit,
  modifier: Modifier = Modifier,
  validate: Boolean = true,
  enabled: Boolean = true,
  readOnly: Boolean = false,
  imeAction: ImeAction = ImeAction.Default,
  keyboardActions: KeyboardActions = KeyboardActions.Default,
  autofillType: AutofillType = AutofillType.Username,
) {
  // When validate is false, every string counts as valid, so no error shows and callers always
  // receive true.
  fun isValidEmail(s: String) = if (validate) Patterns.EMAIL_ADDRESS.matcher(s).matches() else true
  // This is derived from the current value on each recomposition. With validation on, an empty
  // string fails the email pattern, so an empty field shows the error.
  var isError = !isValidEmail(value)
  // A null id means no error text is shown.
  val errorMessage = if (isError) R.string.fv_user_sign_in_email_invalid else null
  val modifierAutofill =
    modifier.autofill(autofillTypes = listOf(autofillType)) {
      // Autofilled text reports validity the same way as typed text, so callers get one consistent
      // (text, valid) pair.
      isError = !isValidEmail(it)
      onValueChange(it, !isError)
    }
  // Text shows only once the caller passes it back as value.
  ValidatedFormTextField(
    value = value,
    onValueChange = {
      isError = !isValidEmail(it)
      onValueChange(it, !isError)
    },
    labelId = R.string.default_email,
    errorMessageId = errorMessage,
    modifier = modifierAutofill,
    enabled = enabled,
    readOnly = readOnly,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = imeAction),
    keyboardActions = keyboardActions,
  )
}
