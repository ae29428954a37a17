/*
 * Wraps the Material Button and replaces only its container colour with background, so content and
 * disabled colours stay at the ButtonDefaults values.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The app's filled button, in [background] (the theme's primary colour by default). */
@Composable
fun RenbeviaButton(
    onClick: () -> Unit,
    background: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = background),
        content = content,
    )
}
