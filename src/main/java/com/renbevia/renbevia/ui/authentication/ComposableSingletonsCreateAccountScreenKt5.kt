/*
 * Holds a parameterless composable lambda that renders one Text taken from the app's string
 * resources.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

/**
 * R.string.cd_go_back is resolved at composition, so the text follows locale changes.
 */
internal val ComposableSingletonsCreateAccountScreenKt5: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.cd_go_back))
}
