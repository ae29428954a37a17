/*
 * A blank-state preview event handler for pro flavors that discards every event.
 */
package com.renbevia.renbevia.ui.trips

internal object TripReportsProBlankPreviewEventHandler : (TripReportsViewModel.Event) -> Unit {

    // Previews ignore events.
    override fun invoke(it: TripReportsViewModel.Event) {
    }

}
