package com.renbevia.renbevia.ui.components

import androidx.compose.runtime.Composable
import com.renbevia.renbevia.ui.trips.ProTripReport
import com.renbevia.renbevia.ui.trips.TripReportDisplay

/**
 * Composable lambdas used by PaginatedList.kt.
 */
public object `ComposableSingletons$PaginatedListKt` {
  /** Renders one list item as a [ProTripReport]. */
  internal val lambda_1: @Composable (TripReportDisplay, Int) -> Unit = { item, _ ->
        ProTripReport(
            tripReport = item,
        )
    }
}
