/*
 * Turns the task screens' params into TaskBody values for the task repository and passes the other
 * task calls straight through. Create and update both start from a body that holds only the due
 * date fields, which taskBody chooses, then copy the params' other fields over it. The due count
 * and the autocomplete add small rules of their own on top of the repository.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Task
import com.renbevia.repositoriesimpl.models.isDueOrOverdue
import com.renbevia.repositoriesimpl.repositories.TaskRepository
import com.renbevia.repositoriesimpl.routes.TaskBody
import com.renbevia.servicesimpl.services.TaskService
import com.renbevia.travefycommon.params.CreateTaskParams
import com.renbevia.travefycommon.params.TaskDueDate
import com.renbevia.travefycommon.params.UpdateTaskParams
import rx.Observable

class TaskServiceImpl : TaskService {
    private val taskRepository: TaskRepository = RepositoryLocator.getTaskRepository()

    /**
     * clearNulls is false here, so a task created without a due date leaves isAutomaticDueDate
     * null rather than false.
     */
    override fun createTask(params: CreateTaskParams): Observable<Long> = taskRepository.createTask(
        taskBody(params.dueDate, clearNulls = false).copy(
            title = params.title,
            description = params.description,
            dueTimeInMinutes = params.dueTimeInMinutes,
            hasReminder = params.hasReminder,
            associatedItemId = params.associatedItemId,
            associatedItemType = params.associatedItemType,
        )
    )

    /**
     * Params with a title are the whole task as the edit screen saves it, so their null fields
     * clear the date, time or associated item; without a title only the given fields change.
     */
    override fun updateTask(taskId: Long, updateTaskParams: UpdateTaskParams): Observable<Unit> = with(updateTaskParams) {
        // Params with the title "Pack" and a null dueDate give clearNulls true: the body sends
        // isAutomaticDueDate false and clears its null fields. Params that set only isComplete to
        // true give clearNulls false, so only completion changes.
        val clearNulls = title != null
        taskRepository.updateTask(
            taskId,
            taskBody(dueDate, clearNulls).copy(
                title = title,
                description = description,
                dueTimeInMinutes = dueTimeInMinutes,
                hasReminder = hasReminder,
                associatedItemId = associatedItemId,
                associatedItemType = associatedItemType,
                isComplete = isComplete,
                clearNulls = clearNulls,
            )
        )
    }

    /**
     * A fixed date sends the date and turns the automatic date off. An automatic date sends its
     * offset and the enum names of its direction and schedule, with no fixed date.
     */
    private fun taskBody(dueDate: TaskDueDate?, clearNulls: Boolean): TaskBody = when (dueDate) {
        is TaskDueDate.FixedDueDate -> TaskBody(dueDate = dueDate.date, isAutomaticDueDate = false)
        is TaskDueDate.AutomaticDueDate -> TaskBody(
            isAutomaticDueDate = true,
            automaticOffsetDays = dueDate.automaticDueDate.offsetDays,
            automaticDirection = dueDate.automaticDueDate.direction.name,
            automaticScheduleDescriptor = dueDate.automaticDueDate.scheduleDescriptor.name,
        )
        // With no due date, a full edit turns the automatic date off, and a partial update leaves
        // it unsent.
        null -> TaskBody(isAutomaticDueDate = if (clearNulls) false else null)
    }

    override fun markTaskComplete(taskId: Long): Observable<Unit> = taskRepository.markTaskComplete(taskId)

    override fun deleteTask(taskId: Long): Observable<Unit> = taskRepository.deleteTask(taskId)

    override fun monitorTasks(): Observable<List<Task>> = taskRepository.monitorTasks()

    /** Open tasks due today or overdue. */
    override fun monitorDueTaskCount(): Observable<Int> =
        taskRepository.monitorTasks().map { tasks -> tasks.count { it.isDueOrOverdue } }.distinctUntilChanged()

    override fun refreshTasks(): Observable<Unit> = taskRepository.refreshTasks()

    override fun monitorTask(taskId: Long): Observable<Task> = taskRepository.monitorTask(taskId)

    override fun refreshTask(taskId: Long): Observable<Unit> = taskRepository.refreshTask(taskId)

    /**
     * A blank query gives an empty list without calling the server; any other query is sent
     * trimmed, so " Paris " asks for "Paris".
     */
    override fun getAssociatedItemAutocompleteSuggestions(query: String): Observable<List<AutocompleteItem>> =
        if (query.isBlank()) Observable.just(emptyList())
        else taskRepository.getAssociatedItemAutocompleteSuggestions(query.trim())
}
