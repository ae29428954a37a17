package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Sample content for [SecondaryButton]: an enabled and a disabled button.
 */
public object SecondaryButtonSamples {
  internal val enabledButtonText: @Composable RowScope.() -> Unit =  { Text("Do the thing") }

  internal val disabledButtonText: @Composable RowScope.() -> Unit =  { Text("Do the thing") }

  /** Column showing two [SecondaryButton]s, the second with its flag set to false. */
  internal val enabledAndDisabledButtons: @Composable () -> Unit = {
      Column(modifier = Modifier.background(color = MaterialTheme.colorScheme.surface)) {
        // This call leaves enabled at its default, unlike the call below.
        SecondaryButton(onClick = {}, text = enabledButtonText)
        // It has the same label as the first row, so enabled is the only difference between the
        // two buttons.
        SecondaryButton(onClick = {}, enabled = false, text = disabledButtonText)
      }
  }
}
