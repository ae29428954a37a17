package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$AuthenticationManagerActivityKt` {
    // Button label
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text(stringResource(2132017188)) }

    // Text button label
    internal val lambda_2: @Composable RowScope.() -> Unit = { Text(stringResource(2132018109)) }

    internal val lambda_9: @Composable () -> Unit = { Text(stringResource(2132017194)) }

    internal val lambda_10: @Composable () -> Unit = { Text(stringResource(2132017193)) }
}
