/*
 * Builds the body of the sort bottom sheet. It reads the selected option from the view model state
 * and shows TripReportSortSheet with a SortChanged callback. That callback is kept in the
 * composer's remembered slot, so it is reused across recompositions and rebuilt only when the
 * handler changes.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TripReportSortSheetContent(
    private val state: TripReportsViewModel.State,
    private val handleEvent: (TripReportsViewModel.Event) -> Unit
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(scope: ColumnScope, composer: Composer, i: Int) {
        // Nothing relevant changed since the last composition: skip this group
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(932787715, i, -1, "com.renbevia.renbevia.ui.trips.TripReports.<anonymous>.<anonymous>.<anonymous> (TripReportsFragment.kt:263)")
        }
        // State is captured at construction, so showing a different selection needs a new
        // instance.
        val selectedSortOption: TripReportSortOptionDisplay = state.selectedSortOption
        composer.startReplaceableGroup(1182078974)
        val onSortChanged: (TripReportsViewModel.Event) -> Unit = handleEvent
        // Compares the handler against the one recorded in the previous composition. True means
        // the stored callback may wrap a stale handler.
        val handleEventChanged: Boolean = composer.changed(onSortChanged)
        var rememberedValue: Any? = composer.rememberedValue()
        // Reuse the remembered callback unless the event handler changed
        if (handleEventChanged || rememberedValue === Composer.Empty) {
            rememberedValue = SortChangedAction(onSortChanged)
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceableGroup()
        // The remembered slot is typed Any?, hence the cast back to the callback type.
        TripReportSortSheet(selectedSortOption, rememberedValue as (TripReportSortOptionDisplay) -> Unit, null, composer, 0, 4)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
