/*
 * Sends SortSheetClosed to the injected event handler each time it is invoked.
 */
package com.renbevia.renbevia.ui.trips

internal class SortSheetClosedAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
) : () -> Unit {

    override fun invoke() {
        handleEvent(TripReportsViewModel.Event.SortSheetClosed)
    }
}
