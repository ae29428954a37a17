/*
 * Holds one shared composable lambda that shows the selection-dots string. It is created once when
 * the object loads, so callers reuse the same instance across recompositions.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$OnboardingScreenKt` {
    /**
     * The RowScope receiver lets this lambda fill content slots that run inside a Row.
     */
    internal val lambda_1: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(
            key = 1469843699,
            tracked = false,
            block = @Composable fun RowScope.() {
                // stringResource looks the text up in the current composition's resources, so it
                // follows configuration changes.
                Text(stringResource(R.string.selection_dots))
            },
        ) as @Composable (RowScope.() -> Unit)
}
