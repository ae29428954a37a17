/*
 * A trip plans blank-state preview event handler that discards every event it receives.
 */
package com.renbevia.renbevia.ui.trips

internal object TripReportsTripPlansBlankPreviewEventHandler : (TripReportsViewModel.Event) -> Unit {

    // Previews ignore events.
    override fun invoke(it: TripReportsViewModel.Event) {
    }

}
