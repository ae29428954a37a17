/*
 * Acts as the view for TripDaysPresenter. It builds the days list and its adapter, sends the
 * adapter's callbacks to intents or to the presenter, and shows what the presenter pushes through
 * the interactor methods. binding and adapter exist only between onViewCreated and onDestroyView.
 * Calls that come after the view is gone find null and do nothing. The full-screen spinner depends
 * on two flags: loading, cleared when the first refresh ends, and hasDays, set by each days
 * update.
 */
package com.renbevia.renbevia.trip.itinerary.days

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.callPhone
import com.renbevia.renbevia.core.canMakeCalls
import com.renbevia.renbevia.core.extensions.snack
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.openWebPage
import com.renbevia.renbevia.core.uibases.BaseTripFragment
import com.renbevia.renbevia.databinding.TripdaysFragmentBinding
import com.renbevia.renbevia.ui.trip.ManageClientActivity
import com.renbevia.travefycommon.TripUserAuthorization

/** The list of a trip's days, under the agent's profile, the client row and the keep-downloaded switch. */
class TripDaysFragment : BaseTripFragment<TripDaysPresenter>(R.layout.tripdays_fragment), TripDaysInteractor {

    /**
     * Created with this fragment as its interactor, so its calls come back to the methods below.
     */
    override val presenter = TripDaysPresenter(this)

    private var binding: TripdaysFragmentBinding? = null
    private var adapter: TripDaysAdapter? = null
    private var hasDays = false
    /**
     * Starts true and turns false at the first endRefreshing, whether it failed or not.
     */
    private var loading = true

    /**
     * Read from the activity's intent on each access; -1 if the extra is missing.
     */
    override val tripId: Long
        get() = requireActivity().intent.getLongExtra("tripId", -1)

    private val dayIdToShow: Long?
        get() = requireActivity().intent.takeIf { it.hasExtra("dayId") }?.getLongExtra("dayId", -1)?.takeIf { it != -1L }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = TripdaysFragmentBinding.bind(view).also { binding = it }

        // Only a trip user's authorization shows the client row.
        adapter = TripDaysAdapter(
            showsClients = tripAuthorization is TripUserAuthorization,
            canMakeCalls = canMakeCalls(),
            callbacks = object : TripDaysAdapter.Callbacks {
                override fun call(phone: String) = callPhone(phone)
                override fun email(address: String) {
                    // A mailto URI with the address as its only part.
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)))
                }
                override fun openWebsite(url: String) = openWebPage(url)
                override fun openClients() {
                    startActivity(ManageClientActivity.defaultIntent(requireContext(), tripId))
                }
                override fun keepDownloadedChanged(keepDownloaded: Boolean) = presenter.setKeepDownloaded(keepDownloaded)
            }
        )
        binding.tripdaysFragmentRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.tripdaysFragmentRecyclerview.adapter = adapter
        binding.tripdaysFragmentSwiperefreshlayout.setOnRefreshListener { presenter.refresh() }
        // At this point loading is true and hasDays is false, so the spinner starts visible.
        updateProgressBar()

        // The presenter starts monitoring and refreshing once the views are ready.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    override fun updateTrip(trip: Trip) {
        (activity as? TripDaysActivity)?.supportActionBar?.title = trip.name
        adapter?.trip = trip
    }

    /**
     * Runs on each days emission from the monitor. With a day id in the intent, the list scrolls
     * to that day each time, once the day is in the rows.
     */
    override fun updateDays(days: List<TripDay>) {
        hasDays = days.isNotEmpty()
        updateProgressBar()
        adapter?.days = days
        dayIdToShow?.let { dayId ->
            adapter?.positionOfDay(dayId)?.let { binding?.tripdaysFragmentRecyclerview?.scrollToPosition(it) }
        }
    }

    /** The full-screen spinner shows only while the first load has nothing to show yet. */
    private fun updateProgressBar() {
        // Example: during the first load with no cached days, the spinner shows. Cached days, or
        // the end of that first refresh, hide it.
        binding?.tripdaysFragmentProgressBarHolder?.toVisibleOrGone { loading && !hasDays }
    }

    override fun updateViewingAs(name: String?) {
        // The viewing-as bar hides for a null or blank name.
        val binding = binding ?: return
        binding.tripdaysFragmentViewingasview.tripCommonViewingAsViewTextviewName.text = name
        binding.tripdaysFragmentViewingasviewLayout.toVisibleOrGone { !name.isNullOrBlank() }
    }

    /**
     * Stops the pull-to-refresh indicator. A failure is reported by a snackbar.
     */
    override fun endRefreshing(failed: Boolean) {
        val binding = binding ?: return
        binding.tripdaysFragmentSwiperefreshlayout.isRefreshing = false
        loading = false
        updateProgressBar()
        if (failed) {
            binding.root.snack(getString(R.string.tripdays_refresh_failed))
        }
    }

    override fun updateDownloadProgress(progress: Float?) {
        adapter?.downloadProgress = progress
    }

    override fun downloadFailed() {
        binding?.root?.snack(getString(R.string.tripdays_download_failed))
    }
}
