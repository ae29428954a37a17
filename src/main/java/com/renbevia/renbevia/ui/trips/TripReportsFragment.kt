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

class TripReportsFragment : Fragment(), TripReportsNavigationInteractor {
    /**
     * This tries UserAccessible first, then UserOptionallyAccessible. It is null when the host
     * activity implements neither or the fragment is detached.
     */
    val userAuthorization: UserAuthorizable?
        get() =
            (activity as? UserAccessible)?.getUserAuthorization()
                ?: (activity as? UserOptionallyAccessible)?.getUserAuthorization()

    private lateinit var viewModel: TripReportsViewModel

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val factory = TripReportsViewModelFactory()
        viewModel = ViewModelProvider(this, factory).get(TripReportsViewModel::class.java)
        // The view model outlives the fragment's view across configuration changes, so it is
        // pointed at the current fragment each time a view is created.
        viewModel.setNavigationInteractor(this)
        viewModel.handleEvent(
            TripReportsViewModel.Event.ViewCreated(
                userAuthorization,
                requireContext().applicationContext,
            ),
        )

        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, not the fragment's
            // own.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the lifecycle is below STARTED.
                val state by viewModel.state.collectAsStateWithLifecycle()
                TripReports(
                    dispatch = ::handleEvent,
                    state = state,
                    appFlavor = appFlavor,
                )
            }
        }
    }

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

    private fun handleEvent(event: TripReportsViewModel.Event) {
        viewModel.handleEvent(event)
    }

    companion object {
        fun newInstance(): TripReportsFragment = TripReportsFragment()
    }
}
