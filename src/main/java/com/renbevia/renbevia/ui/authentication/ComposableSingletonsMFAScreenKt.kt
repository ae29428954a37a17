/*
 * Keeps five composable lambdas, each emitting one Text from a string resolved by stringResource;
 * lambda_2 and lambda_3 need a RowScope receiver.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$MFAScreenKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Text(stringResource(R.string.verify_mfa))
    }
    /**
     * This lambda and the next two use raw numeric IDs, which must exist in the app's resources.
     */
    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(2132017204))
    }
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(2132018109))
    }

    internal var lambda_4: @Composable () -> Unit = {
        Text(stringResource(2132017211))
    }
    internal var lambda_5: @Composable () -> Unit = {
        Text(stringResource(R.string.back_to_login))
    }
}
