/*
 * Shows a list of reviews under a header that counts them. Assigning reviewInfo is the one way in.
 * The setter attaches the RecyclerView to a private adapter on first use, hides the header's
 * rating picture and writes the count. It then hands the list to the adapter, which rebinds every
 * row. Each row takes author, rating picture (loaded from its URL), title and text from one
 * IdeaReview.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.loadUrl
import com.renbevia.renbevia.core.extensions.toGone
import com.renbevia.renbevia.databinding.TripideaTripadvisorreviewListitemBinding
import com.renbevia.renbevia.databinding.TripideaTripadvisorreviewsBinding
import com.renbevia.repositoriesimpl.models.IdeaReview

/**
 * The root of tripidea_tripadvisorreviews: a header with the review count over the TripAdvisor
 * reviews, each with its rating picture.
 */
class TripAdvisorReviews(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Lazy, so the child views are looked up the first time the setter runs rather than in the
     * constructor.
     */
    private val binding by lazy { TripideaTripadvisorreviewsBinding.bind(this) }
    /**
     * One adapter for the view's whole life; each assignment only swaps its list.
     */
    private val adapter = ReviewsAdapter()

    var reviewInfo: ReviewInfo? = null
        set(value) {
            field = value
            val recyclerView = binding.tripideaTripadvisorreviewsRecyclerview
            // Set up once: later assignments find the adapter already attached and skip this
            // block.
            if (recyclerView.adapter == null) {
                recyclerView.layoutManager = LinearLayoutManager(context)
                // With nested scrolling off, the list does not take part in a scrolling parent's
                // nested scrolling.
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = adapter
            }
            // A null reviewInfo counts as no reviews, so the header reads a count of 0 and the
            // list empties.
            val reviews = value?.reviews.orEmpty()
            // The details carry no overall rating picture, so the header shows only the count.
            binding.tripideaTripadvisorreviewsHeaderImageviewRating.toGone()
            binding.tripideaTripadvisorreviewsHeaderTextviewRatingcount.text =
                context.getString(R.string.idea_reviews_count, reviews.size)
            adapter.reviews = reviews
        }

    private class ViewHolder(val binding: TripideaTripadvisorreviewListitemBinding) : RecyclerView.ViewHolder(binding.root)

    private class ReviewsAdapter : RecyclerView.Adapter<ViewHolder>() {
        var reviews: List<IdeaReview> = emptyList()
            set(value) {
                field = value
                // Rebinds every row on each assignment, even when most reviews are unchanged.
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = reviews.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(TripideaTripadvisorreviewListitemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // position is below getItemCount, so the index is within reviews.
            val review = reviews[position]
            val row = holder.binding
            row.tripideaTripadvisorreviewListitemTextviewUser.text = review.authorName
            row.tripideaTripadvisorreviewListitemImageviewRating.loadUrl(review.ratingImageUrl)
            row.tripideaTripadvisorreviewListitemTextviewTitle.text = review.title
            row.tripideaTripadvisorreviewListitemTextviewReview.text = review.text
        }
    }
}
