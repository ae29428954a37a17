/*
 * Builds the home dashboard in Jetpack Compose from a HomeViewModel's UI state: a greeting, a
 * due-task card that opens the task list, and analytics cards for total trip views and a views
 * graph with per-type counts. HomeScreen collects uiState and requests data on each resume and on
 * pull-to-refresh. It turns the analytics widget state into loading flags, and each card passes
 * these to SkeletonLoader. The graph card reads its view and timeframe selections from the view
 * model and changes them through dropdowns that report the chosen list index back. Every card is
 * wrapped in Widget, and an ERROR analytics state swaps both analytics cards for a single warning
 * card.
 */
package com.renbevia.renbevia.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.renbevia.repositoriesimpl.routes.AnalyticsType
import com.renbevia.repositoriesimpl.routes.ViewsByDay
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.ProNavigationViewModel
import com.renbevia.renbevia.ui.components.Graph
import com.renbevia.renbevia.ui.components.SkeletonLoader
import com.renbevia.renbevia.ui.components.advancedShadow
import com.renbevia.renbevia.ui.components.rememberLifecycleEvent
import com.renbevia.renbevia.ui.theme.customColorsScheme
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows a circular warning badge and the home-screen error string in one row; HomeScreen puts it
 * inside a Widget in place of both analytics cards when the analytics state is ERROR.
 */
@Composable
fun Error() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        // Warning icon
        Box(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape)
                .background(MaterialTheme.customColorsScheme.actionWarning),
            contentAlignment = Alignment.Center
        ) {
            // A tint of Color.Unspecified applies no color filter, so the drawable keeps its own
            // colors on the warning background.
            Icon(
                painter = painterResource(id = R.drawable.triangle_exclamation_solid),
                contentDescription = "Warning Icon",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
        }

        // Error text
        Text(
            text = stringResource(id = R.string.error_home_screen)
        )
    }
}

/**
 * Renders the graph card: view and timeframe selectors, the date range covered by viewsByDay, the
 * graph itself and one row per viewsByType entry. It holds no selection state; selections arrive
 * as indices and changes go back out through the setter lambdas. isLoading skeletons the range
 * label, the graph and each count, but the type names stay visible.
 */
@Composable
fun GraphViews(
    selectedViewOption: Int,
    setViewOption: (Int) -> Unit,
    selectedTimeframeOption: Int,
    setTimeframeOption: (Int) -> Unit,
    viewsByDay: List<ViewsByDay>,
    viewsByType: Map<AnalyticsType, Int>,
    isLoading: Boolean,
    hasTeam: Boolean
) {
    // An empty viewsByDay leaves the range label empty. The label treats the first entry as
    // earliest and the last as latest, so the list is expected in date order. The format gives
    // an abbreviated month and a four-digit
    // year in the device locale.
    val dateFormat = SimpleDateFormat("MMM yyyy", Locale.getDefault())

    // Extract min date
    val minDate = if (isLoading || viewsByDay.isEmpty()) "" else dateFormat.format(viewsByDay.first().date)

    // Extract max date
    val maxDate = if (isLoading || viewsByDay.isEmpty()) "" else dateFormat.format(viewsByDay.last().date)

    // The outer column spaces the header block, graph, table header, divider and type rows 15 dp
    // apart; horizontal padding is set per child so the divider can span the full card width.
    Column(
        modifier = Modifier.padding(vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            // SpaceBetween puts the view selector at the start and the timeframe icon at the end
            // of the header row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // hasTeam decides whether this selector offers a menu at all.
                ViewDropdown(
                    selectedViewOption = selectedViewOption,
                    setViewOption = setViewOption,
                    hasTeam = hasTeam
                )
                TimeframeDropdown(
                    selectedTimeframeOption = selectedTimeframeOption,
                    setTimeframeOption = setTimeframeOption
                )
            }
            // While loading, minDate and maxDate are both empty, so the content under this
            // skeleton is just the " - " separator.
            SkeletonLoader(
                modifier = Modifier
                    .height(20.dp)
                    .width(150.dp),
                isLoading = isLoading
            ) {
                // A list whose first and last entries fall in different months shows both
                // abbreviated months with their years joined by " - "; a single-entry list shows
                // the same month on both sides.
                Text(
                    text = "$minDate - $maxDate",
                    color = MaterialTheme.customColorsScheme.contentDefault
                )
            }
        }
        // The graph area has a fixed 150 dp height and the full card width, inset 20 dp on each
        // side.
        SkeletonLoader(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .padding(horizontal = 20.dp),
            isLoading = isLoading
        ) {
            // Only the timeframe index and the daily list are passed; the view selection is not an
            // input to Graph.
            Graph(
                selectedTimeframeOption = selectedTimeframeOption,
                viewsByDay = viewsByDay
            )
        }
        // Header for the type table: label on the left and the views heading on the right,
        // matching the SpaceBetween layout of each type row below.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(id = R.string.views_by_type),
                color = MaterialTheme.customColorsScheme.contentDefault,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.views),
                color = MaterialTheme.customColorsScheme.contentDefault,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // A full-width 1 dp rule separates the table header from the rows, using the theme outline
        // color like the divider in TotalTripViews.
        HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outline)
        // Type rows are spaced 25 dp apart, wider than the 15 dp between the card's sections.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(25.dp)
        ) {
            // Rows follow the map's iteration order; an empty map renders no rows, leaving only
            // the header and divider.
            viewsByType.forEach { (type, count) ->
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Type names come from printableName and are not skeletoned, so they show
                    // while counts are still loading.
                    Text(
                        text = type.printableName,
                        color = MaterialTheme.customColorsScheme.contentDefault
                    )
                    // Only the count is covered while loading.
                    SkeletonLoader(
                        modifier = Modifier
                            .height(20.dp)
                            .width(45.dp),
                        isLoading = isLoading
                    ) {
                        Text(
                            text = count.toString(),
                            color = MaterialTheme.customColorsScheme.contentDefault
                        )
                    }
                }
            }
        }
    }
}

/**
 * The pull-refresh APIs come from the material library, not material3, and require the
 * ExperimentalMaterialApi opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel,
    proNavigationViewModel: ProNavigationViewModel
) {
    // collectAsState subscribes to the view model's state flow, so each new uiState recomposes
    // this screen with fresh values.
    val uiState by homeViewModel.uiState.collectAsState()

    // The current lifecycle event is held as Compose state and drives the reload effect below.
    val lifecycleEvent = rememberLifecycleEvent()

    // Only the pull-to-refresh state spins the refresh indicator; no other loading state shows it.
    val isPullToRefreshLoading = uiState.analyticsWidgetState == AnalyticsWidgetState.PULL_TO_REFRESH_LOADING
    // Pull-to-refresh also counts as full loading, so a manual refresh skeletons the task count,
    // the total views and the graph card, not just the spinner.
    val isFullLoading = uiState.analyticsWidgetState == AnalyticsWidgetState.FULL_LOADING || uiState.analyticsWidgetState == AnalyticsWidgetState.PULL_TO_REFRESH_LOADING
    // GRAPH_LOADING affects only the graph card; the task count and total views keep showing their
    // current values.
    val isGraphLoading = uiState.analyticsWidgetState == AnalyticsWidgetState.GRAPH_LOADING

    // refreshing mirrors the view model state, so the indicator stays until the state leaves
    // PULL_TO_REFRESH_LOADING.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isPullToRefreshLoading,
        onRefresh = { homeViewModel.fetchData(AnalyticsWidgetState.PULL_TO_REFRESH_LOADING) }
    )

    // Because the effect is keyed on the event, it restarts each time the observed event changes.
    // Data is fetched only when that new event is ON_RESUME.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            // No state argument is given here, unlike the pull-to-refresh call, so the view
            // model's default loading state applies.
            homeViewModel.fetchData()
        }
    }

    // pullRefresh on the outer Box picks up the overscroll drag from the scrollable column inside
    // it; the indicator sits in the same Box so it can overlay the content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        // verticalScroll lets the cards extend past the screen. No bottom padding is set here; the
        // spacer at the end supplies room below the last card.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // The display name fills the greeting string's format argument.
            Text(
                text = stringResource(id = R.string.welcome_home_screen, uiState.displayName),
                color = MaterialTheme.customColorsScheme.contentImportant,
                style = MaterialTheme.typography.headlineSmall
            )
            // The task card sits outside the analytics when-branch, so it shows in the ERROR state
            // too.
            Widget {
                // The task count is skeletoned on full loading, including pull-to-refresh, but not
                // on graph-only loading.
                TaskDue(
                    taskDueCount = uiState.taskDueCount,
                    isLoading = isFullLoading,
                    onClick = { proNavigationViewModel.navigateToTaskList() }
                )
            }
            // ERROR replaces both analytics cards with a single warning card; every other state,
            // loading ones included, shows the cards with their own skeletons.
            when (uiState.analyticsWidgetState) {
                AnalyticsWidgetState.ERROR -> {
                    Widget {
                        Error()
                    }
                }

                else -> {
                    // Total views use only the full-loading flag, so they stay visible during
                    // graph-only loading.
                    Widget {
                        TotalTripViews(
                            totalTripViews = uiState.tripViewsThisMonth,
                            increasePercentage = uiState.increasePercentage,
                            isLoading = isFullLoading
                        )
                    }
                    // The graph card is skeletoned for graph-only loading as well as for full
                    // loading.
                    Widget {
                        // The view and timeframe selections live on the view model, not in
                        // uiState; their setters reload the graph.
                        GraphViews(
                            selectedViewOption = homeViewModel.selectedViewOption,
                            setViewOption = { homeViewModel.setViewOption(it) },
                            selectedTimeframeOption = homeViewModel.selectedTimeframeOption,
                            setTimeframeOption = { homeViewModel.setTimeframeOption(it) },
                            viewsByDay = uiState.viewsByDay,
                            viewsByType = uiState.viewsByType,
                            isLoading = isFullLoading || isGraphLoading,
                            hasTeam = uiState.hasTeam
                        )
                    }
                    // The 115 dp spacer exists only in the non-error branch and leaves room below
                    // the last card at the end of the scroll.
                    Spacer(modifier = Modifier.height(115.dp))
                }
            }
        }

        // It is declared after the column, so it draws above the cards, centered at the top of the
        // Box.
        PullRefreshIndicator(
            refreshing = isPullToRefreshLoading,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Due-task card with an icon, a label with the count, and a trailing arrow. Tapping the row calls
 * onClick, which HomeScreen routes to the task-list navigation.
 */
@Composable
fun TaskDue(taskDueCount: Int, isLoading: Boolean, onClick: () -> Unit) {
    // Padding comes before clickable in the chain, so the touch area is the row content inside the
    // 20 dp and 18 dp margins.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 18.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Due task icon
        Box(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape)
                .background(MaterialTheme.customColorsScheme.actionCritical),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.list_todo_solid),
                contentDescription = "Task Icon",
                tint = Color.Unspecified
            )
        }
        // weight(1f) gives the text column the leftover width, which pushes the arrow icon to the
        // row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(id = R.string.due_task),
                style = MaterialTheme.typography.bodyMedium
            )
            // Only the count is hidden while loading; the label above it always shows.
            SkeletonLoader(
                modifier = Modifier
                    .padding(vertical = 5.dp)
                    .height(20.dp)
                    .width(45.dp),
                isLoading = isLoading
            ) {
                Text(
                    text = taskDueCount.toString(),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        }
        // The auto-mirrored arrow flips in right-to-left layouts, so it keeps pointing toward the
        // reading direction's end.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "Go to Task List Icon",
            modifier = Modifier.size(45.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Timeframe picker: a calendar icon that toggles a menu of four periods. Picking one reports its
 * index and closes the menu.
 */
@Composable
fun TimeframeDropdown(selectedTimeframeOption: Int, setTimeframeOption: (Int) -> Unit) {
    // The open/closed flag is local to this composable and survives recomposition through
    // remember.
    var showTimeframeDropdown by remember { mutableStateOf(false) }

    // List order is the contract with setTimeframeOption: 0 all time, 1 year, 2 six months, 3
    // month. For example, tapping the third item sends 2.
    val timeframeOptions = listOf(
        stringResource(R.string.all_time),
        stringResource(R.string.year),
        stringResource(R.string.six_months),
        stringResource(R.string.month)
    )

    // The menu is anchored to this box, which wraps the icon button, so it opens at the icon's
    // position at the end of the header row.
    Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        // The button toggles the flag, so a second tap closes an open menu.
        IconButton(onClick = { showTimeframeDropdown = !showTimeframeDropdown }) {
            Icon(
                imageVector = Icons.Default.DateRange,
                contentDescription = null
            )
        }
        // A tap outside the menu or a back press goes through onDismissRequest, which only clears
        // the flag and sends no selection.
        DropdownMenu(
            expanded = showTimeframeDropdown,
            onDismissRequest = { showTimeframeDropdown = false },
            modifier = Modifier
                .width(200.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 10.dp)
        ) {
            // Each item reports its index before closing the menu, so the selection reaches the
            // view model even though the menu disappears.
            timeframeOptions.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(text = option) },
                    onClick = {
                        setTimeframeOption(index)
                        showTimeframeDropdown = false
                    }
                )
            }
        }
    }
}

/**
 * Total-views card: a bold title, a full-width divider, then the monthly view total and, when the
 * change is positive, an increase line. Both values are skeletoned while loading.
 */
@Composable
fun TotalTripViews(
    totalTripViews: Int,
    increasePercentage: Float,
    isLoading: Boolean
) {
    Column {
        // The title's padding is on the text itself, so the divider below spans the card from edge
        // to edge.
        Text(
            text = stringResource(id = R.string.total_trip_views),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outline)
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp)
        ) {
            SkeletonLoader(
                modifier = Modifier
                    .height(20.dp)
                    .width(45.dp),
                isLoading = isLoading
            ) {
                Text(
                    text = totalTripViews.toString(),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
            SkeletonLoader(
                modifier = Modifier
                    .padding(vertical = 5.dp)
                    .height(20.dp)
                    .width(250.dp),
                isLoading = isLoading
            ) {
                // Zero or negative values show no text. For example, 12.5f is passed into the
                // increase string, while 0f or -3f leaves the line empty.
                if (increasePercentage > 0.0f) {
                    Text(
                        text = stringResource(id = R.string.increase_percentage, increasePercentage),
                        color = MaterialTheme.customColorsScheme.actionSuccess,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * View selector: shows the current view name as a heading and, only when hasTeam is true, a menu
 * to switch between the user's trips and the team view. selectedViewOption must be 0 or 1, because
 * it indexes the two-item list directly and any other value throws.
 */
@Composable
fun ViewDropdown(selectedViewOption: Int, setViewOption: (Int) -> Unit, hasTeam: Boolean) {
    var showViewDropdown by remember { mutableStateOf(false) }

    // Index 0 is the user's trips and 1 the team view; setViewOption receives these same indices.
    val viewOptions = mutableListOf(
        stringResource(R.string.your_trips),
        stringResource(R.string.teams),
    )

    Box(modifier = Modifier.wrapContentSize(Alignment.TopStart)) {
        // The heading row toggles the flag, but the menu it opens exists only when hasTeam is
        // true.
        Row(
            modifier = Modifier.clickable { showViewDropdown = !showViewDropdown },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The heading text is the label of the selected option.
            Text(
                text = viewOptions[selectedViewOption],
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            // The arrow icon appears only when the menu is available, which marks the heading as
            // openable.
            if (hasTeam) {
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = "View Dropdown Icon",
                    modifier = Modifier.size(45.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
        if (hasTeam) {
            DropdownMenu(
                expanded = showViewDropdown,
                onDismissRequest = { showViewDropdown = false },
                modifier = Modifier
                    .width(200.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(horizontal = 10.dp)
            ) {
                // As in TimeframeDropdown, each item reports its index and then closes the menu.
                viewOptions.forEachIndexed { index, option ->
                    DropdownMenuItem(
                        text = { Text(text = option) },
                        onClick = {
                            setViewOption(index)
                            showViewDropdown = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Card wrapper for every home section: full width, a soft drop shadow, 10 dp rounded corners and
 * the theme surface color behind the content.
 */
@Composable
fun Widget(
    content: @Composable () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .advancedShadow(alpha = 0.1f, shadowBlurRadius = 10.dp, offsetY = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.surface)
    ) {
        // Content draws inside the Surface within the rounded clip.
        content()
    }
}
