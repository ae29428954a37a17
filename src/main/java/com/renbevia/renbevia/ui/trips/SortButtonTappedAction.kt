/*
 * Sends SortButtonTapped to the injected event handler each time it is invoked.
 */
package com.renbevia.renbevia.ui.trips

internal class SortButtonTappedAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        handleEvent(TripReportsViewModel.Event.SortButtonTapped)
    }
}
