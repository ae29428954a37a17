/*
 * Turns a stored task into the object that the task screens bind rows and forms to. The two
 * mutable flags start false, and the list presenter flips them in place while a change is being
 * sent.
 */
package com.renbevia.renbevia.tasks

import com.renbevia.repositoriesimpl.models.Task
import com.renbevia.repositoriesimpl.models.taskDueDate
import com.renbevia.travefycommon.params.TaskDueDate

/** A task as the screens show it; isSaving and isFailed are the screen's own state while a change is sent. */
class TaskDisplay(
    val id: Long,
    val title: String?,
    val dueDate: TaskDueDate?,
    val dueTimeInMinutes: Long?,
    val hasReminder: Boolean,
    val associatedItemId: Long?,
    val associatedItemType: TaskAssociatedItemType?,
    val description: String?,
    val isComplete: Boolean,
    var isSaving: Boolean = false,
    var isFailed: Boolean = false,
) {
    /**
     * A task with no id becomes id 0. An associatedItemType the app does not recognize becomes
     * null, which hides the item on the list row.
     */
    constructor(task: Task) : this(
        id = task.id ?: 0L,
        title = task.title,
        dueDate = task.taskDueDate,
        dueTimeInMinutes = task.dueTimeInMinutes,
        hasReminder = task.hasReminder,
        associatedItemId = task.associatedItemId,
        associatedItemType = TaskAssociatedItemType.fromValue(task.associatedItemType),
        description = task.description,
        isComplete = task.isComplete,
    )
}
