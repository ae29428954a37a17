/*
 * Loads each of an idea's photo URLs into its own row. updatePhotoInfo replaces the set and
 * redraws all rows.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.renbevia.core.extensions.loadUrl
import com.renbevia.renbevia.databinding.TripideaPhotoListitemBinding

/** The idea's photos, side by side. */
class PhotosAdapter(private var photoInfo: PhotoInfo, context: Context) :
    RecyclerView.Adapter<PhotosAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    class ViewHolder(val binding: TripideaPhotoListitemBinding) : RecyclerView.ViewHolder(binding.root)

    fun updatePhotoInfo(photoInfo: PhotoInfo) {
        this.photoInfo = photoInfo
        notifyDataSetChanged()
    }

    /**
     * The row count is the number of photo URLs in the current PhotoInfo.
     */
    override fun getItemCount(): Int = photoInfo.photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TripideaPhotoListitemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry in photos is a URL, passed as-is to loadUrl.
        holder.binding.tripideaPhotoListitemImageview.loadUrl(photoInfo.photos[position])
    }
}
