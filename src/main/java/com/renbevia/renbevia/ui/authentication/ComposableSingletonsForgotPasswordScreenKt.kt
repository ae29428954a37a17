/*
 * Holds eight composable lambdas, each drawing one Material3 Text whose content is a localized
 * string looked up with stringResource while composing. Three of them (lambda_2, lambda_3,
 * lambda_6) take a RowScope receiver, so they can only run inside a Row-style slot. The other five
 * need no receiver. All are mutable vars, so any code in the module may swap them out.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$ForgotPasswordScreenKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Text(stringResource(R.string.forgot_password))
    }
    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.enter_your_email_address_and_we_ll_send_you_a_link_to_will_enable_you_to_reset_your_password))
    }
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.email))
    }

    internal var lambda_4: @Composable () -> Unit = {
        Text(stringResource(R.string.reset_password))
    }
    internal var lambda_5: @Composable () -> Unit = {
        Text(stringResource(R.string.back_to_login))
    }
    internal var lambda_6: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.enter_details))
    }
    /**
     * This lambda and the next pass raw numeric resource IDs rather than R.string names, so the
     * lookup throws if no string has that ID.
     */
    internal var lambda_7: @Composable () -> Unit = {
        Text(stringResource(2132017200))
    }
    internal var lambda_8: @Composable () -> Unit = {
        Text(stringResource(2132017199))
    }
}
