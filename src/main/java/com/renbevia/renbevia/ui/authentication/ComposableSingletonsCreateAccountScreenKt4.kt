/*
 * Holds a parameterless composable lambda that shows a single Text drawn from the app's string
 * resources.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

/**
 * The id is the named R.string.cd_back constant, resolved against the current configuration's
 * strings.
 */
internal val ComposableSingletonsCreateAccountScreenKt4: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.cd_back))
}
