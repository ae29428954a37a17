/*
 * Turns an owner selection toggle into an OwnerFilterTapped event with the owner id and selected
 * flag, then sends it to the injected handler.
 */
package com.renbevia.renbevia.ui.trips

internal class OwnerFilterAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit
) : (Long, Boolean) -> Unit {

    override fun invoke(ownerId: Long, selected: Boolean) {
        handleEvent(
            TripReportsViewModel.Event.OwnerFilterTapped(
                ownerId,
                selected
            )
        )
    }
}
