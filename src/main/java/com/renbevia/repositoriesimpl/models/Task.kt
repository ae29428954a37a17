package com.renbevia.repositoriesimpl.models

import com.renbevia.travefycommon.params.ItemScheduleDescriptor
import com.renbevia.travefycommon.params.OffsetDirection
import com.renbevia.travefycommon.params.TaskAutomaticDueDate
import com.renbevia.travefycommon.params.TaskDueDate
import java.util.Date

/**
 * An agent's task. A fixed due date is [dueDate]; an automatic one is [automaticOffsetDays] days
 * [automaticDirection] the associated trip's [automaticScheduleDescriptor], which the server
 * resolves into [dueDate] when it can.
 */
open class Task : PrimaryKeyModel() {
    var id: Long? = null
    var title: String? = null
    var description: String? = null
    var dueDate: Date? = null
    var isAutomaticDueDate: Boolean = false
    var automaticOffsetDays: Int? = null
    var automaticDirection: String? = null
    var automaticScheduleDescriptor: String? = null
    var dueTimeInMinutes: Long? = null
    var hasReminder: Boolean = false
    var associatedItemId: Long? = null
    var associatedItemType: String? = null
    var isComplete: Boolean = false
    var completedDate: Date? = null
}

/** The task's due date in the form the screens and params use. */
val Task.taskDueDate: TaskDueDate?
    get() = if (isAutomaticDueDate) {
        TaskDueDate.AutomaticDueDate(
            TaskAutomaticDueDate(
                automaticOffsetDays ?: 0,
                automaticDirection?.let { OffsetDirection.valueOf(it) } ?: OffsetDirection.BEFORE,
                automaticScheduleDescriptor?.let { ItemScheduleDescriptor.valueOf(it) } ?: ItemScheduleDescriptor.TRIPSTART,
                dueDate
            )
        )
    } else dueDate?.let { TaskDueDate.FixedDueDate(it) }

/** Not complete, and due today or overdue. */
val Task.isDueOrOverdue: Boolean
    get() = !isComplete && taskDueDate.let { it != null && (it.isDue || it.isOverdue) }

/** Something a task can be associated with, found by the autocomplete search (not cached). */
data class AutocompleteItem(
    val id: Long?,
    /** TRIP, CONTACT or TRIPWORKSPACE. */
    val type: String?,
    val title: String?,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val initials: String? = null,
    val contactColorName: String? = null,
)
