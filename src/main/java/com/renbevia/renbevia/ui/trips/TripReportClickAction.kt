/*
 * Binds one trip report to the handler, so a click with no arguments sends TripReportClicked for
 * that report.
 */
package com.renbevia.renbevia.ui.trips

internal class TripReportClickAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
    private val tripReport: TripReportDisplay
) : () -> Unit {

    override fun invoke() {
        handleEvent(TripReportsViewModel.Event.TripReportClicked(tripReport))
    }
}
