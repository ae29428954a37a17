/*
 * Turns a date filter toggle into a DateFilterTapped event carrying the option and its checked
 * flag, then passes it to the injected handler.
 */
package com.renbevia.renbevia.ui.trips

import com.renbevia.travefycommon.params.TripReportDateFilter

internal class DateFilterAction(
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
) : (TripReportDateFilter, Boolean) -> Unit {

    override fun invoke(option: TripReportDateFilter, checked: Boolean) {
        handleEvent(TripReportsViewModel.Event.DateFilterTapped(option, checked))
    }
}
