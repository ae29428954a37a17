/*
 * Wraps the chosen sort option in a SortChanged event and passes it to the injected handler.
 */
package com.renbevia.renbevia.ui.trips

internal class SortChangedAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
) : (TripReportSortOptionDisplay) -> Unit {

    override fun invoke(it: TripReportSortOptionDisplay) {
        handleEvent(TripReportsViewModel.Event.SortChanged(it))
    }
}
