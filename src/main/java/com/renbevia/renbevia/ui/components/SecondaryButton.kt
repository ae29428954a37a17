/*
 * Gives secondary actions an outlined button whose border comes from secondaryButtonBorderColor.
 * SecondaryButton always passes isSuccess false, so its border is primary when enabled and a faded
 * onSurface otherwise.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.ui.theme.customColorsScheme

/** Outlined button for secondary actions. */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        border = secondaryButtonBorderColor(enabled, false),
        content = text,
    )
}

/** Border of a secondary button: success colour after success, primary when enabled, faded otherwise. */
@Composable
fun secondaryButtonBorderColor(enabled: Boolean, isSuccess: Boolean): BorderStroke =
    BorderStroke(
        1.dp,
        when {
            // Success is checked first, so a disabled button that has succeeded still shows the
            // success colour.
            isSuccess -> MaterialTheme.customColorsScheme.actionSuccess
            enabled -> MaterialTheme.colorScheme.primary
            else -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
        },
    )
