/*
 * Draws the trip reports screen entirely from one TripReportsViewModel.State snapshot and hands
 * user input back through action objects built around handleEvent. The state's flags pick each
 * part: isLoading shows the spinner, isRefreshing drives pull-to-refresh, the two report lists
 * choose between blank states and the paged list, and the two sheet flags open the bottom sheets.
 * The caller owns both SheetStates, so sheet animation state outlives recomposition here. Apart
 * from remembered callbacks, scroll state and pull-refresh state, the composable holds nothing of
 * its own.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.renbevia.renbevia.ui.components.BlankState
import com.renbevia.renbevia.ui.components.PaginatedList
import com.renbevia.renbevia.ui.components.TripPlansMagicLinkExplainer
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.isPro

/**
 * Content of the trip reports screen under its search bar: sort and filter buttons, the report list
 * with pull-to-refresh (or the blank states), and the sort and filter sheets.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun TripReportsContent(
    state: TripReportsViewModel.State,
    handleEvent: (TripReportsViewModel.Event) -> Unit,
    sortSheetState: SheetState,
    filterSheetState: SheetState,
    appFlavor: AppFlavor,
) {
    // The Column fills the screen background and centres the button row and the list area beneath
    // it.
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Sort and filter buttons, and the spinner while a search runs
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // FlowRow lets the two buttons wrap onto another line when the row is too narrow,
            // rather than crowding the spinner.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // remember keyed on handleEvent keeps the same action object across recompositions
                // until a new handleEvent arrives. The button then does not receive a fresh
                // callback on every pass.
                TripReportSearchModifierButton(
                    2131231065,
                    stringResource(state.selectedSortOption.displayNameResourceId()),
                    appFlavor,
                    remember(handleEvent) { SortButtonTappedAction(handleEvent) },
                )
                // The label counts filters only when at least one applies. For example,
                // totalFiltersApplied = 3 passes 3 into the formatted string, while 0 or less uses
                // the plain string.
                val filterLabel = if (state.totalFiltersApplied > 0) {
                    stringResource(2132018225, state.totalFiltersApplied)
                } else {
                    stringResource(2132018224)
                }
                TripReportSearchModifierButton(
                    2131231022,
                    filterLabel,
                    appFlavor,
                    remember(handleEvent) { FilterTappedAction(handleEvent) },
                )
            }
            // Because the row uses SpaceBetween, the spinner sits at the far end, and it appears
            // only while isLoading holds.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            }
        }

        // The same isRefreshing flag feeds both this state and the PullRefreshIndicator below, so
        // the gesture and the drawn indicator stay in step.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = state.isRefreshing,
            onRefresh = remember(handleEvent) { RefreshAction(handleEvent) },
        )
        // The blank-state columns scroll vertically so a pull gesture still reaches pullRefresh
        // when there is nothing to list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState),
        ) {
            val reports = state.filteredSortedCachedTripReports
            // The order of checks matters. An empty or null unfiltered cache means no reports
            // exist at all. Only after that does an empty filtered list mean no matches. For
            // example, 5 cached reports with 0 left after filtering reach the second branch.
            if (state.cachedTripReports.isNullOrEmpty()) {
                // No reports at all
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 40.dp)
                        .padding(top = 40.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The first blank state depends on the flavor: pro flavors get the
                    // resource-based BlankState, and the rest get a heading plus the magic link
                    // explainer.
                    if (appFlavor.isPro) {
                        BlankState(2132018243, 2132018244, 2131231073)
                    } else {
                        Text(text = "No Trips Yet", style = MaterialTheme.typography.headlineLarge)
                        TripPlansMagicLinkExplainer(appFlavor)
                    }
                }
            } else if (reports.isNullOrEmpty()) {
                // Reports exist but none match the current search
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The no-match message is left-aligned and vertically centred, unlike the
                    // top-anchored first blank state.
                    BlankState(2132018241, 2132018242, 2131231041)
                }
            } else {
                // PaginatedList receives the already filtered and sorted list, along with the
                // response metadata and the current skip offset, and calls the remembered
                // LoadPageAction when it needs a page. The second itemContent argument is ignored.
                PaginatedList(
                    items = reports,
                    metadata = state.responseMetadata,
                    skip = state.skip,
                    onLoadPage = remember(handleEvent) { LoadPageAction(handleEvent) },
                    itemContent = { report, _ ->
                        // The whole padded row opens the trip.
                        val modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 5.dp)
                            .clickable(onClick = TripReportClickAction(handleEvent, report))
                        if (appFlavor == AppFlavor.RENBEVIA_PRO) {
                            // The row layout is chosen by equality with AppFlavor.RENBEVIA_PRO, a
                            // separate test from the isPro check used for the blank state.
                            ProTripReport(report, modifier)
                        } else {
                            TripPlansTripReport(report, modifier)
                        }
                    },
                )
            }
            // Drawn last in the Box, the indicator is layered over the list or blank state at the
            // top centre.
            PullRefreshIndicator(
                refreshing = state.isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }

    // The sheets are checked independently; if both flags hold, both show, sort first.
    if (state.isShowingSortSheet) {
        // The sheet stays composed while isShowingSortSheet is true. A dismiss request only goes
        // through SortSheetClosedAction, so the state must clear the flag for the sheet to leave.
        ModalBottomSheet(
            onDismissRequest = remember(handleEvent) { SortSheetClosedAction(handleEvent) },
            sheetState = sortSheetState,
        ) {
            // The sort sheet sees only the current option and one remembered callback for a new
            // choice.
            TripReportSortSheet(
                selectedSortOption = state.selectedSortOption,
                onSelectSortOption = remember(handleEvent) { SortChangedAction(handleEvent) },
            )
        }
    }
    if (state.isShowingFilterSheet) {
        // Unlike the sort sheet, the filter sheet is capped at 80% of the available height.
        ModalBottomSheet(
            onDismissRequest = remember(handleEvent) { FilterSheetClosedAction(handleEvent) },
            modifier = Modifier.fillMaxHeight(0.8f),
            sheetState = filterSheetState,
        ) {
            // The filter sheet gets the whole state and the raw handleEvent, so it can read and
            // change any filter directly.
            TripReportFilterSheet(appFlavor, state, handleEvent)
        }
    }
}
