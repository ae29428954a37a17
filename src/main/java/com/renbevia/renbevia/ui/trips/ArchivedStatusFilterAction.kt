/*
 * Turns an archived-status filter toggle into an ArchivedStatusFilterTapped event with the option
 * and its checked flag, then passes it to the injected handler.
 */
package com.renbevia.renbevia.ui.trips

import com.renbevia.travefycommon.params.TripReportArchivedStatus

internal class ArchivedStatusFilterAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
) : (TripReportArchivedStatus, Boolean) -> Unit {

    override fun invoke(option: TripReportArchivedStatus, checked: Boolean) {
        handleEvent(TripReportsViewModel.Event.ArchivedStatusFilterTapped(option, checked))
    }
}
