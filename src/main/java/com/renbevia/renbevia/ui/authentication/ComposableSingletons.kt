/*
 * Holds Compose content lambdas as fixed values inside a nested object, so each one is created
 * once and then reused across compositions. Most of them show a single Text whose string resource
 * is read during composition, so it follows the current locale. Two of them have empty bodies. The
 * last one draws VerifyEmailScreen with callbacks that do nothing.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

object ComposableSingletons {
    object VerifyEmailScreenKt {
        /**
         * An empty body, so invoking it emits no UI; lambda_9 is the same.
         */
        internal val lambda_1: (@Composable () -> Unit) =
            @Composable {

            }

        internal val lambda_2: (@Composable () -> Unit) =
            @Composable {
                Text(
                    stringResource(R.string.verify_email_resend_email)
                )

            }

        /**
         * The RowScope receiver lets this fit slots that take row content; lambda_4 and lambda_7
         * share this type.
         */
        internal val lambda_3: @Composable ((RowScope.() -> Unit)) =
            @Composable {
                Text(
                    stringResource(R.string.verify_email_go_to_your_email_app)
                )

            }

        internal val lambda_4 : @Composable (RowScope.() -> Unit) =
            @Composable {
                Text(
                    stringResource(R.string.open_email_app)
                )
            }

        internal val lambda_5: (@Composable () -> Unit) =
            @Composable {
                Text(
                    stringResource(R.string.verify_email_resend_email_success_title)
                )
            }

        internal val lambda_6: (@Composable () -> Unit) =
            @Composable {
                Text(
                    stringResource(R.string.verify_email_resend_email_success_message_format)
                )
            }

        internal val lambda_7: @Composable ((RowScope.() -> Unit)) =
            @Composable {
                Text(
                    stringResource(R.string.open_email_app)
                )
            }

        internal val lambda_8: (@Composable () -> Unit) =
            @Composable {
                Text(
                    stringResource(R.string.verify_email_change_email)
                )
            }

        internal val lambda_9: (@Composable () -> Unit) =
            @Composable {

            }

        /**
         * Shows the screen in EmailVerification mode; every callback is a no-op, and the
         * two-argument one ignores both of its parameters.
         */
        internal val lambda_10: (@Composable () -> Unit) =
            @Composable {
                VerifyEmailScreen(
                    VerifyEmailMode.EmailVerification,
                    {},
                    { _, _ -> },
                    {},
                )
            }
    }
}
