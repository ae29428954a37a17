/*
 * Holds a composable lambda with a RowScope receiver, so it fits only slots that expect Row-scoped
 * content.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Text does not use the RowScope receiver; the label comes from an integer string resource id.
 */
internal val ComposableSingletonsCreateAccountScreenKt2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = 2132017189))
}
