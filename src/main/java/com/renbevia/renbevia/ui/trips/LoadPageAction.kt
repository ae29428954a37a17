/*
 * Forwards the requested page number to the handler as a LoadPageInitiated event.
 */
package com.renbevia.renbevia.ui.trips

internal class LoadPageAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit
) : (Int) -> Unit {

    override fun invoke(page: Int) {
        handleEvent(TripReportsViewModel.Event.LoadPageInitiated(page))
    }
}
