/*
 * Keeps eight composable label lambdas for the reset-password screen as singletons. Each is built
 * once when the object first loads and then reused, so passing one as slot content does not make a
 * new lambda on each recomposition. Four take no receiver and four run in RowScope. Every block
 * only renders one string resource through Text, looked up in the current composition's resources.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$ResetPasswordScreenKt` {
    /**
     * Each key is a fixed integer, different from every other key in this object, that the runtime
     * uses to identify this lambda's group.
     */
    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(
            key = 1169375469,
            tracked = false,
            block = @Composable fun() {
                Text(stringResource(R.string.forgot_your_password))
            },
        ) as @Composable () -> Unit
    /**
     * The unchecked cast narrows the returned lambda object to the RowScope function type that
     * callers expect.
     */
    internal val lambda_2: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(
            key = 608162941,
            tracked = false,
            block = @Composable fun RowScope.() {
                Text(stringResource(R.string.conditions))
            },
        ) as @Composable (RowScope.() -> Unit)
    /**
     * Shows the same password_format text as lambda_6, but the two are separate objects with their
     * own keys, so each can be changed without touching the other.
     */
    internal val lambda_3: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(
            key = 1512326761,
            tracked = false,
            block = @Composable fun RowScope.() {
                Text(stringResource(R.string.password_format))
            },
        ) as @Composable (RowScope.() -> Unit)
    internal val lambda_4: @Composable () -> Unit =
        composableLambdaInstance(
            key = -869259518,
            tracked = false,
            block = @Composable fun() {
                Text(stringResource(R.string.id_back))
            },
        ) as @Composable () -> Unit
    internal val lambda_5: @Composable () -> Unit =
        composableLambdaInstance(
            key = -566372127,
            tracked = false,
            block = @Composable fun() {
                Text(stringResource(R.string.id_remove))
            },
        ) as @Composable () -> Unit
    internal val lambda_6: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(
            key = 655449824,
            tracked = false,
            block = @Composable fun RowScope.() {
                Text(stringResource(R.string.password_format))
            },
        ) as @Composable (RowScope.() -> Unit)
    internal val lambda_7: @Composable () -> Unit =
        composableLambdaInstance(
            key = 1168604473,
            tracked = false,
            block = @Composable fun() {
                Text(stringResource(R.string.password_reset))
            },
        ) as @Composable () -> Unit
    internal val lambda_8: @Composable () -> Unit =
        composableLambdaInstance(
            key = 185611096,
            tracked = false,
            block = @Composable fun() {
                // recovery_intruction is spelled exactly as the name in R, so changing it here
                // alone would break the build.
                Text(stringResource(R.string.recovery_intruction))
            },
        ) as @Composable () -> Unit
}
