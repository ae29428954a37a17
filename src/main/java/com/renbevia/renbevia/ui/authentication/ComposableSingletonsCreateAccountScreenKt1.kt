/*
 * Holds one shared composable lambda, taking no parameters, that shows a single Text read from a
 * string resource.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The string is looked up by integer id on each composition, so it follows the current locale.
 */
internal val ComposableSingletonsCreateAccountScreenKt1: @Composable () -> Unit = {
    Text(text = stringResource(id = 2132017190))
}
