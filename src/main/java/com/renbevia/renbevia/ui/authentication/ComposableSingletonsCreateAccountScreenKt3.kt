/*
 * Holds another RowScope-receiver composable lambda that shows one Text, usable wherever
 * Row-scoped content is expected.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The label is resolved from the integer resource id each time this lambda composes.
 */
internal val ComposableSingletonsCreateAccountScreenKt3: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = 2132018109))
}
