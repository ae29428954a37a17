package com.renbevia.renbevia.ui.trips

import com.renbevia.travefycommon.params.TripReportTypeFilter

internal class TypeFilterAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
) : (TripReportTypeFilter, Boolean) -> Unit {

    /**
     * Sends the tapped type option along with whether it is now checked.
     */
    override fun invoke(option: TripReportTypeFilter, checked: Boolean) {
        handleEvent(TripReportsViewModel.Event.TypeFilterTapped(option, checked))
    }
}
