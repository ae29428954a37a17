package com.renbevia.renbevia.ui.trips

import X.h_2

import androidx.compose.foundation.f_2
import androidx.compose.foundation.layout.B_2
import androidx.compose.foundation.layout.W_2
import androidx.compose.foundation.layout.Y_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.g0_2
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.j0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.q_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.material3.B0_2
import androidx.compose.material3.V_2
import androidx.compose.material3.f0_2
import androidx.compose.material3.l0_2
import androidx.compose.material3.w0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.P0_2
import androidx.compose.runtime.e_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import androidx.compose.ui.layout.x_2
import androidx.compose.ui.node.g_2

import com.renbevia.renbevia.ui.components.BlankState
import com.renbevia.renbevia.ui.components.PaginatedList
import com.renbevia.renbevia.ui.components.TripPlansMagicLinkExplainer
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.isPro

/**
 * Content of the trip reports screen: search bar, sort and filter buttons, the report list
 * with pull-to-refresh, and the sort and filter sheets.
 */
internal class TripReportsContent(
    private val state: TripReportsViewModel.State,
    private val handleEvent: (TripReportsViewModel.Event) -> Unit,
    private val sortSheetState: B0_2,
    private val filterSheetState: B0_2,
    private val appFlavor: AppFlavor
) : (Y_2, Composer, Int) -> Unit {

    /**
     * state and handleEvent are fixed for each instance, so showing a new state needs a new
     * TripReportsContent.
     */
    override fun invoke(contentPadding: Y_2, composer: Composer, changed: Int) {
        var dirty = changed
        // The bits under mask 0xe (14) describe contentPadding. If the caller left them at zero,
        // composer.R(contentPadding) decides: true ORs in 4, false ORs in 2.
        if ((dirty and 0xe) == 0) {
            dirty = dirty or if (composer.R(contentPadding)) 4 else 2
        }
        // 0x5b is 91, and this test needs exactly 18: a 2 in the contentPadding bits plus 16 from
        // changed. When 4 was ORed in above, the 2 bit stays clear and the body runs. If the test
        // passes and composer.t() is true, only composer.A() runs and nothing below is read or
        // emitted.
        if ((dirty and 0x5b) == 18 && composer.t()) {
            composer.A()
        } else {
            // Paired with the m_2.T call at the end of this method, and both run only when m_2.I()
            // is true. The string is passed through as a plain label.
            if (m_2.I()) {
                m_2.U(
                    -1332147205,
                    dirty,
                    -1,
                    "com.renbevia.renbevia.ui.trips.TripReports.<anonymous>.<anonymous> (TripReportsFragment.kt:118)"
                )
            }
            val alignment = c_2.a
            val columnAlignment = alignment.g()
            val baseModifier = Modifier.a_5
            val theme = V_2.a
            val themeFlags = V_2.b
            // contentPadding reaches only the outer column's modifier. The sheets are emitted
            // after that column is closed, so they do not get it.
            val columnModifier = W_2.h(
                f_2.d(baseModifier, theme.a(composer, themeFlags).a(), null, 2, null),
                contentPadding
            )

            // Outer column
            composer.e(-483455358)
            // Every composer.e(...) in this method is closed by a composer.O(), and every
            // composer.s() by a composer.P(), innermost first. Adding or removing one without its
            // partner shifts every group after it.
            val arrangement = d_2.a
            val columnMeasurePolicy = o_2.a(arrangement.g(), columnAlignment, composer, 48)
            composer.e(-1323940314)
            val columnKeyHash = i_2.a(composer, 0)
            val columnLocals = composer.F()
            val nodeCompanion = g_2.j
            val columnFactory = nodeCompanion.a()
            val columnContent = x_2.b(columnModifier)
            if (composer.w() !is e_2) {
                i_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.j(columnFactory)
            } else {
                composer.H()
            }
            val columnUpdater = t1_2.a(composer)
            t1_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.e())
            t1_2.b(columnUpdater, columnLocals, nodeCompanion.g())
            val columnSetKeyHash = nodeCompanion.b()
            // The key hash is written only when columnUpdater.n() is true or the stored hash
            // differs, so a pass with an unchanged hash writes nothing. The row, flow row, box and
            // column blocks below repeat this step.
            if (columnUpdater.n() || columnUpdater.f() != columnKeyHash) {
                columnUpdater.J(columnKeyHash)
                columnUpdater.T(columnKeyHash, columnSetKeyHash)
            }
            columnContent(P0_2.a(P0_2.b(composer)), composer, 0)
            composer.e(2058660585)
            val columnScope = q_2.a

            // Search bar
            val searchQuery = state.searchQuery
            composer.e(1182071558)
            val queryHandlerChanged = composer.m(handleEvent)
            var onQueryChange = composer.f()
            // The handler is rebuilt only when composer.m reports a changed handleEvent or the
            // slot holds Composer.a.a(). Otherwise the value from composer.f() is reused. Every
            // handler below follows the same rule.
            if (queryHandlerChanged || onQueryChange == Composer.a.a()) {
                onQueryChange = SearchQueryChangeHandler(handleEvent)
                composer.J(onQueryChange)
            }
            composer.O()
            val singletons = `ComposableSingletons$TripReportsFragmentKt`.INSTANCE
            // The cast holds only because this group stores nothing but a
            // SearchQueryChangeHandler. Changing the keys, or what is stored here, turns it into a
            // ClassCastException. The same applies to each handler cast below.
            w0_2.a(
                searchQuery,
                onQueryChange as SearchQueryChangeHandler,
                TripReportsSearchOnSearchAction,
                false,
                TripReportsSearchOnActiveChangeAction,
                null,
                false,
                singletons.`getLambda_1$renbevia_travelAlbertaTripPlansRelease`(),
                singletons.`getLambda_2$renbevia_travelAlbertaTripPlansRelease`(),
                androidx.compose.runtime.internal.c_2.b(
                    composer,
                    -292984274,
                    true,
                    TripReportsSearchTrailingIcon(state, handleEvent)
                ),
                null,
                null,
                0.0f,
                0.0f,
                null,
                null,
                singletons.`getLambda_4$renbevia_travelAlbertaTripPlansRelease`(),
                composer,
                918580608,
                1572864,
                64608
            )

            // Row with the sort and filter buttons and the loading indicator
            val rowModifier = W_2.k(j0_2.h(baseModifier, 0.0f, 1, null), h_2.n(12f), 0.0f, 2, null)
            val rowArrangement = arrangement.d()
            val rowAlignment = alignment.i()
            composer.e(693286680)
            val rowMeasurePolicy = g0_2.a(rowArrangement, rowAlignment, composer, 54)
            composer.e(-1323940314)
            val rowKeyHash = i_2.a(composer, 0)
            val rowLocals = composer.F()
            val rowFactory = nodeCompanion.a()
            val rowContent = x_2.b(rowModifier)
            if (composer.w() !is e_2) {
                i_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.j(rowFactory)
            } else {
                composer.H()
            }
            val rowUpdater = t1_2.a(composer)
            t1_2.b(rowUpdater, rowMeasurePolicy, nodeCompanion.e())
            t1_2.b(rowUpdater, rowLocals, nodeCompanion.g())
            val rowSetKeyHash = nodeCompanion.b()
            if (rowUpdater.n() || rowUpdater.f() != rowKeyHash) {
                rowUpdater.J(rowKeyHash)
                rowUpdater.T(rowKeyHash, rowSetKeyHash)
            }
            rowContent(P0_2.a(P0_2.b(composer)), composer, 0)
            composer.e(2058660585)
            val rowScope = i0_2.a
            // One 8f value feeds both the flow row arrangement and the empty-state column, so
            // changing it changes both.
            val spacing = 8f
            val flowRowArrangement = arrangement.n(h_2.n(spacing))

            // Flow row holding the sort and filter buttons
            composer.e(1098475987)
            val flowRowMeasurePolicy = y_2.m(flowRowArrangement, arrangement.g(), Int.MAX_VALUE, composer, 6)
            composer.e(-1323940314)
            val flowRowKeyHash = i_2.a(composer, 0)
            val flowRowLocals = composer.F()
            val flowRowFactory = nodeCompanion.a()
            val flowRowContent = x_2.b(baseModifier)
            if (composer.w() !is e_2) {
                i_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.j(flowRowFactory)
            } else {
                composer.H()
            }
            val flowRowUpdater = t1_2.a(composer)
            t1_2.b(flowRowUpdater, flowRowMeasurePolicy, nodeCompanion.e())
            t1_2.b(flowRowUpdater, flowRowLocals, nodeCompanion.g())
            val flowRowSetKeyHash = nodeCompanion.b()
            if (flowRowUpdater.n() || flowRowUpdater.f() != flowRowKeyHash) {
                flowRowUpdater.J(flowRowKeyHash)
                flowRowUpdater.T(flowRowKeyHash, flowRowSetKeyHash)
            }
            flowRowContent(P0_2.a(P0_2.b(composer)), composer, 0)
            composer.e(2058660585)
            val flowRowScope = B_2.b
            // This is resolved on every pass, so the sort button label follows
            // state.selectedSortOption with no extra bookkeeping.
            val sortLabel = Q.g_2.a(state.selectedSortOption.displayNameResourceId(), composer, 0)
            composer.e(-125218421)
            val sortHandlerChanged = composer.m(handleEvent)
            var onSortClick = composer.f()
            if (sortHandlerChanged || onSortClick == Composer.a.a()) {
                onSortClick = SortButtonClickHandler(handleEvent)
                composer.J(onSortClick)
            }
            composer.O()
            TripReportSearchModifierButton(
                2131231065,
                sortLabel,
                appFlavor,
                onSortClick as SortButtonClickHandler,
                composer,
                6
            )
            val filterLabel: String
            // Only a positive count picks the counted label; zero or a negative value falls to the
            // plain one. Each branch has its own key (-125218276 vs -125218121), so crossing zero
            // swaps the group instead of reusing it. For example, 3 filters passes arrayOf(3) as
            // the single format argument.
            if (state.totalFiltersApplied > 0) {
                composer.e(-125218276)
                filterLabel = Q.g_2.b(2132018225, arrayOf<Any>(state.totalFiltersApplied), composer, 70)
                composer.O()
            } else {
                composer.e(-125218121)
                filterLabel = Q.g_2.a(2132018224, composer, 6)
                composer.O()
            }
            composer.e(-125217775)
            val filterHandlerChanged = composer.m(handleEvent)
            var onFilterClick = composer.f()
            if (filterHandlerChanged || onFilterClick == Composer.a.a()) {
                onFilterClick = FilterButtonClickHandler(handleEvent)
                composer.J(onFilterClick)
            }
            composer.O()
            TripReportSearchModifierButton(
                2131231022,
                filterLabel,
                appFlavor,
                onFilterClick as FilterButtonClickHandler,
                composer,
                6
            )
            // These close the flow row: three O calls for its three e calls, plus P for its s
            // call.
            composer.O()
            composer.P()
            composer.O()
            composer.O()

            // This group is opened whether or not state.isLoading holds. Only the indicator inside
            // it depends on the flag.
            composer.e(1182074291)
            if (state.isLoading) {
                l0_2.a(
                    j0_2.m(baseModifier, h_2.n(20f)),
                    theme.a(composer, themeFlags).t(),
                    0.0f,
                    theme.a(composer, themeFlags).H(),
                    0,
                    composer,
                    6,
                    20
                )
            }
            composer.O()
            // These close the outer row, which holds the flow row and the loading indicator.
            composer.O()
            composer.P()
            composer.O()
            composer.O()

            // Pull-to-refresh state
            val refreshing = state.isRefreshing
            composer.e(1182074796)
            val refreshHandlerChanged = composer.m(handleEvent)
            var onRefresh = composer.f()
            if (refreshHandlerChanged || onRefresh == Composer.a.a()) {
                onRefresh = PullRefreshHandler(handleEvent)
                composer.J(onRefresh)
            }
            composer.O()
            // This is built before boxModifier because the box's modifier and the indicator at the
            // end of the box both take this same state object.
            val pullRefreshState = androidx.compose.material.pullrefresh.h_2.a(
                refreshing,
                onRefresh as PullRefreshHandler,
                0.0f,
                0.0f,
                composer,
                0,
                12
            )
            // The box's modifier carries pullRefreshState, the same object later passed to the
            // indicator.
            val boxModifier = androidx.compose.material.pullrefresh.e_2.d(
                j0_2.f(baseModifier, 0.0f, 1, null),
                pullRefreshState,
                false,
                2,
                null
            )

            // Box holding the list or blank state and the refresh indicator
            composer.e(733328855)
            val boxMeasurePolicy = androidx.compose.foundation.layout.h_2.g(alignment.o(), false, composer, 0)
            composer.e(-1323940314)
            val boxKeyHash = i_2.a(composer, 0)
            val boxLocals = composer.F()
            val boxFactory = nodeCompanion.a()
            val boxContent = x_2.b(boxModifier)
            if (composer.w() !is e_2) {
                i_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.j(boxFactory)
            } else {
                composer.H()
            }
            val boxUpdater = t1_2.a(composer)
            t1_2.b(boxUpdater, boxMeasurePolicy, nodeCompanion.e())
            t1_2.b(boxUpdater, boxLocals, nodeCompanion.g())
            val boxSetKeyHash = nodeCompanion.b()
            if (boxUpdater.n() || boxUpdater.f() != boxKeyHash) {
                boxUpdater.J(boxKeyHash)
                boxUpdater.T(boxKeyHash, boxSetKeyHash)
            }
            boxContent(P0_2.a(P0_2.b(composer)), composer, 0)
            composer.e(2058660585)
            val boxScope = k_2.a
            // There are three cases. If cachedTripReports is null or empty, the no-reports state
            // shows. If reports exist but filteredSortedCachedTripReports is null or empty, the
            // no-match state shows. Otherwise the paginated list shows. This outer test reads the
            // unfiltered list, so an empty filter result never shows the no-reports state.
            if (!state.cachedTripReports.isNullOrEmpty()) {
                if (!state.filteredSortedCachedTripReports.isNullOrEmpty()) {
                    composer.e(-2130031369)
                    val reports = state.filteredSortedCachedTripReports
                    val responseMetadata = state.responseMetadata
                    // state.skip and state.responseMetadata go to PaginatedList as they are,
                    // alongside the filtered, sorted reports.
                    val skip = state.skip
                    composer.e(-2130031094)
                    val pageHandlerChanged = composer.m(handleEvent)
                    var onLoadPage = composer.f()
                    if (pageHandlerChanged || onLoadPage == Composer.a.a()) {
                        onLoadPage = PaginatedReportsPageHandler(handleEvent)
                        composer.J(onLoadPage)
                    }
                    composer.O()
                    // Each item is rendered by PaginatedReportItemContent, which is built from
                    // appFlavor and handleEvent but not from state.
                    PaginatedList(
                        reports,
                        responseMetadata,
                        skip,
                        onLoadPage as PaginatedReportsPageHandler,
                        androidx.compose.runtime.internal.c_2.b(
                            composer,
                            -1709230135,
                            true,
                            PaginatedReportItemContent(appFlavor, handleEvent)
                        ),
                        null,
                        0,
                        composer,
                        24648,
                        96
                    )
                    // This closes the -2130031369 group opened for the list branch.
                    composer.O()
                } else {
                    // Reports exist but none match the current filters
                    composer.e(-2130032136)
                    val blankModifier = androidx.compose.foundation.g0_2.f(
                        W_2.k(j0_2.f(baseModifier, 0.0f, 1, null), h_2.n(20f), 0.0f, 2, null),
                        androidx.compose.foundation.g0_2.c(0, composer, 0, 1),
                        false,
                        null,
                        false,
                        14,
                        null
                    )
                    val blankArrangement = arrangement.b()
                    composer.e(-483455358)
                    val blankMeasurePolicy = o_2.a(blankArrangement, alignment.k(), composer, 6)
                    composer.e(-1323940314)
                    val blankKeyHash = i_2.a(composer, 0)
                    val blankLocals = composer.F()
                    val blankFactory = nodeCompanion.a()
                    val blankContent = x_2.b(blankModifier)
                    if (composer.w() !is e_2) {
                        i_2.c()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.j(blankFactory)
                    } else {
                        composer.H()
                    }
                    val blankUpdater = t1_2.a(composer)
                    t1_2.b(blankUpdater, blankMeasurePolicy, nodeCompanion.e())
                    t1_2.b(blankUpdater, blankLocals, nodeCompanion.g())
                    val blankSetKeyHash = nodeCompanion.b()
                    if (blankUpdater.n() || blankUpdater.f() != blankKeyHash) {
                        blankUpdater.J(blankKeyHash)
                        blankUpdater.T(blankKeyHash, blankSetKeyHash)
                    }
                    blankContent(P0_2.a(P0_2.b(composer)), composer, 0)
                    composer.e(2058660585)
                    BlankState(2132018241, 2132018242, 2131231041, null, composer, 438, 8)
                    composer.O()
                    composer.P()
                    composer.O()
                    composer.O()
                    // Four of these closings belong to the column; the last one closes the
                    // -2130032136 branch group.
                    composer.O()
                }
            } else {
                // No reports at all
                composer.e(-2130033414)
                val emptyBaseModifier = j0_2.f(baseModifier, 0.0f, 1, null)
                // The same 40f goes both to W_2.k and as the second value of W_2.m.
                val emptyPadding = 40f
                val emptyModifier = androidx.compose.foundation.g0_2.f(
                    W_2.m(
                        W_2.k(emptyBaseModifier, h_2.n(emptyPadding), 0.0f, 2, null),
                        0.0f,
                        h_2.n(emptyPadding),
                        0.0f,
                        0.0f,
                        13,
                        null
                    ),
                    androidx.compose.foundation.g0_2.c(0, composer, 0, 1),
                    false,
                    null,
                    false,
                    14,
                    null
                )
                val emptyArrangement = arrangement.n(h_2.n(spacing))
                val emptyAlignment = alignment.g()
                composer.e(-483455358)
                val emptyMeasurePolicy = o_2.a(emptyArrangement, emptyAlignment, composer, 54)
                composer.e(-1323940314)
                val emptyKeyHash = i_2.a(composer, 0)
                val emptyLocals = composer.F()
                val emptyFactory = nodeCompanion.a()
                val emptyContent = x_2.b(emptyModifier)
                if (composer.w() !is e_2) {
                    i_2.c()
                }
                composer.s()
                if (composer.n()) {
                    composer.j(emptyFactory)
                } else {
                    composer.H()
                }
                val emptyUpdater = t1_2.a(composer)
                t1_2.b(emptyUpdater, emptyMeasurePolicy, nodeCompanion.e())
                t1_2.b(emptyUpdater, emptyLocals, nodeCompanion.g())
                val emptySetKeyHash = nodeCompanion.b()
                if (emptyUpdater.n() || emptyUpdater.f() != emptyKeyHash) {
                    emptyUpdater.J(emptyKeyHash)
                    emptyUpdater.T(emptyKeyHash, emptySetKeyHash)
                }
                emptyContent(P0_2.a(P0_2.b(composer)), composer, 0)
                composer.e(2058660585)
                // Pro flavors get a BlankState. Every other flavor gets the literal "No Trips Yet"
                // text followed by TripPlansMagicLinkExplainer, and each branch sits under its own
                // key.
                if (isPro(appFlavor)) {
                    composer.e(-125216299)
                    BlankState(2132018243, 2132018244, 2131231073, null, composer, 438, 8)
                    composer.O()
                } else {
                    composer.e(-125215907)
                    androidx.compose.material3.P0_2.b(
                        "No Trips Yet",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        theme.c(composer, themeFlags).g(),
                        composer,
                        6,
                        0,
                        65534
                    )
                    TripPlansMagicLinkExplainer(appFlavor, composer, 0)
                    composer.O()
                }
                composer.O()
                composer.P()
                composer.O()
                composer.O()
                composer.O()
            }
            // This is emitted after the list or blank content in the same box, so it is placed
            // above them, aligned by alignment.m(). It reads state.isRefreshing, the same value
            // that built pullRefreshState.
            androidx.compose.material.pullrefresh.c_2.d(
                state.isRefreshing,
                pullRefreshState,
                boxScope.h(baseModifier, alignment.m()),
                0L,
                0L,
                false,
                composer,
                androidx.compose.material.pullrefresh.g_2.j shl 3,
                56
            )
            composer.O()
            composer.P()
            composer.O()
            composer.O()
            // The calls before this line close the box, and these four close the outer column, so
            // both sheets below sit outside it.
            composer.O()
            composer.P()
            composer.O()
            composer.O()

            // Sort sheet
            composer.e(-1409846953)
            // The sort and filter flags are checked independently. If both are true, both sheets
            // are emitted, sort first.
            if (state.isShowingSortSheet) {
                composer.e(-1409846869)
                val sortDismissChanged = composer.m(handleEvent)
                var onSortDismiss = composer.f()
                if (sortDismissChanged || onSortDismiss == Composer.a.a()) {
                    onSortDismiss = SortSheetDismissHandler(handleEvent)
                    composer.J(onSortDismiss)
                }
                composer.O()
                // sortSheetState comes from the constructor, so it is not created here, and the
                // same object is used on every pass.
                f0_2.a(
                    onSortDismiss as SortSheetDismissHandler,
                    null,
                    sortSheetState,
                    0.0f,
                    null,
                    0L,
                    0L,
                    0.0f,
                    0L,
                    null,
                    null,
                    null,
                    androidx.compose.runtime.internal.c_2.b(
                        composer,
                        932787715,
                        true,
                        SortSheetContent(state, handleEvent)
                    ),
                    composer,
                    0,
                    384,
                    4090
                )
            }
            composer.O()

            // Filter sheet
            if (state.isShowingFilterSheet) {
                composer.e(-1409846455)
                val filterDismissChanged = composer.m(handleEvent)
                var onFilterDismiss = composer.f()
                if (filterDismissChanged || onFilterDismiss == Composer.a.a()) {
                    onFilterDismiss = FilterSheetDismissHandler(handleEvent)
                    composer.J(onFilterDismiss)
                }
                composer.O()
                // Only the filter sheet gets a modifier, built with 0.8f. Its content also
                // receives appFlavor, which the sort sheet content does not.
                f0_2.a(
                    onFilterDismiss as FilterSheetDismissHandler,
                    j0_2.c(baseModifier, 0.8f),
                    filterSheetState,
                    0.0f,
                    null,
                    0L,
                    0L,
                    0.0f,
                    0L,
                    null,
                    null,
                    null,
                    androidx.compose.runtime.internal.c_2.b(
                        composer,
                        -1647986324,
                        true,
                        FilterSheetContent(appFlavor, state, handleEvent)
                    ),
                    composer,
                    48,
                    384,
                    4088
                )
            }
            // This closes the m_2.U call at the start, under the same m_2.I() check.
            if (m_2.I()) {
                m_2.T()
            }
        }
    }

}
