/*
 * Renders a single timeframe option string as Text for a composable slot.
 */
package com.renbevia.renbevia.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TimeframeOptionLabel(val option: String) {
    @Composable
    operator fun invoke() {
        Text(option)
    }
}
