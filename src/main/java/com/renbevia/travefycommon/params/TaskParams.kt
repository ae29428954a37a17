package com.renbevia.travefycommon.params

import com.renbevia.travefycommon.extensions.atMidnightUTC
import java.util.Date

/** A task's due date: a fixed day, or an offset from the trip's start or end. */
sealed class TaskDueDate {
    abstract val isAutomatic: Boolean

    /** The due day (midnight UTC), if known. */
    abstract val resolvedDate: Date?

    /** Due today (UTC day). */
    val isDue: Boolean
        get() = resolvedDate?.atMidnightUTC() == Date().atMidnightUTC()

    /** Due on a day already past. */
    val isOverdue: Boolean
        get() = resolvedDate?.atMidnightUTC()?.before(Date().atMidnightUTC()) ?: false

    data class FixedDueDate(val date: Date) : TaskDueDate() {
        override val isAutomatic get() = false
        override val resolvedDate: Date? get() = date
    }

    data class AutomaticDueDate(val automaticDueDate: TaskAutomaticDueDate) : TaskDueDate() {
        override val isAutomatic get() = true
        override val resolvedDate: Date? get() = automaticDueDate.computedDate
    }
}

/** offsetDays days [direction] the trip's [scheduleDescriptor]; computedDate once the server resolved it. */
data class TaskAutomaticDueDate(
    val offsetDays: Int,
    val direction: OffsetDirection,
    val scheduleDescriptor: ItemScheduleDescriptor,
    val computedDate: Date?,
)

enum class OffsetDirection(val displayName: String) {
    BEFORE("before"),
    AFTER("after"),
}

enum class ItemScheduleDescriptor(val displayName: String) {
    TRIPSTART("trip start"),
    TRIPEND("trip end"),
}

data class CreateTaskParams(
    val title: String,
    val description: String? = null,
    val dueDate: TaskDueDate? = null,
    val dueTimeInMinutes: Long? = null,
    val hasReminder: Boolean = false,
    val associatedItemId: Long? = null,
    val associatedItemType: String? = null,
)

data class UpdateTaskParams(
    val title: String? = null,
    val description: String? = null,
    val dueDate: TaskDueDate? = null,
    val dueTimeInMinutes: Long? = null,
    val hasReminder: Boolean? = null,
    val associatedItemId: Long? = null,
    val associatedItemType: String? = null,
    val isComplete: Boolean? = null,
)
