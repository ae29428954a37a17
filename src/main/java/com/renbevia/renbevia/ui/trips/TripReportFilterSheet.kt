/*
 * Draws the trip report filter sheet from the view model's State and turns every checkbox, switch
 * and reset tap into an Event sent through handleEvent. It keeps no state of its own, so each
 * redraw shows exactly what State holds. TripReportFilterSheet picks the sections for the flavor
 * and gives each one its options, a label, a test against State's selected sets and an action.
 * FilterSection then draws one toggleable row per option. A checked mark changes only after the
 * view model updates State and the sheet recomposes.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.R
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.isPro
import com.renbevia.travefycommon.params.TripReportArchivedStatus
import com.renbevia.travefycommon.params.TripReportDateFilter
import com.renbevia.travefycommon.params.TripReportTypeFilter

/**
 * The filter sheet: Pro adds the team's statuses and owners, the trip type and "my items only" to
 * the date and archived sections every flavor has. Each tap filters at once; reset clears all.
 */
@Composable
fun TripReportFilterSheet(
    appFlavor: AppFlavor,
    state: TripReportsViewModel.State,
    handleEvent: (TripReportsViewModel.Event) -> Unit,
) {
    // Each action wraps handleEvent and is kept across recompositions. remember builds a new one
    // only when a different handleEvent is passed, so the rows don't get new callbacks on every
    // redraw.
    val onStatus = remember(handleEvent) { StatusFilterAction(handleEvent) }
    val onOwner = remember(handleEvent) { OwnerFilterAction(handleEvent) }
    val onType = remember(handleEvent) { TypeFilterAction(handleEvent) }
    val onDate = remember(handleEvent) { DateFilterAction(handleEvent) }
    val onArchived = remember(handleEvent) { ArchivedStatusFilterAction(handleEvent) }
    val onCurrentUserItemsOnly = remember(handleEvent) { CurrentUserItemsOnlyFilterAction(handleEvent) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = stringResource(2132018224), style = MaterialTheme.typography.titleLarge)
            // The reset action is remembered the same way as the section actions above.
            TextButton(onClick = remember(handleEvent) { ResetFiltersAction(handleEvent) }) {
                Text(stringResource(2132018236))
            }
        }
        // Status and owner options come from the view model's Pro monitors. Until they arrive the
        // lists are empty, and FilterSection draws nothing for them.
        if (appFlavor.isPro) {
            // Rows are matched by id rather than by object, so a row stays checked when the option
            // list is republished with new instances.
            FilterSection(R.string.trip_report_filter_status, state.statusOptions, { it.name }, { it.id in state.selectedStatusIds }) {
                option, checked -> onStatus(option.id, checked)
            }
            FilterSection(R.string.trip_report_filter_owner, state.ownerOptions, { it.name }, { it.id in state.selectedOwnerIds }) {
                option, checked -> onOwner(option.id, checked)
            }
            // Enum sections pass their action directly, since it already takes the option and the
            // checked value. Membership is tested on the enum value itself.
            FilterSection(R.string.trip_report_filter_type, TripReportTypeFilter.entries, { it.name }, { it in state.selectedTypes }, onType)
        }
        FilterSection(R.string.trip_report_filter_date, TripReportDateFilter.entries, { it.name }, { it in state.selectedDates }, onDate)
        FilterSection(
            R.string.trip_report_filter_archived, TripReportArchivedStatus.entries, { it.name },
            { it in state.selectedArchivedStatuses }, onArchived,
        )
        // The "my items only" switch follows the same Pro gate as the sections above, so it
        // appears after the date and archived sections.
        if (appFlavor.isPro) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(state.isCurrentUserItemsOnly, role = Role.Switch) {
                        // toggleable hands over the new value. The action gets both the value
                        // State shows now and the new one.
                        onCurrentUserItemsOnly(state.isCurrentUserItemsOnly, it)
                    }
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.trip_report_filter_my_items_only), style = MaterialTheme.typography.bodyLarge)
                // With a null callback the switch only displays. The whole row is the single
                // toggle target, so a tap on the text or on the switch does the same thing.
                Switch(checked = state.isCurrentUserItemsOnly, onCheckedChange = null)
            }
        }
    }
}

/** A titled list of check rows; a section without options is left out. */
@Composable
private fun <T> FilterSection(
    title: Int,
    options: List<T>,
    label: (T) -> String,
    isChecked: (T) -> Boolean,
    onCheckedChange: (T, Boolean) -> Unit,
) {
    // Returning early also drops the title, so a heading never shows without rows.
    if (options.isEmpty()) return
    Text(
        text = stringResource(title),
        modifier = Modifier.padding(top = 12.dp),
        style = MaterialTheme.typography.titleMedium,
    )
    options.forEach { option ->
        val checked = isChecked(option)
        // Each option is one toggleable element with the checkbox role. A tap passes the opposite
        // of checked; for example, an unchecked row sends (option, true).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(checked, role = Role.Checkbox) { onCheckedChange(option, it) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null callback the checkbox only displays and does not take taps away from the
            // row's toggle.
            Checkbox(checked = checked, onCheckedChange = null)
            Text(text = label(option), modifier = Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodyLarge)
        }
    }
}
