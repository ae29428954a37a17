/*
 * Builds two sample columns on the theme's surface color: one of AsyncButton and one of
 * AsyncSecondaryButton. Each column stacks four full-width buttons with no-op clicks. Label
 * lambdas 1 to 4 supply the text for lambda_5, and lambda_6 to 9 supply it for lambda_10, so each
 * button gets its own label instance.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Composable lambdas used by AsyncButton.kt.
 */
public object `ComposableSingletons$AsyncButtonKt` {
  /**
   * Label for the button with isValid true and isLoading false.
   */
  internal val lambda_1: @Composable () -> Unit = { Text(text = "Enabled") }

  internal val lambda_2: @Composable () -> Unit = { Text(text = "Disabled") }

  /**
   * Paired with the isLoading true call below.
   */
  internal val lambda_3: @Composable () -> Unit = { Text(text = "Loading") }

  internal val lambda_4: @Composable () -> Unit = { Text(text = "Success") }

  /** Column showing [AsyncButton] as enabled, disabled, loading and succeeded. */
  internal val lambda_5: @Composable () -> Unit = {
      Column(modifier = Modifier.background(color =
          MaterialTheme.colorScheme.surface)) {
        // Baseline case: valid, not loading, and the success flag left at its default.
        AsyncButton(onClick = {  }, isLoading = false, isValid = true,
            modifier = Modifier.fillMaxWidth(), content = lambda_1)
        // Only isValid differs from the baseline, which isolates its effect.
        AsyncButton(onClick = {  }, isLoading = false, isValid = false,
            modifier = Modifier.fillMaxWidth(), content = lambda_2)
        // Only isLoading differs from the baseline.
        AsyncButton(onClick = {  }, isLoading = true, isValid = true,
            modifier = Modifier.fillMaxWidth(), content = lambda_3)
        // Same flags as the baseline, plus isLoadingSuccess true.
        AsyncButton(onClick = {  }, isLoading = false, isValid = true,
            modifier = Modifier.fillMaxWidth(), isLoadingSuccess = true, content = lambda_4)
      }
  }

  /**
   * Labels for lambda_10, matching lambda_1 to lambda_4 word for word.
   */
  internal val lambda_6: @Composable () -> Unit = { Text("Enabled") }

  internal val lambda_7: @Composable () -> Unit = { Text("Disabled") }

  internal val lambda_8: @Composable () -> Unit = { Text("Loading") }

  internal val lambda_9: @Composable () -> Unit = { Text("Success") }

  /** Column showing [AsyncSecondaryButton] as enabled, disabled, loading and succeeded. */
  internal val lambda_10: @Composable () -> Unit = {
      Column(modifier = Modifier.background(color =
          MaterialTheme.colorScheme.surface)) {
        // Same four flag combinations as lambda_5, applied to AsyncSecondaryButton.
        AsyncSecondaryButton(onClick = {  }, isLoading = false, isValid = true,
            modifier = Modifier.fillMaxWidth(), content = lambda_6)
        AsyncSecondaryButton(onClick = {  }, isLoading = false, isValid = false,
            modifier = Modifier.fillMaxWidth(), content = lambda_7)
        AsyncSecondaryButton(onClick = {  }, isLoading = true, isValid = true,
            modifier = Modifier.fillMaxWidth(), content = lambda_8)
        AsyncSecondaryButton(onClick = {  }, isLoading = false, isValid = true,
            modifier = Modifier.fillMaxWidth(), isLoadingSuccess = true, content = lambda_9)
      }
  }
}
