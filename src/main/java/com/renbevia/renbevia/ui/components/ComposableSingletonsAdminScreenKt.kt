package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by AdminScreen.kt.
 */
internal object `ComposableSingletons$AdminScreenKt` {
  /** Content of the "Prod" text button. */
  internal val lambda_1: @Composable RowScope.() -> Unit = { Text("Prod") }

  /** Content of the "Cancel" text button. */
  internal val lambda_2: @Composable RowScope.() -> Unit = { Text("Cancel") }

  /** Content of the "Save Host" button. */
  internal val lambda_3: @Composable RowScope.() -> Unit = { Text("Save Host") }
}
