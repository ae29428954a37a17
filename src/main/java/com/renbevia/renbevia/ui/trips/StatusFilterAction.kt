/*
 * Turns a status selection toggle into a StatusFilterTapped event with the status id and selected
 * flag, then sends it to the injected handler.
 */
package com.renbevia.renbevia.ui.trips

internal class StatusFilterAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit
) : (Long, Boolean) -> Unit {

    override fun invoke(statusId: Long, selected: Boolean) {
        handleEvent(
            TripReportsViewModel.Event.StatusFilterTapped(
                statusId,
                selected
            )
        )
    }
}
