/*
 * A preview event handler that accepts each trip report event and does nothing.
 */
package com.renbevia.renbevia.ui.trips

internal object TripReportsPreviewEventHandler : (TripReportsViewModel.Event) -> Unit {

    // Previews ignore events.
    override fun invoke(it: TripReportsViewModel.Event) {
    }

}
