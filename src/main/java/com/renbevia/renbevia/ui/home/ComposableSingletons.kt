/*
 * Holds composable lambdas as shared single instances: one renders Error() and one draws a task
 * icon tinted with the theme's primary color.
 */
package com.renbevia.renbevia.ui.home

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.renbevia.renbevia.R

internal object ComposableSingletons {
    var errorRow: @Composable () -> Unit = {
        Error()
    }

    /**
     * The literal "Task Icon" is the content description read by accessibility services.
     */
    var taskIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.renbevia_nav_search_location),
            "Task Icon",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
