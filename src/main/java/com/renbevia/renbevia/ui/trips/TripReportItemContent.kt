/*
 * Renders one row of the trip report list in Compose. It builds a full-width, padded, clickable
 * modifier for the report, then draws ProTripReport or TripPlansTripReport depending on the flavor
 * given at construction. A click sends TripReportClicked through the shared handler. Trace events
 * wrap the body only while tracing is active.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.renbevia.travefycommon.AppFlavor

internal class TripReportItemContent(
    private val appFlavor: AppFlavor,
    private val handleEvent: (TripReportsViewModel.Event) -> Unit
) : (TripReportDisplay, Int, Composer, Int) -> Unit {

    override fun invoke(tripReport: TripReportDisplay, index: Int, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-1709230135, changed, -1, "com.renbevia.renbevia.ui.trips.TripReports.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TripReportsFragment.kt:236)")
        }
        // A new TripReportClickAction is built on every invocation, so the click always refers to
        // the report passed in this call.
        val tripReportModifier: Modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 5.dp)
            .clickable(onClick = TripReportClickAction(handleEvent, tripReport))
        // Only RENBEVIA_PRO gets ProTripReport. Every other flavor falls back to
        // TripPlansTripReport.
        when (appFlavor) {
            AppFlavor.RENBEVIA_PRO -> {
                // Each branch has its own replaceable group with a distinct key. Start and end
                // must stay paired so the composer can tell the two layouts apart.
                composer.startReplaceableGroup(-125213721)
                ProTripReport(tripReport, tripReportModifier, composer, 8, 0)
                composer.endReplaceableGroup()
            }
            else -> {
                composer.startReplaceableGroup(-125213608)
                TripPlansTripReport(tripReport, tripReportModifier, composer, 8, 0)
                composer.endReplaceableGroup()
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
