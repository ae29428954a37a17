/*
 * Supplies three composable lambdas, each showing one Text filled from a string resource while
 * composing; the last two run only with a RowScope receiver.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$LogInScreenKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Text(stringResource(R.string.log_in))
    }
    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.email))
    }

    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.login_to_get_started_with_your_travel_plans))
    }
}
