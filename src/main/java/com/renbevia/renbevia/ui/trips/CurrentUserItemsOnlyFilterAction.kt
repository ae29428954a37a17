/*
 * Turns a current-user-only toggle into an IsCurrentUserItemsOnlyFilterTapped event built from the
 * second argument, isCurrentUserItemsOnly, and sends it on.
 */
package com.renbevia.renbevia.ui.trips

internal class CurrentUserItemsOnlyFilterAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
) : (Boolean, Boolean) -> Unit {

    override fun invoke(checked: Boolean, isCurrentUserItemsOnly: Boolean) {
        handleEvent(
            TripReportsViewModel.Event.IsCurrentUserItemsOnlyFilterTapped(
                isCurrentUserItemsOnly
            )
        )
    }
}
