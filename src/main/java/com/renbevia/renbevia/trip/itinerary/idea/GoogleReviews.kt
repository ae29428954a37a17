/*
 * Lays out a header and a list of Google reviews, each with its author, star rating, date and
 * text. Setting reviewInfo sets up the inner RecyclerView on first use, then hands its reviews to
 * ReviewsAdapter, which redraws the full list.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.databinding.TripideaGooglereviewListitemBinding
import com.renbevia.renbevia.databinding.TripideaGooglereviewsBinding
import com.renbevia.repositoriesimpl.models.IdeaReview
import java.text.DateFormat

/** The root of tripidea_googlereviews: a header over the Google reviews, each with its stars. */
class GoogleReviews(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Lazy, so bind finds the layout's children: it runs on first use, not while the view is
     * constructed.
     */
    private val binding by lazy { TripideaGooglereviewsBinding.bind(this) }
    private val adapter = ReviewsAdapter()

    var reviewInfo: ReviewInfo? = null
        set(value) {
            field = value
            val recyclerView = binding.tripideaGooglereviewsRecyclerview
            // The RecyclerView is set up only once, on the first assignment. Nested scrolling is
            // turned off, so the list does not handle nested scrolls itself.
            if (recyclerView.adapter == null) {
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = adapter
            }
            // A null reviewInfo, or one without reviews, empties the list.
            adapter.reviews = value?.reviews.orEmpty()
        }

    private class ViewHolder(val binding: TripideaGooglereviewListitemBinding) : RecyclerView.ViewHolder(binding.root)

    private class ReviewsAdapter : RecyclerView.Adapter<ViewHolder>() {
        var reviews: List<IdeaReview> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = reviews.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(TripideaGooglereviewListitemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val review = reviews[position]
            val row = holder.binding
            row.tripideaGooglereviewListitemLayoutUser.findViewById<TextView>(R.id.tripidea_googlereview_listitem_textview_user).text = review.authorName
            // A review with no rating shows 0 stars.
            row.tripideaGooglereviewListitemStars.viewStarsratingRatingbar.rating = review.rating?.toFloat() ?: 0f
            // Dates use the device's medium date style and default time zone. A review with no
            // date shows no date.
            row.tripideaGooglereviewListitemTextviewDate.text = review.date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
            row.tripideaGooglereviewListitemTextviewReview.text = review.text
        }
    }
}
