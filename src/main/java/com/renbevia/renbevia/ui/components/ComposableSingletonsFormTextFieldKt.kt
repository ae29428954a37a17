/*
 * Holds two empty composable lambdas, and each renders nothing when invoked.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by FormTextField.kt.
 */
public object `ComposableSingletons$FormTextFieldKt` {
  internal val lambda_1: @Composable () -> Unit = {}

  internal val lambda_2: @Composable () -> Unit = {}
}
