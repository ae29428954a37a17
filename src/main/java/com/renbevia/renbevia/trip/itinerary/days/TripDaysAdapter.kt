/*
 * Turns the trip, its days and two constructor flags into one flat list of rows, and binds each
 * row with a view binding that matches its kind. Setting trip or days rebuilds the row list and
 * redraws everything. Setting downloadProgress redraws only the download row. View types 0 to 3
 * link each Row to a binding class in onCreateViewHolder. Holder keeps that binding untyped, and
 * onBindViewHolder casts it back by the row at that position, so the two mappings must stay in
 * step. Taps go out through Callbacks. The switch shows the user's last choice over the trip's
 * stored value.
 */
package com.renbevia.renbevia.trip.itinerary.days

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.repositoriesimpl.models.Trip
import com.renbevia.repositoriesimpl.models.TripDay
import com.renbevia.renbevia.core.extensions.loadUrl
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.databinding.TripdaysAgentprofileListitemBinding
import com.renbevia.renbevia.databinding.TripdaysClientListitemBinding
import com.renbevia.renbevia.databinding.TripdaysDayListitemBinding
import com.renbevia.renbevia.databinding.TripdaysDownloadtripListitemBinding
import java.text.DateFormat
import java.util.TimeZone

/**
 * The trip days list: the agent's profile (when the trip has an agent), the client row (for a
 * signed-in member), the keep-downloaded switch, then one row per day.
 */
class TripDaysAdapter(
    private val showsClients: Boolean,
    private val canMakeCalls: Boolean,
    private val callbacks: Callbacks
) : RecyclerView.Adapter<TripDaysAdapter.Holder>() {

    /**
     * Each method is only called with a value that was not null. A blank phone, email or website
     * hides its button instead.
     */
    interface Callbacks {
        fun call(phone: String)
        fun email(address: String)
        fun openWebsite(url: String)
        fun openClients()
        fun keepDownloadedChanged(keepDownloaded: Boolean)
    }

    /**
     * Agent, Clients and Download are single objects, so indexOf(Row.Download) finds the download
     * row by plain equality.
     */
    private sealed class Row {
        object Agent : Row()
        object Clients : Row()
        object Download : Row()
        class Day(val day: TripDay) : Row()
    }

    /**
     * binding is typed Any. Its real class depends on the view type, and onBindViewHolder casts
     * it.
     */
    class Holder(val binding: Any, root: android.view.View) : RecyclerView.ViewHolder(root)

    var trip: Trip? = null
        set(value) {
            field = value
            updateRows()
        }

    var days: List<TripDay> = emptyList()
        set(value) {
            field = value
            updateRows()
        }

    /** Progress of keeping the trip downloaded, 0 to 1; null when nothing is being fetched. */
    var downloadProgress: Float? = null
        set(value) {
            field = value
            // Before trip or days are first set, rows is empty and indexOf returns -1, so nothing
            // is redrawn.
            rows.indexOf(Row.Download).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
        }

    private var rows: List<Row> = emptyList()

    // The user's latest choice on the switch, until the stored preference comes back with the trip.
    private var keepDownloadedChoice: Boolean? = null

    // Days are shown as calendar dates, whatever the device's time zone.
    private val dateFormat = DateFormat.getDateInstance(DateFormat.FULL).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateRows() {
        rows = buildList {
            if (!trip?.agentName.isNullOrBlank()) add(Row.Agent)
            if (showsClients) add(Row.Clients)
            add(Row.Download)
            days.forEach { add(Row.Day(it)) }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the row position, not the index in days; in the example above, the first day gives
     * 2. Returns null when no day has that id.
     */
    fun positionOfDay(dayId: Long): Int? =
        rows.indexOfFirst { it is Row.Day && it.day.id == dayId }.takeIf { it >= 0 }

    override fun getItemCount(): Int = rows.size

    /**
     * These numbers are the viewType that onCreateViewHolder receives, so both must change
     * together.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        Row.Agent -> 0
        Row.Clients -> 1
        Row.Download -> 2
        is Row.Day -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> TripdaysAgentprofileListitemBinding.inflate(inflater, parent, false).let { Holder(it, it.root) }
            1 -> TripdaysClientListitemBinding.inflate(inflater, parent, false).let { Holder(it, it.root) }
            2 -> TripdaysDownloadtripListitemBinding.inflate(inflater, parent, false).let { Holder(it, it.root) }
            else -> TripdaysDayListitemBinding.inflate(inflater, parent, false).let { Holder(it, it.root) }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val row = rows[position]) {
            Row.Agent -> bindAgent(holder.binding as TripdaysAgentprofileListitemBinding)
            Row.Clients -> (holder.binding as TripdaysClientListitemBinding).tripdaysClientClickableSection
                .setOnClickListener { callbacks.openClients() }
            Row.Download -> bindDownload(holder.binding as TripdaysDownloadtripListitemBinding)
            is Row.Day -> bindDay(holder.binding as TripdaysDayListitemBinding, row.day)
        }
    }

    private fun bindAgent(binding: TripdaysAgentprofileListitemBinding) {
        // Row.Agent is added only when the trip has an agent name, so a bound agent row has a
        // trip. The early return only guards against a null trip.
        val trip = trip ?: return
        binding.tripdaysAgentprofileListitemTextviewName.text = trip.agentName
        binding.tripdaysAgentprofileListitemTextviewTitle.text = trip.agentTitle
        binding.tripdaysAgentprofileListitemTextviewTitle.toVisibleOrGone { !trip.agentTitle.isNullOrBlank() }
        binding.tripdaysAgentprofileListitemTextviewCompanyName.text = trip.agentCompany
        binding.tripdaysAgentprofileListitemTextviewCompanyName.toVisibleOrGone { !trip.agentCompany.isNullOrBlank() }
        binding.tripdaysAgentprofileListitemImageviewUserprofile.loadUrl(trip.agentImageUrl)
        binding.tripdaysAgentprofileListitemImageviewCompanylogo.loadUrl(trip.companyLogoUrl)
        binding.tripdaysAgentprofileListitemImageviewCompanylogo.toVisibleOrGone { !trip.companyLogoUrl.isNullOrBlank() }
        binding.tripdaysAgentprofileListitemImageviewSecondarylogo.loadUrl(trip.secondaryLogoUrl)
        binding.tripdaysAgentprofileListitemImageviewSecondarylogo.toVisibleOrGone { !trip.secondaryLogoUrl.isNullOrBlank() }

        val phone = trip.agentPhone
        val email = trip.agentEmail
        val website = trip.agentWebsite
        // The call button needs both a device that can place calls and a phone number.
        binding.tripdaysAgentprofileListitemButtonCall.toVisibleOrGone { canMakeCalls && !phone.isNullOrBlank() }
        binding.tripdaysAgentprofileListitemButtonCall.setOnClickListener { phone?.let(callbacks::call) }
        binding.tripdaysAgentprofileListitemButtonEmail.toVisibleOrGone { !email.isNullOrBlank() }
        binding.tripdaysAgentprofileListitemButtonEmail.setOnClickListener { email?.let(callbacks::email) }
        binding.tripdaysAgentprofileListitemButtonWebsite.toVisibleOrGone { !website.isNullOrBlank() }
        binding.tripdaysAgentprofileListitemButtonWebsite.setOnClickListener { website?.let(callbacks::openWebsite) }
        // The button row hides when none of the three buttons above would show. Its condition
        // repeats theirs.
        binding.tripdayAgentprofileListitemLayoutButtons.toVisibleOrGone {
            (canMakeCalls && !phone.isNullOrBlank()) || !email.isNullOrBlank() || !website.isNullOrBlank()
        }
    }

    private fun bindDownload(binding: TripdaysDownloadtripListitemBinding) {
        val switch = binding.tripdaysDownloadtripSwitch
        // The old listener is removed before isChecked is set. Otherwise rebinding a recycled row
        // would report that programmatic change as a user choice.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = keepDownloadedChoice ?: (trip?.keepDownloaded == true)
        switch.setOnCheckedChangeListener { _, isChecked ->
            keepDownloadedChoice = isChecked
            callbacks.keepDownloadedChanged(isChecked)
        }
        val progress = downloadProgress
        binding.tripdaysDownloadtripProgress.toVisibleOrGone { progress != null }
        // Progress is a fraction scaled to the bar's 0 to 100: 0.42 gives 42. Null gives 0, but
        // then the bar is hidden.
        binding.tripdaysDownloadtripProgress.progress = ((progress ?: 0f) * 100).toInt()
    }

    private fun bindDay(binding: TripdaysDayListitemBinding, day: TripDay) {
        binding.tripdaysDayListitemTextviewName.text = day.name
        // A day with no date shows no date text. The day's row shows the no-plans label when it
        // has 0 events.
        binding.tripdaysDayListitemTextviewDate.text = day.date?.let { dateFormat.format(it) }
        binding.tripdaysDayListitemTextviewNoplans.toVisibleOrGone { day.eventCount == 0 }
    }
}
