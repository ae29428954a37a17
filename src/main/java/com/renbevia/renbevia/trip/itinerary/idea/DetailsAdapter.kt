/*
 * Shows a list of DetailDisplay items, each as the platform's two-line list row with the title in
 * the first line and the value in the second.
 */
package com.renbevia.renbevia.trip.itinerary.idea

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The idea's details, one two-line row each: title over value. */
class DetailsAdapter(private var details: List<DetailDisplay>, context: Context) :
    RecyclerView.Adapter<DetailsAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // text1 and text2 are the two text views inside simple_list_item_2.
        val title: TextView = view.findViewById(android.R.id.text1)
        val value: TextView = view.findViewById(android.R.id.text2)
    }

    fun updateDetails(details: List<DetailDisplay>) {
        // Replaces the whole list and redraws every row.
        this.details = details
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = details.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = details[position].title
        holder.value.text = details[position].value
    }
}
