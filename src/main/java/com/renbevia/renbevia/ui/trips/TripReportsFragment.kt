/*
 * Hosts the trip-reports screen, which is a fragment that gets TripReportsViewModel, registers
 * itself as the view model's navigation target and draws the view model's state with Compose. Data
 * moves in one direction: composables wrap user actions as TripReportsViewModel.Event values, the
 * fragment forwards each one, the view model publishes a new State, and the collected state
 * recomposes TripReports. The view model calls back through onOpenTrip to start TripDaysActivity.
 * The remaining composables build the search bar, an outlined button tinted by app flavor, a clear
 * icon, and previews of a filled list and of null report lists for three flavors.
 */
package com.renbevia.renbevia.ui.trips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renbevia.renbevia.core.uibases.UserAccessible
import com.renbevia.renbevia.core.uibases.UserOptionallyAccessible
import com.renbevia.renbevia.trip.itinerary.days.TripDaysActivity
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.UserAuthorizable
import com.renbevia.travefycommon.appFlavor
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.isPro

class TripReportsFragment : Fragment(), TripReportsNavigationInteractor {
    /**
     * Read fresh from the host activity on every access. A UserAccessible host is tried first,
     * then a UserOptionallyAccessible one. Any other host, or a null activity, yields null.
     */
    val userAuthorization: UserAuthorizable?
        get() =
            (activity as? UserAccessible)?.userAuthorization
                ?: (activity as? UserOptionallyAccessible)?.userAuthorization

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: TripReportsViewModel

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoped to this fragment, the provider returns the same view model across configuration
        // changes, so ViewCreated is sent again to that instance each time the view is rebuilt.
        // The interactor is set before the event so it is already in place while the view model
        // handles it.
        val factory = TripReportsViewModelFactory()
        viewModel = ViewModelProvider(this, factory).get(TripReportsViewModel::class.java)
        viewModel.setNavigationInteractor(this)
        // The application context is passed instead of the fragment's context, so the long-lived
        // view model does not hold on to an activity.
        viewModel.handleEvent(
            TripReportsViewModel.Event.ViewCreated(
                userAuthorization,
                requireContext().applicationContext,
            ),
        )

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, which
            // matches the lifetime of the fragment's view rather than its attachment to a window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the view lifecycle is below STARTED, so state updates
                // arriving in the background do not recompose.
                val state by viewModel.state.collectAsStateWithLifecycle()
                TripReports(
                    handleEvent = ::handleEvent,
                    state = state,
                    appFlavor = appFlavor,
                )
            }
        }
    }

    /**
     * Called by the view model through the interactor registered in onCreateView. It starts
     * TripDaysActivity for the given trip id with that trip's authorization.
     */
    override fun onOpenTrip(
        tripAuthorization: TripAuthorization,
        tripId: Long,
    ) {
        startActivity(
            TripDaysActivity.defaultIntent(
                requireContext(),
                tripAuthorization,
                tripId,
                null,
            ),
        )
    }

    /**
     * Passed down as a function reference, so composables send events without holding the view
     * model.
     */
    private fun handleEvent(event: TripReportsViewModel.Event) {
        viewModel.handleEvent(event)
    }

    companion object {
        fun newInstance(): TripReportsFragment = TripReportsFragment()
    }
}

/**
 * Pro flavors tint the icon and label with the primary color, and other flavors use onBackground.
 * The container is the background color in both cases. The icon has no content description, so
 * name is the only text read by accessibility services.
 */
@Composable
fun TripReportSearchModifierButton(
    @DrawableRes iconResourceId: Int,
    name: String,
    appFlavor: AppFlavor,
    onClick: () -> Unit,
) {
    val contentColor = if (appFlavor.isPro) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground
    OutlinedButton(
        onClick = onClick,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = contentColor
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconResourceId),
                contentDescription = null
            )
            Text(text = name)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripReports(
    handleEvent: (TripReportsViewModel.Event) -> Unit,
    state: TripReportsViewModel.State,
    appFlavor: AppFlavor,
) {
    // The sort sheet may rest half-expanded. The filter sheet opens straight to full height. Both
    // are remembered here, above TripReportsContent, so their states outlive recompositions of the
    // content.
    val sortSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val filterSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    RenbeviaTheme {
        Scaffold { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                // Keyed on handleEvent, this gives SearchBar the same lambda on each recomposition
                // until handleEvent itself changes.
                val onQueryChange = remember(handleEvent) {
                    { query: String -> handleEvent(TripReportsViewModel.Event.SearchQueryChanged(query)) }
                }
                // With active fixed at false and no-op onSearch and onActiveChange, the bar never
                // expands into its full-screen mode. Each keystroke goes straight to the view
                // model as SearchQueryChanged, and the field shows state.searchQuery as the view
                // model echoes it back.
                SearchBar(
                    query = state.searchQuery,
                    onQueryChange = onQueryChange,
                    onSearch = {},
                    active = false,
                    onActiveChange = {},
                    placeholder = { Text(stringResource(2132018246), color = MaterialTheme.colorScheme.onSurface) },
                    leadingIcon = { Icon(Icons.Default.Search, null, tint = MaterialTheme.colorScheme.onSurface) },
                    trailingIcon = {
                        // Offer a clear button only while a query is entered
                        if (state.searchQuery.isNotEmpty()) {
                            // An empty query is sent here. The resulting state has an empty
                            // searchQuery, which removes this button on the next recomposition.
                            val clearQuery = remember(handleEvent) {
                                { handleEvent(TripReportsViewModel.Event.SearchQueryChanged("")) }
                            }
                            IconButton(
                                onClick = clearQuery,
                            ) {
                                clearSearchIcon()
                            }
                        }
                    },
                ) {}
                // Receives the same state and handleEvent as the search bar, plus both sheet
                // states created above.
                TripReportsContent(
                    state = state,
                    handleEvent = handleEvent,
                    sortSheetState = sortSheetState,
                    filterSheetState = filterSheetState,
                    appFlavor = appFlavor,
                )
            }
        }
    }
}

@Preview
@Composable
fun TripReportsPreview() {
    // Both lists hold the same two preview entries, so the preview looks as though no filter or
    // sort applies.
    val displays = listOf(
        TripReportDisplay.previewData(),
        TripReportDisplay.previewData(),
    )
    TripReports(
        handleEvent = {},
        state = TripReportsViewModel.State(
            cachedTripReports = displays,
            filteredSortedCachedTripReports = displays,
        ),
        appFlavor = AppFlavor.RENBEVIA_PRO,
    )
}

@Preview
@Composable
fun TripReportsProBlankPreview() {
    // cachedTripReports is null in this and the next two previews, which differ only in flavor.
    TripReports(
        handleEvent = {},
        state = TripReportsViewModel.State(cachedTripReports = null),
        appFlavor = AppFlavor.RENBEVIA_PRO,
    )
}

@Preview
@Composable
fun TripReportsTripPlansBlankPreview() {
    TripReports(
        handleEvent = {},
        state = TripReportsViewModel.State(cachedTripReports = null),
        appFlavor = AppFlavor.RENBEVIA_TRIP_PLANS,
    )
}

@Preview
@Composable
fun TripReportsWhiteLabelBlankPreview() {
    TripReports(
        handleEvent = {},
        state = TripReportsViewModel.State(cachedTripReports = null),
        appFlavor = AppFlavor.EXPEDITION_PARTNERS_TRIP_PLANS,
    )
}

/** The clear button's icon of the search bar. */
@Composable
fun clearSearchIcon() {
    // Tinted onSurface to match the search bar's leading icon. The content description gives
    // screen readers a label, because this icon is the clear button's only content.
    Icon(Icons.Default.Clear, contentDescription = stringResource(2132018220), tint = MaterialTheme.colorScheme.onSurface)
}
