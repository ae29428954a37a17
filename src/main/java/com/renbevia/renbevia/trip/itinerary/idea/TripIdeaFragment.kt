/*
 * Shows the detail screen for one trip idea: a collapsing header, action buttons, a map, detail
 * and photo lists, and reviews. The fragment creates its TripIdeaPresenter with itself and calls
 * refresh when the view is created and on each swipe. The update overrides take in the data, and
 * each shows, hides or fills one section. The hosting activity must implement
 * TripIdeaActivityCallbacks (checked in onAttach) and supplies the idea id. The embedded map view
 * gets lifecycle calls forwarded by hand, and its touch callbacks work with the stored app bar
 * offset to decide when pull-to-refresh is allowed.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.renbevia.repositoriesimpl.models.IdeaDetailSource
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.bindView
import com.renbevia.renbevia.core.callPhone
import com.renbevia.renbevia.core.canMakeCalls
import com.renbevia.renbevia.core.openWebPage
import com.renbevia.renbevia.core.extensions.loadUrl
import com.renbevia.renbevia.core.extensions.toGone
import com.renbevia.renbevia.core.extensions.toVisible
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.extensions.inflateIfNeeded
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.core.uibases.BaseTripFragment
import com.renbevia.renbevia.core.views.ScrollLockMapView
import com.renbevia.renbevia.core.views.ScrollLockMapViewCallbacks

class TripIdeaFragment : BaseTripFragment<TripIdeaPresenter>(
    R.layout.fragment_trip_idea,
), TripIdeaActivityCallbacks, AppBarLayout.OnOffsetChangedListener,
    ScrollLockMapViewCallbacks, TripIdeaInteractor {
    private val refreshLayout: SwipeRefreshLayout by bindView(R.id.idea_swipe_refresh)

    private val appBarLayout: AppBarLayout by bindView(R.id.trip_idea_app_bar_layout)

    private val scrollView: NestedScrollView by bindView(R.id.idea_scroll_view)
    private val headerToolbar: Toolbar by bindView(R.id.trip_idea_toolbar)

    private val headerTextView: TextView by bindView(R.id.idea_header_text_view)

    private val headerImageView: ImageView by bindView(R.id.idea_header_image_view)

    private val buttonsLayout: LinearLayout by bindView(R.id.idea_buttons_layout)

    private val buttonsMaps: Button by bindView(R.id.idea_buttons_maps_button)

    private val buttonsCall: Button by bindView(R.id.idea_buttons_call_button)

    private val buttonsWebsite: Button by bindView(R.id.idea_buttons_website_button)

    val map: ScrollLockMapView by bindView(R.id.idea_map)

    private val detailsRecyclerView: RecyclerView by bindView(R.id.idea_details_recycler_view)

    private val photosRecyclerView: RecyclerView by bindView(R.id.idea_photos_recycler_view)

    private val googleReviewsStub: ViewStub by bindView(R.id.idea_reviews_google_stub)

    private val tripAdvisorReviewsStub: ViewStub by bindView(R.id.idea_reviews_trip_advisor_stub)

    /**
     * Bound to the view that replaces googleReviewsStub, so it can only be used after that stub
     * has been inflated.
     */
    private val googleReviews: GoogleReviews by bindView(R.id.idea_reviews_google)

    private val tripAdvisorReviews: TripAdvisorReviews by bindView(R.id.idea_reviews_trip_advisor)

    /**
     * Zero means the app bar is fully expanded. It is stored so that touchUp can restore the same
     * refresh rule that onOffsetChanged applies.
     */
    private var appBarCurrentOffset: Int = 0

    /**
     * Both adapters stay null until the first non-empty data arrives. They are reset to null when
     * the data becomes empty, so the next non-empty data builds a fresh adapter.
     */
    private var detailsAdapter: DetailsAdapter? = null
    private var photosAdapter: PhotosAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast here because tripIdeaId later casts the activity to this interface.
        if (context !is TripIdeaActivityCallbacks) {
            throw IllegalArgumentException("Activity of TripIdeaFragment must implement TripIdeaActivityCallbacks")
        }
    }

    override fun onDestroy() {
        // MapView needs each host lifecycle event forwarded to it by hand.
        map.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        map.onLowMemory()
        super.onLowMemory()
    }

    override fun onOffsetChanged(layout: AppBarLayout, appBarCurrentOffset: Int) {
        // Refresh is allowed only while the app bar is fully expanded. Any collapse, for example
        // offset -120, disables it, so a downward drag expands the header instead of starting a
        // reload.
        refreshLayout.isEnabled = appBarCurrentOffset == 0
        this.appBarCurrentOffset = appBarCurrentOffset
    }

    override val presenter: TripIdeaPresenter = TripIdeaPresenter(this)

    override val tripIdeaId: Long
        get() {
            return (activity as TripIdeaActivityCallbacks).tripIdeaId
        }

    override fun onPause() {
        map.onPause()
        // The offset listener and map callbacks are attached only between onResume and onPause, so
        // touch and offset events reach the fragment only while it is resumed.
        appBarLayout.removeOnOffsetChangedListener(this)
        map.callbacks = null

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
        appBarLayout.addOnOffsetChangedListener(this)
        map.callbacks = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The map writes its state into a separate bundle stored under its own key. onViewCreated
        // reads it back from that key.
        val mapViewSaveState = Bundle(outState)
        map.onSaveInstanceState(mapViewSaveState)
        outState.putBundle("mapViewSaveState", mapViewSaveState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapViewSaveState = savedInstanceState?.getBundle("mapViewSaveState")
        // Receives null when there is no saved state. It must run before any getMapAsync call in
        // updateMapsInfo.
        map.onCreate(mapViewSaveState)

        // Setup refresh listener which triggers new data loading
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        // Starts the first load right away. Later loads come only from the swipe listener above.
        presenter.refresh()

        (activity as BaseActivity).setSupportActionBar(headerToolbar)
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Disable nested scrolling on inner recycler views so the scroll view behind them scrolls
        photosRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photosRecyclerView.isNestedScrollingEnabled = false
        detailsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        detailsRecyclerView.isNestedScrollingEnabled = false
    }

    override fun endRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun touchDown() {
        // While a finger is on the map, the scroll view is stopped from intercepting the gesture
        // and refresh is disabled, so panning the map neither scrolls the page nor triggers a
        // reload.
        scrollView.requestDisallowInterceptTouchEvent(true)
        refreshLayout.isEnabled = false
    }

    override fun touchUp() {
        scrollView.requestDisallowInterceptTouchEvent(false)
        // Refresh is re-enabled only if the app bar is still fully expanded, the same rule as
        // onOffsetChanged.
        refreshLayout.isEnabled = appBarCurrentOffset == 0
    }

    /**
     * Null hides the whole button row. Otherwise each button is visible only when its value is
     * non-blank. Click listeners are set whether or not their button is shown.
     */
    override fun updateButtonInfo(buttonInfo: ButtonInfo?) {
        if (buttonInfo != null) {
            buttonsLayout.toVisible()

            buttonsMaps.toVisibleOrGone { !(buttonInfo.mapsLink.isNullOrBlank()) }
            // The call button needs both a non-blank phone and canMakeCalls(). A phone number on a
            // device that cannot call still leaves the button gone.
            buttonsCall.toVisibleOrGone { !(buttonInfo.phone.isNullOrBlank() || !canMakeCalls()) }
            buttonsWebsite.toVisibleOrGone { !(buttonInfo.websiteUrl.isNullOrBlank()) }

            buttonsMaps.setOnClickListener { openWebPage(buttonInfo.mapsLink) }
            buttonsCall.setOnClickListener { callPhone(buttonInfo.phone) }
            buttonsWebsite.setOnClickListener { openWebPage(buttonInfo.websiteUrl) }
        } else {
            buttonsLayout.toGone()
        }
    }

    override fun updateDetails(details: List<DetailDisplay>) {
        // An empty list hides the section and drops the adapter.
        if (details.isEmpty()) {
            detailsAdapter = null
            detailsRecyclerView.toGone()
            return
        }

        detailsRecyclerView.toVisible()
        // The first non-empty list creates the adapter. Later lists go to the existing adapter
        // through updateDetails.
        if (detailsAdapter == null) {
            detailsAdapter = DetailsAdapter(details, requireContext())
            detailsRecyclerView.adapter = detailsAdapter
        } else {
            detailsAdapter?.updateDetails(details)
        }
    }

    override fun updateHeaderInfo(headerInfo: HeaderInfo?) {
        headerTextView.text = headerInfo?.name
        headerImageView.loadUrl(headerInfo?.imageUrl)
    }

    override fun updateMapsInfo(mapsInfo: MapsInfo?) {
        // Only load the map if info exists and the map is able to load
        val available = mapsInfo != null &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
        // The null check is repeated so that mapsInfo is smart-cast to non-null inside the async
        // lambda, which the boolean alone does not give.
        if (available && mapsInfo != null) {
            map.toVisible()
            map.getMapAsync { googleMap ->
                val ideaLocation = LatLng(mapsInfo.latitude, mapsInfo.longitude)
                // Zoom is five steps below the map's maximum, so a maximum of 21 gives zoom 16.
                // Tilt and bearing are zero, giving a flat view facing north.
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        ideaLocation,
                        googleMap.maxZoomLevel - 5,
                        0f,
                        0f
                    )
                )
                googleMap.moveCamera(cameraUpdate)
                googleMap.isBuildingsEnabled = false
                googleMap.addMarker(
                    MarkerOptions()
                        .position(ideaLocation)
                        .title(mapsInfo.name)
                )
            }
        } else {
            map.toGone()
        }
    }

    override fun updatePhotoInfo(photoInfo: PhotoInfo?) {
        // A null photoInfo and an empty photo list are treated alike: the section is hidden and
        // the adapter dropped.
        if (photoInfo == null || photoInfo.photos.isEmpty()) {
            photosAdapter = null
            photosRecyclerView.toGone()
            return
        }

        photosRecyclerView.toVisible()
        if (photosAdapter == null) {
            photosAdapter = PhotosAdapter(photoInfo, requireContext())
            photosRecyclerView.adapter = photosAdapter
        } else {
            photosAdapter?.updatePhotoInfo(photoInfo)
        }
    }

    override fun updateReviewInfo(reviewInfo: ReviewInfo?) {
        // A null or empty review list changes nothing, so any review views already filled stay as
        // they were.
        if (reviewInfo != null && reviewInfo.reviews.isNotEmpty()) {
            // Only an exact match with the Google source value uses the Google view. Every other
            // source string is shown in the TripAdvisor view.
            if (reviewInfo.reviewsSource == IdeaDetailSource.GOOGLE.value) {
                // The stub must be inflated before googleReviews is touched, since that view
                // exists only after inflation.
                googleReviewsStub.inflateIfNeeded()
                googleReviews.reviewInfo = reviewInfo

            } else {
                tripAdvisorReviewsStub.inflateIfNeeded()
                tripAdvisorReviews.reviewInfo = reviewInfo
            }
        }
    }
}
