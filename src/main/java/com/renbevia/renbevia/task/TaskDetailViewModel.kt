package com.renbevia.renbevia.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renbevia.renbevia.tasks.TaskDisplay
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.TaskService
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.params.CreateTaskParams
import com.renbevia.travefycommon.params.UpdateTaskParams
import rx.Observable

/** The task detail screen's data: the task, its associated item, and the changes the screen makes. */
class TaskDetailViewModel(
    private val taskId: Long,
    private val taskService: TaskService = ServiceLocator.taskService,
) : ViewModel() {

    /** The cached task at once, fetched from the server alongside (a failed fetch keeps the cache). */
    fun monitorTask(taskId: Long): Observable<TaskDisplay> =
        taskService.monitorTask(taskId).map { TaskDisplay(it) }.mergeWith(
            taskService.refreshTask(taskId)
                .doOnError { RenbeviaLog.e("Failed to refresh task $taskId: ${it.localizedMessage}") }
                .onErrorResumeNext(Observable.empty())
                .flatMap { Observable.empty<TaskDisplay>() }
        )

    /** Toggles the task between complete and not complete. */
    fun updateTask(task: TaskDisplay): Observable<Unit> =
        taskService.updateTask(task.id, UpdateTaskParams(isComplete = !task.isComplete))

    fun deleteTask(task: TaskDisplay): Observable<Unit> = taskService.deleteTask(task.id)

    /** Creates a copy of the task; emits the copy's id. */
    fun duplicateTask(task: TaskDisplay): Observable<Long> = taskService.createTask(
        CreateTaskParams(
            title = task.title.orEmpty(),
            description = task.description,
            dueDate = task.dueDate,
            dueTimeInMinutes = task.dueTimeInMinutes,
            hasReminder = task.hasReminder,
            associatedItemId = task.associatedItemId,
            associatedItemType = task.associatedItemType?.name,
        )
    )

    fun monitorTripReport(id: Long) = TaskAssociatedItemDisplayInfo.monitorTripReport(id)

    fun monitorContact(id: Long) = TaskAssociatedItemDisplayInfo.monitorContact(id)

    fun monitorTripWorkspace(id: Long) = TaskAssociatedItemDisplayInfo.monitorTripWorkspace(id)
}

class TaskDetailViewModelFactory(private val taskId: Long) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskDetailViewModel(taskId) as T
}
