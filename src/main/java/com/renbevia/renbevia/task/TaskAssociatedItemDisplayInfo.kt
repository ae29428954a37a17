package com.renbevia.renbevia.task

import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Contact
import com.renbevia.repositoriesimpl.models.TripReport
import com.renbevia.repositoriesimpl.models.TripWorkspace
import com.renbevia.renbevia.tasks.TaskAssociatedItemType
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.travefycommon.extensions.UTC
import rx.Observable
import java.text.DateFormat

/**
 * What a TaskAssociatedItemView shows for a task's trip, contact or trip workspace: a title, a
 * subtitle, and an image or an initials badge tinted with the colour resource named
 * contactColorName.
 */
data class TaskAssociatedItemDisplayInfo(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val initials: String?,
    val contactColorName: String?,
) {
    companion object {
        /** The colour resources a contact's badge cycles through, picked by contact id. */
        private const val CONTACT_COLOR_COUNT = 4

        private val dateFormatter: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM).UTC()

        fun initialsOf(name: String?): String? =
            name?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.take(2)
                ?.joinToString("") { it.first().uppercase() }?.ifEmpty { null }

        fun contactColorName(contactId: Long?): String? =
            contactId?.let { "contact_color_${Math.floorMod(it, CONTACT_COLOR_COUNT.toLong())}" }

        fun of(tripReport: TripReport) = TaskAssociatedItemDisplayInfo(
            title = tripReport.name,
            subtitle = listOfNotNull(tripReport.startDate, tripReport.endDate)
                .joinToString(" – ") { dateFormatter.format(it) },
            imageUrl = tripReport.imageUrl,
            initials = initialsOf(tripReport.name),
            contactColorName = null,
        )

        fun of(contact: Contact) = TaskAssociatedItemDisplayInfo(
            title = contact.name ?: contact.primaryEmailAddress,
            subtitle = contact.primaryEmailAddress,
            imageUrl = null,
            initials = contact.initials,
            contactColorName = contactColorName(contact.id),
        )

        fun of(tripWorkspace: TripWorkspace) = TaskAssociatedItemDisplayInfo(
            title = tripWorkspace.name,
            subtitle = tripWorkspace.description,
            imageUrl = null,
            initials = initialsOf(tripWorkspace.name),
            contactColorName = null,
        )

        fun of(item: AutocompleteItem) = TaskAssociatedItemDisplayInfo(
            title = item.title,
            subtitle = item.subtitle,
            imageUrl = item.imageUrl,
            initials = item.initials ?: initialsOf(item.title),
            contactColorName = item.contactColorName
                ?: if (item.type == TaskAssociatedItemType.CONTACT.name) contactColorName(item.id) else null,
        )

        fun monitorTripReport(id: Long): Observable<TaskAssociatedItemDisplayInfo> =
            ServiceLocator.tripService.monitorTripReportAsync(id).map { of(it) }

        fun monitorContact(id: Long): Observable<TaskAssociatedItemDisplayInfo> =
            ServiceLocator.contactService.monitorContact(id).map { of(it) }

        fun monitorTripWorkspace(id: Long): Observable<TaskAssociatedItemDisplayInfo> =
            ServiceLocator.tripWorkspaceService.monitorTripWorkspace(id).map { of(it) }

        /** The stream for a task's associated item; none for an unknown type. */
        fun monitor(type: TaskAssociatedItemType, id: Long): Observable<TaskAssociatedItemDisplayInfo> = when (type) {
            TaskAssociatedItemType.TRIP -> monitorTripReport(id)
            TaskAssociatedItemType.CONTACT -> monitorContact(id)
            TaskAssociatedItemType.TRIPWORKSPACE -> monitorTripWorkspace(id)
        }
    }
}

/** One autocomplete result the edit screen offers as the task's associated item. */
data class TaskAssociatedItemSuggestion(
    val id: Long,
    val type: TaskAssociatedItemType,
    val displayInfo: TaskAssociatedItemDisplayInfo,
) {
    companion object {
        /** Null for an item without an id or of a type the app does not know. */
        fun from(item: AutocompleteItem): TaskAssociatedItemSuggestion? {
            val id = item.id ?: return null
            val type = TaskAssociatedItemType.fromValue(item.type) ?: return null
            return TaskAssociatedItemSuggestion(id, type, TaskAssociatedItemDisplayInfo.of(item))
        }
    }
}
