/*
 * Lays out a sample form with no-op callbacks: three ValidatedFormTextField calls labeled with
 * R.string.common_empty_string, two FormPasswordField calls that differ only in isValid, and a
 * full-width Send Button. The first text field passes a numeric fourth argument where the other
 * two pass null. Only the third text field gets a placeholder, taken from lambda_1. lambda_4 wraps
 * all of this in Form.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.renbevia.renbevia.R

/**
 * Composable lambdas used by Form.kt.
 */
public object `ComposableSingletons$FormKt` {
  /** Placeholder text of the third text field. */
  internal val lambda_1: @Composable () -> Unit =  {
   Text(text = "user@mail.example") }

  /** Content of the "Send" button. */
  internal val lambda_2: @Composable RowScope.() -> Unit = { Text("Send") }

  /** Sample fields and button shown inside a [Form]. */
  internal val lambda_3: @Composable () -> Unit =  {
      ValidatedFormTextField(
        currentText = "No",
        onTextChanged = {},
        labelResource = R.string.common_empty_string,
        2132017221,
      )
      ValidatedFormTextField(
        currentText = "",
        onTextChanged = {},
        labelResource = R.string.common_empty_string,
        null,
      )
      ValidatedFormTextField(
        currentText = "",
        onTextChanged = {},
        labelResource = R.string.common_empty_string,
        null,
        placeholder = lambda_1,
      )
      FormPasswordField(
        currentText = "",
        onTextChanged = { _, _ -> },
        labelResource = R.string.password_field_label,
        isValid = false,
      )
      FormPasswordField(
        currentText = "",
        onTextChanged = { _, _ -> },
        labelResource = R.string.password_field_label,
        isValid = true,
      )
      Button(onClick = {}, modifier = Modifier.fillMaxWidth(), content = lambda_2)
  }

  /**
   * Top-level sample: Form receives lambda_3 as its content lambda and nothing else.
   */
  internal val lambda_4: @Composable () -> Unit = {
      Form(content = lambda_3)
  }
}
