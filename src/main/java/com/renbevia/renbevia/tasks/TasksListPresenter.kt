/*
 * Feeds the tasks list by streaming cached tasks to the interactor as TaskDisplay objects and
 * asking the server to refresh them. It also sends completion toggles and new tasks. Each request
 * goes through subscribeOnLifecycle, and each interactor call is skipped while no interactor is
 * attached.
 */
package com.renbevia.renbevia.tasks

import com.renbevia.renbevia.core.uibases.BasePresenter
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.TaskService
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.params.CreateTaskParams
import com.renbevia.travefycommon.params.UpdateTaskParams

/** What the tasks list presenter drives. */
interface TasksListInteractor {
    fun showTasks(tasks: List<TaskDisplay>)
    fun showRefreshing(isRefreshing: Boolean)
    fun showTaskChanged(task: TaskDisplay)
    fun openNewTask(taskId: Long)
    fun showCreateTaskFailed()
}

/** Keeps the list on the cached tasks, refreshes them from the server, and completes and creates tasks. */
class TasksListPresenter(
    interactor: TasksListInteractor,
    private val taskService: TaskService = ServiceLocator.taskService,
) : BasePresenter<TasksListInteractor>(interactor) {

    /**
     * The cache stream is subscribed before the refresh starts, so cached tasks can show while the
     * refresh runs.
     */
    override fun onViewCreated() {
        subscribeOnLifecycle(taskService.monitorTasks().map { tasks -> tasks.map { TaskDisplay(it) } },
            onNext = { interactor?.showTasks(it) })
        refresh()
    }

    /**
     * The spinner turns off on either completion or error; an error is only logged.
     */
    fun refresh() {
        interactor?.showRefreshing(true)
        subscribeOnLifecycle(taskService.refreshTasks(),
            onError = {
                RenbeviaLog.e("Failed to refresh tasks: ${it.localizedMessage}")
                interactor?.showRefreshing(false)
            },
            onCompleted = { interactor?.showRefreshing(false) })
    }

    /** Marks the task complete, or open again; the row shows saving, then failed if the server refuses. */
    fun toggleComplete(task: TaskDisplay) {
        // The flag is set on the shared TaskDisplay, so the redraw reads it. After an error the
        // row keeps the failed look and a disabled checkbox. On success this method does nothing
        // further.
        task.isSaving = true
        interactor?.showTaskChanged(task)
        subscribeOnLifecycle(taskService.updateTask(task.id, UpdateTaskParams(isComplete = !task.isComplete)),
            onError = {
                RenbeviaLog.e("Failed to update task: ${it.localizedMessage}")
                task.isSaving = false
                task.isFailed = true
                interactor?.showTaskChanged(task)
            })
    }

    /**
     * The emitted id opens the new task in the editor; a failure shows a snackbar.
     */
    fun createTask(title: String) {
        subscribeOnLifecycle(taskService.createTask(CreateTaskParams(title = title)),
            onNext = { interactor?.openNewTask(it) },
            onError = {
                RenbeviaLog.e("Failed to create task: ${it.localizedMessage}")
                interactor?.showCreateTaskFailed()
            })
    }
}
