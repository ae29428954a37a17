/*
 * A white-label blank-state preview event handler that discards every event it receives.
 */
package com.renbevia.renbevia.ui.trips

internal object TripReportsWhiteLabelBlankPreviewEventHandler : (TripReportsViewModel.Event) -> Unit {

    // Previews ignore events.
    override fun invoke(it: TripReportsViewModel.Event) {
    }

}
